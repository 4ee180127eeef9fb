package com.ibm.wcm.resource.wizards.model.providers.eip;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdblib.RDBDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.impl.RDBSchemaFactoryImpl;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.eip.EIPDomain;
import com.ibm.wcm.resource.wizards.model.eip.EIPDomainSettings;
import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard panel that collects connection settings for a federated entity or CM server, tests or
 * opens the connection, and passes the resulting EIPDomain to the wizard pages.
 */
public class EIPDomainProviderComposite extends AbstractDomainProviderComposite  {


	// copyright
	private static final String copyright =
		"Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n© Copyright Example Vendor Corp.  2001, 2002" ;
   
	//
	// Message resource
	//
	private final ResourceBundle messages;

	//
	// Keys in the ResourceBundle
	//
	
	// EIP Panel
	static final String SPECIFY_CM_SERVER = "SPECIFY_CM_SERVER";
	static final String CM_SERVER_PROMPT = "CM_SERVER_PROMPT";
	static final String CM_CLASS_LOCATION_PROMPT = "CM_CLASS_LOCATION_PROMPT";
	static final String CONNECT_TO_CM_PB = "CONNECT_TO_CM";
	
	static final String SPECIFY_EIP_DATABASE = "SPECIFY_EIP_DATABASE";
	static final String EIP_DATABASE_PROMPT = "EIP_DATABASE_PROMPT";
	static final String EIP_CLASS_LOCATION_PROMPT = "EIP_CLASS_LOCATION_PROMPT";
	static final String CONNECT_TO_EIP_PB = "CONNECT_TO_EIP";
	
	//shared
	static final String USER_ID_PROMPT = "USER_ID_PROMPT";
	static final String PASSWORD_PROMPT = "PASSWORD_PROMPT";
	static final String DB2_CLASS_LOCATION_PROMPT = "DB2_CLASS_LOCATION_PROMPT";

	// Progress Messages
	static final String CM_CONNECTING_TASK = "CM_CONNECTING_TASK";
	static final String EIP_CONNECTING_TASK = "EIP_CONNECTING_TASK";
	static final String EIP_JDBC_CONNECTING_SUBTASK =  "EIP_JDBC_CONNECTING_SUBTASK";
	static final String EIP_DRIVER_CONNECTING_SUBTASK = "EIP_DRIVER_CONNECTING_SUBTASK";
	static final String CM_DRIVER_CONNECTING_SUBTASK = "CM_DRIVER_CONNECTING_SUBTASK";

	// Connection preference settings
	private static final String STORE_EIP_DATABASE = "EIP_DATABASE";
	private static final String STORE_EIP_USER_ID = "EIP_USER_ID";
	private static final String STORE_EIP_PASSWORD = "EIP_PASSWORD";
	private static final String STORE_EIP_CLASSPATH = "EIP_CLASSPATH";
	private static final String STORE_EIP_DB_CLASSPATH = "EIP_DB_CLASSPATH";

	//
	// EIP DB jdbc driver name
	//
	protected static final String EIP_DB_DRIVER =  "COM.ibm.db2.jdbc.app.DB2Driver";
	
	//
	// Federated entity types
	//
	public static final short FEDERATED_ENTITY_PANEL_TYPE = 0;
	public static final short CM_PANEL_TYPE = 1;

	
	//
	// Federated entity connection type
	//
	private short eipConnectionType = FEDERATED_ENTITY_PANEL_TYPE; 

	//
	// GUI widgets and Data
	//
	private Text eipAdminDBTF;
	private Text eipUserIdTF;
	private Text eipPasswordTF;
	private Button eipConnectPB;
	private Text eipClasspathTF;
	private Text eipDBClasspathTF;
	
	private EIPDomainSettings domainSettings;
	
	//
	// File extensions on which to filter openFile dialogs (.jar or .zip files)
	//
	protected String[] fileExtensions = { "*.jar", "*.zip"}; //$NON-NLS-1$
	
