/*
 * Opens and tracks the database connection for the resource wizard and derives SQL domain settings
 * from it. connect() first drops any earlier connection through closeRDBConnection, has the method
 * page select the database, creates a fresh RDBConnection and runs the inherited connection
 * runnable in the wizard container. When a database is loaded, it builds the notebook page's model
 * and moves to the next page. saveState copies the connection's name, database, host, URL, driver
 * class and domain type into the plugin preference store.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdblib.RDBPlugin;
import com.ibm.etools.rdbschema.JDBCDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.wcm.resource.wizards.model.sql.SQLDomainSettings;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

/**
 * Page for establishing the connection to the database.
 */
public class NewConnectionWizardPage extends com.ibm.etools.sqlwizard.NewConnectionWizardPage {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor" + "\n\n" + "5724-B88\n\n" + "\u00a9 Copyright Sample Vendor  2001, 2002";

	/**
	 * Keys into the plugin preference store, written only by saveState.
	 */
	private static final String STORE_CONNECTION_NAME = "SQL_CONNECTION_NAME";
	private static final String STORE_URL = "SQL_URL";
	private static final String STORE_USER_ID = "SQL_USER_ID";
	private static final String STORE_HOST = "SQL_HOST";
	private static final String STORE_DATABASE = "SQL_DATABASE";
	private static final String STORE_DRIVER_CLASS_NAME = "SQL_DRIVER_CLASS_NAME";
	private static final String STORE_LITERAL_DOMAIN_TYPE = "RDB_LITERAL_DOMAIN_TYPE";

	private Button button;
	/**
	 * Current connection: null until connect creates one, and set back to null by
	 * closeRDBConnection or a failed connect.
	 */
	private RDBConnection rdbcon = null;
	/**
	 * Reassigned only when the container runnable returns without an exception, so a failed
	 * connect leaves the settings from an earlier connection in place.
	 */
	private SQLDomainSettings databaseSettings;

	/**
	 * Set by init, which setVisible calls the first time the page is shown.
	 */
	private boolean isInitialized = false;

	/**
	 * Cached Class for the trace calls, filled by loadClass on first use.
	 */
	static Class classNewConnectionWizardPage;

	/**
	 * Create an instance of the database connection page.
	 *
	 * @param name The logical name of this page.
	 */
	public NewConnectionWizardPage(String name) {
		super(name);
	}

	/**
	 * Get the RDBConnection for the current database connection.
	 *
	 * @return RDBConnection for the database connection.
	 * <p>
	 * {@link com.ibm.etools.rdbschema.RDBConnection}
	 */
	public RDBConnection getConnection() {
		return rdbcon;
	}

	/**
	 * Disconnect from the database.
	 */
	public void closeRDBConnection() {
		WizardEnvironment.traceEntry(
			classNewConnectionWizardPage == null
				? (classNewConnectionWizardPage = loadClass("com.ibm.wcm.resource.wizards.NewConnectionWizardPage"))
				: classNewConnectionWizardPage,
			"closeRDBConnection");

		// The registry removal comes first, but the finally block still closes the JDBC connection
		// and clears rdbcon even if the removal throws.
		if (rdbcon != null) {
			try {
				RDBConnectionAPI.getInstance().removeConnection(rdbcon);
			} catch (Exception e) {
				WizardEnvironment.handleThrowable(e);
			} finally {

				Connection con = rdbcon.getSQLConnection();
				if (con != null) {
					// Starts as true so that a close is still attempted when isClosed itself
					// throws.
					boolean closeMe = true;
					try {
						closeMe = !con.isClosed();
					} catch (SQLException e) {
						WizardEnvironment.handleThrowable(e);
					} finally {
						if (closeMe) {
							try {
								con.close();
							} catch (SQLException e) {
								WizardEnvironment.handleThrowable(e);
							}
							// Runs only when a close was attempted; an already closed connection
							// keeps its reference here.
							rdbcon.setSQLConnection(null);
						}
					}
				}
				rdbcon = null;
			}
		}
		WizardEnvironment.traceExit(
			classNewConnectionWizardPage == null
				? (classNewConnectionWizardPage = loadClass("com.ibm.wcm.resource.wizards.NewConnectionWizardPage"))
				: classNewConnectionWizardPage,
			"closeRDBConnection");
	}

