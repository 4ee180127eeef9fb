/*
 * Stand-in for the vendor IDE's SQL statement wizard (com.ibm.etools.sqlwizard): the page that
 * makes a database connection. The user gives a connection name, the database product and its
 * JDBC driver (class and class location), the URL, user ID and password, and presses Connect,
 * which connects (loading the database behind the connection) through connect().
 */
package com.ibm.etools.sqlwizard;

import com.ibm.etools.rdbschema.JDBCDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rdbschema.impl.RDBSchemaFactoryImpl;
import com.ibm.etools.rdbschema.impl.SQLPrimitivesImpl;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.core.ui.connection.ConnectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewConnectionWizardPage extends WizardPage {

	private Text connectionName;
	private Combo vendorCombo;
	private Combo driverCombo;
	private Text driverClass;
	private Text classLocation;
	private Text url;
	private Text userId;
	private Text password;
	private RDBConnection lastConnection;

	public NewConnectionWizardPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		ResourceBundle rdb = RSCCoreUIPlugin.getRSCCoreUIPlugin().getResourceBundle();
		ResourceBundle ui = ResourceBundle.getBundle("com.ibm.etools.sqlwizard.plugin.sqlwizard");
		setTitle(ui.getString("_UI_CONNECTION_TITLE"));
		setDescription(ui.getString("_UI_CONNECTION_DESCRIPTION"));
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		connectionName = field(c, ui.getString("_UI_CONNECTION_NAME"), "Con1", SWT.BORDER);
		label(c, rdb.getString("CUI_VENDOR_LBL_UI_"));
		vendorCombo = new Combo(c, SWT.READ_ONLY);
		vendorCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (Iterator it = RDBSchemaFactoryImpl.getVendorDomains().iterator(); it.hasNext();)
			vendorCombo.add(SQLPrimitivesImpl.getRenderedDomainName(((EEnumLiteral) it.next()).getValue()));
		label(c, rdb.getString("CUI_JDBCDRV_LBL_UI_"));
		driverCombo = new Combo(c, SWT.READ_ONLY);
		driverCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		driverClass = field(c, rdb.getString("CUI_JDBCDRIVERCLS_LBL_UI_"), "", SWT.BORDER);
		classLocation = field(c, rdb.getString("CUI_JDBCCLSLOCATION_LBL_UI_"), "", SWT.BORDER);
		url = field(c, rdb.getString("CUI_CONNECTIONURL_LBL_UI_"), "", SWT.BORDER);
		userId = field(c, ui.getString("_UI_USERID"), "", SWT.BORDER);
		password = field(c, ui.getString("_UI_PASSWORD"), "", SWT.BORDER | SWT.PASSWORD);
		Button connectButton = new Button(c, SWT.PUSH);
		connectButton.setText(ui.getString("_UI_CONNECT"));
		connectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				connect();
			}
		});
		vendorCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				vendorChanged();
			}
		});
		driverCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				driverChanged();
			}
		});
		vendorCombo.select(vendorCombo.getItemCount() - 1);
		vendorChanged();
		setControl(c);
	}

	private Text field(Composite c, String labelText, String value, int style) {
		label(c, labelText);
		Text text = new Text(c, style);
		text.setText(value);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	private static void label(Composite c, String text) {
		new Label(c, SWT.NONE).setText(text);
	}

	private SQLVendor vendor() {
		Iterator it = RDBSchemaFactoryImpl.getVendorDomains().iterator();
		for (int i = 0; it.hasNext(); i++) {
			EEnumLiteral literal = (EEnumLiteral) it.next();
			if (i == vendorCombo.getSelectionIndex())
				return RDBSchemaFactoryImpl.getVendorFor(literal.getValue());
		}
		return null;
	}

	private JDBCDriver driver() {
		SQLVendor vendor = vendor();
		return vendor == null ? null : vendor.findJdbcDriver(driverCombo.getText());
	}

	private void vendorChanged() {
		driverCombo.removeAll();
		SQLVendor vendor = vendor();
		if (vendor == null)
			return;
		for (Iterator it = vendor.getDrivers().iterator(); it.hasNext();)
			driverCombo.add(((JDBCDriver) it.next()).getName());
		driverCombo.select(0);
		driverChanged();
	}

	private void driverChanged() {
		JDBCDriver driver = driver();
		if (driver == null)
			return;
		driverClass.setEditable(driver.isOtherDriver());
		if (driver.hasDriverClassName())
			driverClass.setText(driver.getDriverClassName());
		if (!driver.isOtherDriver())
			url.setText(driver.formURL("localhost", "", "", new String[0])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Connects with the page's values; the wizard's page may do more once connected. */
	protected boolean connect() {
		try {
			lastConnection = RSCCoreUIPlugin.getRSCCoreUIPlugin().getRDBSchemaFactory().createRDBConnection();
			getContainer().run(false, true, getRunnable(lastConnection, true));
		} catch (Exception e) {
			setErrorMessage(e.getMessage());
			return false;
		}
		setPageComplete(isDatabaseLoaded());
		return isDatabaseLoaded();
	}

	/**
	 * Gives the connection the page's values; the runnable connects it, which loads its database
	 * when load is true.
	 */
	protected IRunnableWithProgress getRunnable(final RDBConnection connection, final boolean load) {
		lastConnection = connection;
		connection.setName(connectionName.getText());
		connection.setUrl(url.getText());
		connection.setUserid(userId.getText());
		connection.setPassword(password.getText());
		connection.setDriver(driverClass.getText());
		connection.setClassLocation(classLocation.getText());
		connection.setJdbcDriver(driver());
		return new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					ConnectionUtil.doConnect(monitor, connection,
							RSCCoreUIPlugin.getRSCCoreUIPlugin().getResourceBundle().getString("CUI_CREATECONNECTION_UI_"), false, false);
				} catch (Exception e) {
					throw new InvocationTargetException(e, e.getMessage());
				}
			}
		};
	}

	/** The database loaded through the last connection made here, or null. */
	public RDBDatabase getRDBDatabase() {
		return lastConnection == null || lastConnection.getDatabase().isEmpty() ? null : (RDBDatabase) lastConnection.getDatabase().get(0);
	}

	/** Whether the last connection made here loaded a database. */
	protected boolean isDatabaseLoaded() {
		return lastConnection != null && lastConnection.getSQLConnection() != null && !lastConnection.getDatabase().isEmpty();
	}
}
