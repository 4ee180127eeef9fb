/*
 * Stand-in for the vendor IDE's SQL statement wizard (com.ibm.etools.sqlwizard): the first page,
 * which chooses the database the statement is built on (a database already loaded through an
 * open connection, or one connected to on the next page), and shows it as a tree of schemas,
 * tables and columns.
 */
package com.ibm.etools.sqlwizard;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.edit.provider.ItemProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public abstract class SQLWizardMethodPage extends WizardPage {

	/** Whether the page asks for a folder to keep the statement in. */
	protected boolean containerRequired = true;

	private RDBDatabase database;
	private ItemProvider databaseItemProvider;

	public SQLWizardMethodPage(String pageName) {
		super(pageName);
	}

	public void setRDBDatabase(RDBDatabase database) {
		this.database = database;
	}

	/** Makes the schema tree of the database. */
	public void setItemProvider(RDBDatabase database) {
		if (database == null) {
			databaseItemProvider = null;
			return;
		}
		List schemas = new ArrayList();
		for (Iterator s = database.getSchemata().iterator(); s.hasNext();) {
			RDBSchema schema = (RDBSchema) s.next();
			List tables = new ArrayList();
			for (Iterator t = schema.getTables().iterator(); t.hasNext();) {
				RDBAbstractTable table = (RDBAbstractTable) t.next();
				tables.add(new ItemProvider(table.getName(), null, table.getColumns()));
			}
			schemas.add(new ItemProvider(schema.getName(), null, tables));
		}
		List top = new ArrayList();
		top.add(new ItemProvider(database.getName(), null, schemas));
		databaseItemProvider = new ItemProvider(top);
	}

	public ItemProvider getRDBDatabaseItemProvider() {
		if (databaseItemProvider == null && database != null)
			setItemProvider(database);
		return databaseItemProvider;
	}

	/** Lets the user pick one of the databases loaded through the open connections. */
	protected RDBDatabase queryForDatabase() {
		List databases = new ArrayList();
		RDBConnection[] connections = RDBConnectionAPI.getInstance().getConnections();
		for (int i = 0; i < connections.length; i++)
			databases.addAll(connections[i].getDatabase());
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			public String getText(Object element) {
				return ((RDBDatabase) element).getName();
			}
		});
		dialog.setElements(databases.toArray());
		dialog.setMultipleSelection(false);
		if (dialog.open() == Window.OK && dialog.getFirstResult() != null)
			return (RDBDatabase) dialog.getFirstResult();
		return null;
	}
}