	/**
	 * Establish a connection to the database.
	 */
	protected boolean connect() {
		WizardEnvironment.traceEntry(
			classNewConnectionWizardPage == null
				? (classNewConnectionWizardPage = loadClass("com.ibm.wcm.resource.wizards.NewConnectionWizardPage"))
				: classNewConnectionWizardPage,
			"connect");

		boolean isDatabaseLoaded;

		// Repeated connect calls therefore never leave the previous connection open.
		closeRDBConnection();

		PersWizardMethodPage methodPage = ((NewResourceWizard) getWizard()).getMethodPage();

		methodPage.selectDatabase();

		try {

			rdbcon = ((com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin) RSCCoreUIPlugin.getRSCCoreUIPlugin())
				.getRDBSchemaFactory()
					.createRDBConnection();

			// With fork false the runnable runs in the calling thread; cancelable true lets the
			// user cancel. Any exception it raises lands in the catch below.
			getWizard().getContainer().run(false, true, getRunnable(rdbcon, true));
			databaseSettings = new SQLDomainSettings(rdbcon);
		} catch (Exception e) {
			// On failure the new connection is discarded and an error dialog shows the exception
			// message, titled from the RDB plugin's resource bundle.
			rdbcon = null;
			WizardEnvironment.handleThrowable(e);
			MessageDialog.openError(
				(Shell) null,
				((RDBPlugin) ((com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin) RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_WIZARD_ERRTITLE_UI_"),
				e.getMessage());
		}

		// Page completion and navigation depend only on this inherited check, not on whether the
		// try block succeeded.
		isDatabaseLoaded = isDatabaseLoaded();
		setPageComplete(isDatabaseLoaded);

		if (isDatabaseLoaded) {
			((NewResourceWizard) getWizard()).getNotebookPage().initializeModelAndPages();
			getContainer().showPage(getNextPage());
		}
		WizardEnvironment.trace("exiting with isDatabaseLoaded=" + isDatabaseLoaded, ITraceHandler.FINE);
		WizardEnvironment.traceExit(
			classNewConnectionWizardPage == null
				? (classNewConnectionWizardPage = loadClass("com.ibm.wcm.resource.wizards.NewConnectionWizardPage"))
				: classNewConnectionWizardPage,
			"connect");
		return isDatabaseLoaded;
	}

	/**
	 * Get information about the database.
	 */
	public RDBDatabase getRDBDatabase() {
		// Returns the first database in the connection's collection. If rdbcon is set but the
		// collection is empty, next() throws NoSuchElementException.
		return (rdbcon != null) ? (RDBDatabase) rdbcon.getDatabase().iterator().next() : null;
	}

	/**
	 * Retrieve information pertinent to SQL database generation.
	 *
	 * @return SQLDomainSettings to be used for code generation.
	 */
	public SQLDomainSettings getSQLDatabaseSettings() {
		return (databaseSettings);
	}

	public boolean canFlipToNextPage() {
		// Forward navigation is allowed whenever the notebook page already holds a resource model,
		// even if the superclass would refuse.
		return (((NewResourceWizard) getWizard()).getNotebookPage().getResourceModel() != null
			|| super.canFlipToNextPage());
	}

	public void saveState() {
		IPreferenceStore store = WCMPlugin.getDefault().getPreferenceStore();
		RDBConnection con = getConnection();
		if (con != null) {
			String value = con.getName();
			if (value != null)
				store.setValue(STORE_CONNECTION_NAME, value);
			value = con.getDbName();
			if (value != null)
				store.setValue(STORE_DATABASE, value);
			value = con.getHost();
			if (value != null)
				store.setValue(STORE_HOST, value);
			value = con.getUrl();
			if (value != null)
				store.setValue(STORE_URL, value);
			JDBCDriver driver = con.getJdbcDriver();
			if (driver != null) {
				value = driver.getDriverClassName();
				if (value != null)
					store.setValue(STORE_DRIVER_CLASS_NAME, value);
			}
			// The wrapped domain type value is never null, so the loop stores the first database's
			// domain type and stops.
			Iterator iterator = con.getDatabase().iterator();
			while (iterator.hasNext()) {
				RDBDatabase database = (RDBDatabase) iterator.next();
				String name = database.getDomain().getDomainType().getName();
				Integer literalDomainType = new Integer(database.getDomain().getDomainType().getValue());
				if (literalDomainType != null) {
					store.setValue(STORE_LITERAL_DOMAIN_TYPE, literalDomainType.intValue());
					break;
				}
			}
		}
	}

	public void init() {
		isInitialized = true;
	}

	public void setVisible(boolean visible) {
		// Runs init only on the first call, whatever the visibility argument is.
		if (!isInitialized)
			init();
		super.setVisible(visible);
	}

	/**
	 * Loads the class with the specified fully qualified name.
	 *
	 * @param className Fully qualified name of the class.
	 * @return The loaded class.
	 * @exception NoClassDefFoundError thrown if the class cannot be found.
	 */
	static Class loadClass(String className) {
		try {

			return Class.forName(className);

		} catch (ClassNotFoundException cnfe) {
			// The checked exception becomes an unchecked error, so the inline trace expressions
			// need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