	/**
	 * EIPDomainProviderComposite constructor comment.
	 * 
	 * @param parent org.eclipse.swt.widgets.Composite
	 * @param style int
	 */
	protected EIPDomainProviderComposite( Composite parent, int style, boolean isTestPanel ) {
		super( parent, style, isTestPanel ) ;

		// Create the message resouce
		messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

		// Set the layout on the composite to a GridLayout to enable a sensible layout
		this.setLayout( new GridLayout() );
		
		createEIPSelectionUI();
	}

	/**
	 * EIPDomainProviderComposite constructor comment.
	 * 
	 * @param parent org.eclipse.swt.widgets.Composite
	 * @param style int
	 */
	public EIPDomainProviderComposite( Composite parent, int style, boolean isTestPanel, short eipConnectionType ) {
		super( parent, style, isTestPanel ) ;

		// The type must be set before createEIPSelectionUI runs, because it decides which prompts
		// and fields are built.
		this.eipConnectionType = eipConnectionType;

		// Create the message resouce
		messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

		// Set the layout on the composite to a GridLayout to enable a sensible layout
		this.setLayout( new GridLayout() );
		
		createEIPSelectionUI();
	}

	private void createEIPSelectionUI() {
		
		// Create composite to hold EIP-specific prompts and connect button and ...
		Composite parentComposite = null ;
		// In a test panel, the fields go straight into this composite with no heading. So the
		// isTestPanel() branch in the label below never takes effect, and the heading is always a
		// CONNECT_TO key.
		if( !isTestPanel() ) {
			parentComposite = new Composite( this, SWT.NONE ) ;
			parentComposite.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) ) ;
			parentComposite.setLayout( new GridLayout() ) ;

			AbstractDomainProviderComposite.createLabel( parentComposite,
				isTestPanel() ? messages.getString( eipConnectionType == CM_PANEL_TYPE ? SPECIFY_CM_SERVER : SPECIFY_EIP_DATABASE ) :
				messages.getString( eipConnectionType == CM_PANEL_TYPE ? CONNECT_TO_CM_PB : CONNECT_TO_EIP_PB ));
		}
		else
			parentComposite = this ;
			
		Composite connectionComposite = new Composite( parentComposite, SWT.NONE ) ;
		connectionComposite.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) ) ;
		GridLayout connectionLayout = new GridLayout() ;
		connectionLayout.marginHeight = 10 ;
		connectionLayout.marginWidth = 10 ;
		connectionLayout.numColumns = 2 ;
		connectionComposite.setLayout( connectionLayout ) ;

		//
		// EIP database name
		//
		createLabel( connectionComposite, messages.getString( eipConnectionType == CM_PANEL_TYPE ? CM_SERVER_PROMPT : EIP_DATABASE_PROMPT ) );
		eipAdminDBTF = new Text(connectionComposite, SWT.BORDER);
		GridData eipDBLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		eipDBLayoutData.horizontalIndent = 10;
		eipAdminDBTF.setLayoutData(eipDBLayoutData);
		eipAdminDBTF.setText("");
		eipAdminDBTF.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The listeners run before init(IDomainSettings) has supplied a settings object,
				// so the null check keeps early edits from throwing. Those edits reach the
				// settings only after init.
				if(domainSettings != null)
					domainSettings.setDatabaseName(eipAdminDBTF.getText());  	
			}
		});

		//
		// EIP user id
		//
		createLabel( connectionComposite, messages.getString( USER_ID_PROMPT ) );
		eipUserIdTF = new Text(connectionComposite, SWT.BORDER);
		GridData eipUserLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		eipUserLayoutData.horizontalIndent = 10;
		eipUserIdTF.setLayoutData(eipUserLayoutData);
		eipUserIdTF.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(domainSettings != null)
					domainSettings.setUserId(eipUserIdTF.getText());  	
			}
		});

		//
		// EIP password
		//
		createLabel( connectionComposite, messages.getString( PASSWORD_PROMPT ) );
		eipPasswordTF = new Text(connectionComposite, SWT.BORDER);
		GridData eipPasswordLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		eipPasswordLayoutData.horizontalIndent = 10;
		eipPasswordTF.setLayoutData(eipPasswordLayoutData);
		eipPasswordTF.setEchoChar('*');
		eipPasswordTF.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(domainSettings != null)
					domainSettings.setPassword(eipPasswordTF.getText());  	
			}
		});

		//EIP classpath and Db2 classpath only for Federated Entity Panel
		if( eipConnectionType == FEDERATED_ENTITY_PANEL_TYPE) {

			//
			// EIP classpath
			//
			createLabel( connectionComposite, messages.getString( eipConnectionType == CM_PANEL_TYPE ? CM_CLASS_LOCATION_PROMPT : EIP_CLASS_LOCATION_PROMPT ) );
			eipClasspathTF = new Text(connectionComposite, SWT.BORDER);
			GridData eipClasspathLayoutData = new GridData(GridData.FILL_HORIZONTAL);
			eipClasspathLayoutData.horizontalIndent = 10;
			eipClasspathTF.setLayoutData(eipClasspathLayoutData);

			//
			// EIP Database jdbc driver classpath
			//
			createLabel( connectionComposite, messages.getString( DB2_CLASS_LOCATION_PROMPT ) );
			eipDBClasspathTF = new Text(connectionComposite, SWT.BORDER);
			GridData eipDBClasspathLayoutData = new GridData(GridData.FILL_HORIZONTAL);
			eipDBClasspathLayoutData.horizontalIndent = 10;
			eipDBClasspathTF.setLayoutData(eipDBClasspathLayoutData);

			//
			// EIP Connect button and listeners
			//
			eipConnectPB = new Button(connectionComposite, SWT.PUSH);
			eipConnectPB.setText( isTestPanel() ? messages.getString( "TEST_CONNECTION_PB" ) : messages.getString( "CONNECT_PB" ) );
			GridData eipConnectLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			eipConnectLayoutData.horizontalSpan = 2;
			eipConnectPB.setLayoutData(eipConnectLayoutData);

			// Listener for EIP test connection button
			SelectionListener eipConnectListener = new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {

					// Test the connection authorization
					doEIPConnect();

				}
			};
			eipConnectPB.addSelectionListener( eipConnectListener );
			
		}

	}

	private void doEIPConnect() {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor pm) {
				// Display task in progress
				pm.beginTask( messages.getString( eipConnectionType == CM_PANEL_TYPE ? CM_CONNECTING_TASK : EIP_CONNECTING_TASK ), 3);

				// First connect to the database via a JDBC connection as a sanity check
				pm.worked(1);

				Connection sqlConn = null;
				try {
					pm.subTask( messages.getString( EIP_JDBC_CONNECTING_SUBTASK ) );
					RDBConnection conn = getEIP_RDBConnection();
					sqlConn = conn.getSQLConnection();
					// The DB2 driver's class loader is handed to EIPDomain so that the domain
					// resolves classes through the same loader as the driver that just connected.
					ClassLoader db2DriverClassLoader = sqlConn.getClass().getClassLoader();
					// Then test connect the domain
					pm.worked(1);
					pm.subTask( messages.getString( eipConnectionType == CM_PANEL_TYPE ? CM_DRIVER_CONNECTING_SUBTASK : EIP_DRIVER_CONNECTING_SUBTASK ) );
					EIPDomain newEIPDomain = new EIPDomain(
							eipAdminDBTF.getText(),
							eipUserIdTF.getText(),
						   eipPasswordTF.getText(),
						   eipClasspathTF.getText(),
						   db2DriverClassLoader );

					// A test panel only test-connects. Otherwise the domain stays connected, and
					// either way it is propagated to the wizard pages.
					if( isTestPanel() )
						newEIPDomain.testConnect();
					else
						newEIPDomain.connect();

					//
					// Propagate the domain to the wizard pages so they can extract info from it
					//
					propagateDomain( newEIPDomain );

					if( isTestPanel() )
						EIPDomainProviderComposite.super.showTestConnectionSuccess();
				}
				catch (Throwable t) {
					WizardEnvironment.handleThrowable(t);
					EIPDomainProviderComposite.super.showError( messages.getString( "UI_ER_ERROR_WHILE_CONNECTING" ), t, true);
				}
				finally {
					// The JDBC connection is only a sanity check and is closed whether or not the
					// domain connect worked. A close failure is logged and not shown to the user.
					try {
						if( sqlConn != null )
							sqlConn.close();
					}
					catch( Exception e) {
						WizardEnvironment.handleThrowable( e );
					}
				}
				pm.worked(1);
			}
		};

		//
		// Create a progress monitor for the runnable and have it run using whatever runnable context
		// is provided
		//
		IRunnableContext runnableContext = getRunnableContext();
		try {
			if (runnableContext != null) {
				// The runnable is run synchronously in the UI thread and cannot be cancelled. It
				// reads Text widgets, which SWT allows only on the UI thread.
				runnableContext.run( false, false, runnable );
			}
			else {
				runnable.run( new NullProgressMonitor() );
			}
		} catch (InterruptedException e) {
			WizardEnvironment.handleThrowable(e);
		} catch (InvocationTargetException e) {
			WizardEnvironment.handleThrowable(e);
		}
	}
	
	/*
	 * Stores the values of the controls back into the preference store for the next time
	 * the wizard is opened
	 */
	public void storePreferences( IPreferenceStore store ) {

		// The password is never written here, although init(IPreferenceStore) reads
		// STORE_EIP_PASSWORD back.
		store.setValue( STORE_EIP_DATABASE, eipAdminDBTF.getText()) ;
		store.setValue( STORE_EIP_USER_ID, eipUserIdTF.getText()) ;
	    // These fields exist only for the federated entity type, so a CM panel skips them.
	    if( eipConnectionType == FEDERATED_ENTITY_PANEL_TYPE ) {
	    	store.setValue(STORE_EIP_CLASSPATH, eipClasspathTF.getText());
	    	store.setValue(STORE_EIP_DB_CLASSPATH, eipDBClasspathTF.getText());
	    }
	}

	/**
	 * Initializes controls based on their corresponding preference settings
	 * previously used by this wizard
	 * 
	 * @param store 
 	 */
	public void init( IPreferenceStore store ) {

		eipAdminDBTF.setText(store.getString(STORE_EIP_DATABASE));
		eipUserIdTF.setText(store.getString(STORE_EIP_USER_ID));
		eipPasswordTF.setText(store.getString(STORE_EIP_PASSWORD));
		if( eipConnectionType == FEDERATED_ENTITY_PANEL_TYPE ) {
			eipClasspathTF.setText(store.getString(STORE_EIP_CLASSPATH));
			eipDBClasspathTF.setText(store.getString(STORE_EIP_DB_CLASSPATH));
		}

		// Runs after the stored values are applied, so a configured class loader or a registered
		// driver overrides stored classpaths and locks those fields.
		initClassLoaderSettings();
	}

	/**
	 * If the EIP class loader has been set up, populate the classpath field with
	 * the EIP classpath and make it read-only. If the jdbc driver has been
	 * registered, then prepopulate the db2 classpath field with the driver's classlocation.
	 * 
	 */
	protected void initClassLoaderSettings() {
		// A null DB2 classpath field means this is a CM panel, which has neither classpath field.
		if( eipDBClasspathTF == null) return; //CM Connection doesn't have EIP ClassName and DB2 ClassLocation
			
		
		if (EIPDomain.getClassLoader() != null) {
			String eipClasspath = EIPDomain.getEIPClasspath();
			if (eipClasspath != null) 
				eipClasspathTF.setText( eipClasspath );
			// Once EIPDomain has a class loader, its classpath can no longer change, so the field
			// is locked even when the classpath text is null.
			eipClasspathTF.setEditable(false); 
		}

		RDBDriver[] drivers = RDBConnectionAPI.getInstance().getAvailableDrivers();
		for ( int i =0; i < drivers.length; i++) {
			RDBDriver driver = drivers[i];
			// Driver class names are compared ignoring case. The first registered match supplies
			// the class location.
			if (driver.getClassName().equalsIgnoreCase(EIP_DB_DRIVER)) {
				eipDBClasspathTF.setText(driver.getClassLocation());
				eipDBClasspathTF.setEditable(false);
				break;
			}
		}

	}
	private RDBConnection getEIP_RDBConnection() throws Exception {
		RDBConnection rdbConnection = (new RDBSchemaFactoryImpl()).createRDBConnection();
		rdbConnection.setName("wcpeip") ; //$NON-NLS-1$
		rdbConnection.setDriver(EIP_DB_DRIVER) ;
		// The URL is built from the database name. For example, SAMPLE gives jdbc:db2:SAMPLE.
		rdbConnection.setUrl(MessageFormat.format("jdbc:db2:{0}",new String[] { eipAdminDBTF.getText() }));
		rdbConnection.setClassLocation(eipDBClasspathTF.getText());
			
		// The first attempt has no credentials. Only an SQLException triggers a second attempt
		// with user id and password, and a failure there propagates to the caller.
		try {
			RDBConnectionAPI.getInstance().openConnection(rdbConnection);
		} catch (SQLException e) {
			// Try again using userid and password
			rdbConnection.setUserid(eipUserIdTF.getText());
			rdbConnection.setPassword(eipPasswordTF.getText());					
			RDBConnectionAPI.getInstance().openConnection(rdbConnection);
		}
		return rdbConnection;
	}
	
	public void init(IDomainSettings domainSettings) {
		// A settings object that is null or of another type leaves the fields unchanged. It is
		// still stored below, and a different non-null type makes the cast fail with
		// ClassCastException.
		if( domainSettings != null && domainSettings instanceof EIPDomainSettings ) {
			String userId = ((EIPDomainSettings)domainSettings).getUserId();
			if( userId != null )
		    	eipUserIdTF.setText( userId );
			String pwd = ((EIPDomainSettings)domainSettings).getPassword();
			if( pwd != null )
		    	eipPasswordTF.setText( pwd );
		// The database name is filled in only inside the type check above.
		String adminDB = ((EIPDomainSettings)domainSettings).getDatabaseName();
		if( adminDB != null )
		    eipAdminDBTF.setText( adminDB );
		}

		this.domainSettings = (EIPDomainSettings) domainSettings;
		//classLoaderSettings are static class variables from EIPDomain, we cannot restore from saved settings
		//except the very first time a user enters value for it.
		initClassLoaderSettings();
	}


	/**
	 * Overrides setVisible. Provides way for individual panels to
	 * do some processing around visibility time. Currently, it reinitializes
	 * the controls from the domain settings when the panel is shown.
	 * 
	 */
	public void setVisible( boolean visibility ) {
		
		if( visibility ) {
			// Fields are refreshed from the current settings every time the panel is shown, which
			// overwrites values restored from preferences wherever the settings hold non-null
			// values.
			this.init(domainSettings);
		}
		super.setVisible( visibility );
	}
	
	/**
	 * Returns the name of the settings class, used as the key for this provider's domain settings.
	 */
	public String getDomainSettingsKey() {
	
		// The class is resolved on first use and then cached in the static field. The key is its
		// fully qualified name.
		return ( eipDomainSettingsClass == null
			? eipDomainSettingsClass = class$( "com.ibm.wcm.resource.wizards.model.eip.EIPDomainSettings" )
			: eipDomainSettingsClass ).getName(); //$NON-NLS-1$
	}
	
	/*
	 * Invokes the OS file dialog to select a file
	 */
	private File getFile() {

		FileDialog dialog  = new FileDialog( super.getShell(), SWT.OPEN );
		
		// Set file filter extensions
		if (fileExtensions != null) {
			dialog.setFilterExtensions( fileExtensions );
		}

		// Open a dialog
		String file = dialog.open();
		// A cancelled dialog or a blank path gives null. Surrounding whitespace is trimmed.
		if (file != null) {
			file = file.trim();
			if (file.length() > 0) {
				return new File( file );
			}
		}
		return null;
	}

	/**
	 * @see AbstractDomainProviderComposite#createDomainSettings()
	 */
	public IDomainSettings createDomainSettings() {
		return new EIPDomainSettings();
	}
	
	// Bridge between java compiler and Reflection API
	static Class eipDomainSettingsClass;

	/**
	 * A missing class is reported as NoClassDefFoundError, an unchecked error, so callers need no
	 * throws clause.
	 */
	static Class class$( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException cnfe ) {
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
}
