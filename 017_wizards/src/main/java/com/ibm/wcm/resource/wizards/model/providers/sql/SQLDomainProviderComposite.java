/*
 * Builds an SWT panel for entering a JDBC data source, user, password, vendor, driver, driver
 * class location and URL, and copies each edit into a bound SQLDomainSettings. The panel can also
 * open a test connection. The vendor combo drives the driver combo, and the driver combo drives
 * the driver class, data source class, class location and URL template. init binds a settings
 * object and fills the widgets from it, while domainSettings is null, so filling them does not
 * write back into it. connect builds an RDBConnection from the current widget values, runs the
 * connect synchronously, reports the outcome in a dialog and then closes the connection.
 */
package com.ibm.wcm.resource.wizards.model.providers.sql;

import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdblib.RDBPlugin;
import com.ibm.etools.rdbschema.JDBCDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rdbschema.impl.RDBConnectionImpl;
import com.ibm.etools.rdbschema.impl.RDBSchemaFactoryImpl;
import com.ibm.etools.rdbschema.impl.SQLPrimitivesImpl;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.core.ui.connection.ConnectionUtil;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.model.sql.SQLDomainSettings;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This "page" has the panel for a database source with hooks to test for a connection.
 */
 
public class SQLDomainProviderComposite
        extends AbstractDomainProviderComposite
        implements Listener    {
    /**
     * The copyright string.
     */
    private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00A9 Copyright Example Vendor Co.  2001, 2002";
    /**
     * Plugin resource bundle for this panel's own labels and URL placeholders; it is loaded before
     * any widget is created.
     */
    private final ResourceBundle messages;
    private Text dataSourceName;
    private Text userId;
    private Text password;
    private Combo databaseTypeCombo;
    private Combo localDrivers;
    private Text driverClassName;
    private Text dataSourceClassName;
    private Text driverClassLocation;
    private Button jarBrowseButton;
    private Text url;
    private Button connectPB;
    /**
     * Maps each rendered vendor domain name, the same text the vendor combo shows, to its
     * SQLVendor; built by initializeDomains.
     */
    private Hashtable databaseDomains;
    /**
     * Settings the edits are copied into; null until init binds one, and null again while init is
     * filling the widgets.
     */
    private SQLDomainSettings domainSettings;
    /**
     * Filter patterns for the driver archive browse dialog.
     */
    protected String[] fileExtensions = {"*.jar","*.zip"};

    /**
     * SQLDomainProviderComposite constructor
     */
    public SQLDomainProviderComposite(Composite parent, int style, boolean testPanel){
        super(parent,style,testPanel);
        
        // The bundle must be loaded here, because the create methods below read their label text
        // from it.
        messages = ((Plugin)(WCMPlugin.getDefault())).getDescriptor().getResourceBundle();
        setLayout(new GridLayout());
        createSQLSelectionUI();
        
        // The vendor map is built after the widgets; the vendor combo only adds items here and
        // selects none, so nothing looks the map up yet.
        initializeDomains();
    }
    
    private void createSQLSelectionUI() {
        
        // Create a group to take up the entire wizard page:
        Composite composite = new Composite(this,SWT.NONE);
        
        GridLayout layout = new GridLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 10;
        // Two columns, so each label sits to the left of its field.
        layout.numColumns = 2;
        composite.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_BOTH);
        // Width hint of 500 pixels gives the text fields a usable width instead of their minimum
        // size.
        gd.widthHint = 500;
            
        composite.setLayoutData(gd);
        
        // 1st group: data source, user id and password
        createGeneralGroup(composite);
        
        // 2nd group: vendor and JDBC driver
        createCatalogGroup(composite);
        
        // 3rd group: connection URL
        createURLGroup(composite);
    }
    
    /**
     * Adds the data source name, user id and password rows as label/field pairs; each field
     * reports Modify events to handleEvent.
     */
    void createGeneralGroup(Composite parent) {
        Label dataSourceNameLabel = new Label(parent, SWT.NONE);
        dataSourceNameLabel.setText(messages.getString("DATASOURCE_PROMPT"));
        dataSourceName = new Text(parent, SWT.BORDER);
        dataSourceName.addListener(SWT.Modify, this);
        dataSourceName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label userIdLabel = new Label(parent, SWT.NONE);
        userIdLabel.setText(messages.getString("USER_ID_PROMPT"));
        userId = new Text(parent, SWT.BORDER);
        GridData userGD = new GridData(GridData.FILL_HORIZONTAL);
        userId.setLayoutData(userGD);
        userId.addListener(SWT.Modify,this);

        Label passwordLabel = new Label(parent, SWT.NONE);
        passwordLabel.setText(messages.getString("PASSWORD_PROMPT"));
        password = new Text(parent, SWT.BORDER);
        GridData passwordGD = new GridData(GridData.FILL_HORIZONTAL);
        password.setLayoutData(passwordGD);
        // Masks the typed password.
        password.setEchoChar('*');
        password.addListener(SWT.Modify, this);
    }


    /**
     * Adds the vendor combo, driver combo, driver class, data source class and class location
     * rows; vendor labels come from the connection plugin's bundle.
     */
    void createCatalogGroup(Composite parent) {
        new Label(parent, SWT.NONE).setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_VENDOR_LBL_UI_"));
        databaseTypeCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        databaseTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        databaseTypeCombo.addListener(SWT.Modify, this);
        
        // Walks the vendor domains and renders their names the same way initializeDomains does, so
        // the combo text is always a valid key into databaseDomains.
        Iterator it = RDBSchemaFactoryImpl.getVendorDomains().iterator();
        while(it.hasNext()) {
            EEnumLiteral rel = (EEnumLiteral)it.next();
            databaseTypeCombo.add(SQLPrimitivesImpl.getRenderedDomainName(rel.getValue()));
            
        }

        new Label(parent, SWT.NONE).setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_JDBCDRV_LBL_UI_"));
        localDrivers = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        localDrivers.setLayoutData(data);
            localDrivers.addListener(SWT.Modify, this);
        WorkbenchHelp.setHelp(localDrivers, "com.ibm.etools.rsc.conn0005");
        
        new Label(parent, SWT.NONE).setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_JDBCDRIVERCLS_LBL_UI_"));
        driverClassName = new Text(parent, SWT.BORDER);
        driverClassName.addListener(SWT.Modify, this);
        driverClassName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        WorkbenchHelp.setHelp(driverClassName, "com.ibm.etools.rsc.conn0008");

        Label dataSourceClassNameLabel = new Label(parent, SWT.NONE);
        dataSourceClassNameLabel.setText(messages.getString("JDBC_DATASOURCE_CLASS_PROMPT"));
        dataSourceClassName = new Text(parent, SWT.BORDER);
        dataSourceClassName.addListener(SWT.Modify, this);
        dataSourceClassName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(parent, SWT.NONE).setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_JDBCCLSLOCATION_LBL_UI_"));
        // A nested borderless two-column composite puts the location field and the browse button
        // together in the right-hand cell.
        Composite classGroup = new Composite(parent, SWT.NONE);
        GridLayout classLayout = new GridLayout();
        classLayout.numColumns = 2;
        classLayout.marginHeight = 0;
        classLayout.marginWidth = 0;
        classGroup.setLayout(classLayout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalIndent = 0;
        classGroup.setLayoutData(gd);

        driverClassLocation = new Text(classGroup, SWT.BORDER);
        driverClassLocation.addListener(SWT.Modify, this);
        driverClassLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        WorkbenchHelp.setHelp(driverClassLocation, "com.ibm.etools.rsc.conn0009");

        jarBrowseButton = new Button(classGroup, SWT.PUSH);
        jarBrowseButton.setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_JARBROWSEBTN_STR_UI_"));
        jarBrowseButton.addListener(SWT.Selection, this);
    }


    /**
     * The URL row uses a three-column inner composite: the URL field, an empty spacer label and
     * the connect button.
     */
    void createURLGroup(Composite parent) {
        new Label(parent, SWT.NONE).setText(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_CONNECTIONURL_LBL_UI_"));
        Composite urlGroup = new Composite(parent, SWT.NONE);
        GridLayout urlLayout = new GridLayout();
        urlLayout.numColumns = 3;
        urlLayout.marginHeight = 0;
        urlLayout.marginWidth = 0;
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalIndent = 0;
        urlGroup.setLayout(urlLayout);
        urlGroup.setLayoutData(gd);

        url = new Text(urlGroup, SWT.BORDER);
        url.addListener(SWT.Modify, this);
        url.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        createConnectButton(urlGroup);
    }
    
    void createConnectButton(Composite parent) {
        AbstractDomainProviderComposite.createLabel(parent, "");

        this.connectPB = new Button(parent, SWT.PUSH);

        // The button reads "test connection" in test-panel mode and "connect" otherwise; both run
        // connect.
        connectPB.setText(isTestPanel() ? messages.getString("TEST_CONNECTION_PB") : messages.getString("CONNECT_PB"));

        GridData connectLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        connectPB.setLayoutData(connectLayoutData);

        connectPB.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                connect();
            }

            public void widgetDefaultSelected(SelectionEvent e) {}
        });
    }
    
    /**
     * Handles events from the widgets on this panel and copies their
     * values into the domain settings.
     */
    public void handleEvent(Event e) {
        
        // Events are told apart by their source widget; each text field copies its value into
        // domainSettings only when settings are bound.
        Widget source = e.widget;
        
        if (source == dataSourceName) {
            if (domainSettings != null) {
                domainSettings.setDataSourceName(dataSourceName.getText());
            }
        } else if (source == userId) {
            if (domainSettings != null) {
                domainSettings.setUserId(userId.getText()); 
            }
        } else if (source == password) {
            if (domainSettings != null) {
                domainSettings.setPassword(password.getText());
            }
        } else if (source == localDrivers) {
            doChangeDriver();
        } else if (source == jarBrowseButton) {
            // Browsing writes the chosen path into the class location field; that field has no
            // branch of its own, because getClassLocation reads it directly when connecting.
            File f = getFile();
            if (f != null) {
                driverClassLocation.setText(f.toString());
            }
        } else if (source == databaseTypeCombo) {
            doChangeDatabaseType();
        } else if (source == driverClassName) {
            if (domainSettings != null)
                domainSettings.setDriverClassName(driverClassName.getText());
        } else if (source == url) {
            if (domainSettings != null)
                domainSettings.setUrl(url.getText());
        } else if (source == dataSourceClassName) {
            if (domainSettings != null)
                domainSettings.setDataSourceClassName(dataSourceClassName.getText());
        }
        
        // Show the default data source name when none has been set, without firing a modify event.
        if (domainSettings != null && !domainSettings.isSetDataSourceName())
        {
            // The listener is removed while the default name is written, so this text change is
            // not copied back through setDataSourceName.
            dataSourceName.removeListener(SWT.Modify, this);
            dataSourceName.setText(domainSettings.getDataSourceName());
            dataSourceName.addListener(SWT.Modify, this);
        }
    }

   
   /**
    * Applies the selected driver's defaults. Only the generic "other" driver allows typing a
    * driver class name.
    */
   private void doChangeDriver() {
        JDBCDriver drv = getJdbcDriver();
        driverClassName.setEditable(drv.isOtherDriver());
        if (drv.hasDriverClassName()) {
            driverClassName.setText(drv.getDriverClassName());
            // The data source class comes from the static map keyed by driver class; that field
            // stays editable only when the map has no entry, or an empty one, for the driver.
            String dsClass = (String)SQLDomainSettings.driverDataSourceClassMap.get(drv.getDriverClassName());
            dataSourceClassName.setText(dsClass==null ? "" : dsClass);
            dataSourceClassName.setEditable(dsClass == null || dsClass.length()==0);
        }
        else {
            dataSourceClassName.setEditable(true);
        }
        // The setText calls above already fire Modify events; this copy sets both values again,
        // which matters for a data source class left unchanged in the else branch.
        if (domainSettings != null)
        {
            domainSettings.setDriverClassName(driverClassName.getText());
            domainSettings.setDataSourceClassName(dataSourceClassName.getText());
        }

        // The class location is filled from the connection registry when the driver is registered
        // there, and cleared otherwise.
        if (RDBConnectionAPI.getInstance().isRegisteredDriver(drv.getDriverClassName()))
            driverClassLocation.setText(RDBConnectionAPI.getInstance().getClassLocation(drv.getDriverClassName()));
        else
            driverClassLocation.setText("");        
            
        // Only a known driver gets a URL template; the URL typed for a generic driver is kept.
        if (!drv.isOtherDriver()) 
            url.setText(formURL());
   }   
    
   /**
    * Refills the driver combo for the vendor chosen in the vendor combo.
    */
   private void doChangeDatabaseType() {
       // Detaching the listener keeps removeAll and add from running doChangeDriver against a
       // half-built list.
       localDrivers.removeListener(SWT.Modify, this);
       localDrivers.removeAll();
       SQLVendor dom = (SQLVendor)databaseDomains.get(databaseTypeCombo.getText());
       Iterator drvrs = dom.getDrivers().iterator();
       int idx = -1;
       int drvIdx = -1;
       while (drvrs.hasNext()) {
           JDBCDriver drv = (JDBCDriver)drvrs.next();
           localDrivers.add(drv.getName());
           ++drvIdx;
           // select the first non-generic driver and record its domain
           if (!drv.isOtherDriver() && idx == -1) {
               idx = drvIdx;
               if (domainSettings != null) {
                   domainSettings.setLiteralDomainType(new Integer(drv.getVendor().getDomainType().getValue()));
                   domainSettings.setVendorId(databaseTypeCombo.getText());
               }
           }
       }
       localDrivers.addListener(SWT.Modify, this);
       localDrivers.select(idx < 0 ? 0 : idx);
   }        
   

    /**
     * Fills the widgets from the given settings, then binds them. The order matters: vendor first,
     * then the driver matched by class name, then driver defaults, and finally the saved values,
     * which replace those defaults.
     */
    public void init(IDomainSettings domainSettings){

        SQLDomainSettings localSettings = (SQLDomainSettings)domainSettings;
        // Unbinding here makes handleEvent skip every write and the default-name step while
        // setText runs below.
        this.domainSettings = null; // while we're initting
        if (localSettings != null) {
            Integer domainType = localSettings.getLiteralDomainType();
            if (domainType != null) {
                databaseTypeCombo.select(databaseTypeCombo.indexOf(SQLPrimitivesImpl.getRenderedDomainName(domainType)));
                databaseTypeCombo.setText(localSettings.getVendorId());
                doChangeDatabaseType();
               
                String domainClassName   = localSettings.getDriverClassName();
                SQLVendor vendor = (SQLVendor)databaseDomains.get(databaseTypeCombo.getText());
                
                // Finds the vendor's driver whose class name equals the saved one; if none
                // matches, the driver chosen by doChangeDatabaseType stays selected.
                Iterator drvrs = vendor.getDrivers().iterator();
                while (drvrs.hasNext()) {
                    JDBCDriver driver = (JDBCDriver)drvrs.next();

                    String className = driver.getDriverClassName();
                    if (className != null && className.equals(domainClassName)) {
                        localDrivers.setText(driver.getName());
                        break;
                    }
                }
            
                doChangeDriver();
            }
            if (localSettings.getDataSourceName() != null) {
                dataSourceName.setText(localSettings.getDataSourceName());
            }
            if (localSettings.getUserId() != null) {
                userId.setText(localSettings.getUserId());
            }
            if (localSettings.getPassword() != null) {
                password.setText(localSettings.getPassword());
            }
            if (localSettings.getDriverClassName() != null) {
                driverClassName.setText(localSettings.getDriverClassName());
            }
            if (localSettings.getDataSourceClassName() != null) {
                dataSourceClassName.setText(localSettings.getDataSourceClassName());
            }
            if (localSettings.getUrl() != null) {
                url.setText(localSettings.getUrl());
            }
            
            
            // Binding happens only for non-null settings; for null, domainSettings stays null and
            // later edits are not copied anywhere.
            this.domainSettings = localSettings;
            
        }
    }

    /**
     * Keys are rendered domain names, so getJdbcDriver and doChangeDatabaseType can look vendors
     * up by the combo text.
     */
    private void initializeDomains() {
        databaseDomains = new Hashtable();
        
        Iterator it = RDBSchemaFactoryImpl.getVendorDomains().iterator();
        while(it.hasNext()) {
            EEnumLiteral rel = (EEnumLiteral)it.next();
            String renderedDomainName = SQLPrimitivesImpl.getRenderedDomainName(rel.getValue());
            databaseDomains.put(renderedDomainName,RDBSchemaFactoryImpl.getVendorFor(rel.getValue()));
        }
    }
    
    
    
    /**
     * Lazily loaded and cached class used only for its name.
     */
    static Class sqlDomainSettingsClass;
    public String getDomainSettingsKey() {
        // On the first call the settings class is loaded and stored; every call returns its fully
        // qualified name, which serves as the settings key.
        return (sqlDomainSettingsClass == null ? (sqlDomainSettingsClass = classForName("com.ibm.wcm.resource.wizards.model.sql.SQLDomainSettings")) : sqlDomainSettingsClass).getName();
    }
    
    /**
     * Returns the chosen archive, or null when the dialog is cancelled or the path is blank after
     * trimming.
     */
    private File getFile() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);

//      Set the extensions
        if (fileExtensions != null) {
            dialog.setFilterExtensions(fileExtensions);
        }

//        Launch the file dialog and get the selected file
        String file = dialog.open();
        if (file != null) {
            file = file.trim();
            if (file.length() > 0) {
                return new File(file);
            }
        }

        return null;
    }
    

   /**
    * Builds a URL template from the selected driver, using bracketed placeholder text from the
    * bundle. Local drivers get empty host and port, and the server placeholder is passed as the
    * only extra argument.
    */
   private String formURL()
   {
       JDBCDriver      jdbcDriver  = getJdbcDriver();      
       boolean         local       = jdbcDriver.isIsLocal();
       String          host        = local?"":messages.getString("BRACKETED_HOST");
       String          port        = local?"":messages.getString("BRACKETED_PORT");
       String          databaseName= messages.getString("BRACKETED_DATABASE");
       String          server      = messages.getString("BRACKETED_SERVER");
       
       return jdbcDriver.formURL(host, port, databaseName, new String[]{server});
   }

    public String getUserId() {
        return userId.getText();
    }

    public String getPassword() {
        return password.getText();
    }

    public String getUrl() {
        return url.getText();
    }

    public String getDriver() {
        return driverClassName.getText();
    }

    /**
     * Looks the vendor up by the vendor combo text, then the driver by the name shown in the
     * driver combo.
     */
    public JDBCDriver getJdbcDriver() {
        return ((SQLVendor)databaseDomains.get(databaseTypeCombo.getText())).findJdbcDriver(localDrivers.getText());
    }
    
    public String getClassLocation() {
        return driverClassLocation.getText();
    }

   /**
    * Runs a connection attempt on the calling thread with no progress display. On success a
    * message is shown and the connection is removed from the registry; any exception is logged and
    * its message shown in an error dialog.
    */
   protected void connect()    {
        RDBConnection rdbcon = null;
        try {
            rdbcon = RSCCoreUIPlugin.getRSCCoreUIPlugin().getRDBSchemaFactory().createRDBConnection();
            getRunnable(rdbcon).run(new NullProgressMonitor());
            showTestConnectionSuccess();
            RDBConnectionAPI.getInstance().removeConnection(rdbcon);
        } catch ( Exception e ) {
            WizardEnvironment.handleThrowable(e);
                        MessageDialog.openError(null,
                                                                ((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_WIZARD_ERRTITLE_UI_"),
                                                                e.getMessage());
        } finally {
            // Cleanup runs on both paths: the connection is closed through the registry, then the
            // underlying JDBC connection is closed and cleared. Failures here are logged only.
            try {
                RDBConnectionAPI.getInstance().closeConnection(rdbcon);
            } catch (Exception ee){WizardEnvironment.handleThrowable(ee);}
            
            Connection con = ((RDBConnectionImpl)rdbcon).getSQLConnection();
            try {
                if (con != null) {
                    con.close();
                    ((RDBConnectionImpl)rdbcon).setSQLConnection(null);
                }
            } catch (SQLException ee){WizardEnvironment.handleThrowable(ee);}
            
        }
    }
    
    /**
     * Copies the widget values into the connection now, when the runnable is created, not when it
     * runs. The driver class name fills both the driver and other-driver fields.
     */
    public IRunnableWithProgress getRunnable(final RDBConnection connection) {
              
        connection.setName(formUniqueConnectionName());
              
        connection.setUserid(getUserId());
        connection.setPassword(getPassword());       
        connection.setUrl(getUrl());
        connection.setDriver(getDriver());
        connection.setOtherDriver(getDriver());
        connection.setClassLocation(getClassLocation());
        
        connection.setJdbcDriver(getJdbcDriver());

        return new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                if (monitor == null)
                    monitor = new NullProgressMonitor();
                // Six work units, of which the connect step gets three through a sub-monitor.
                monitor.beginTask("", 6);

                try {
                    ConnectionUtil.doConnect(new SubProgressMonitor(monitor, 3), connection,((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_CREATECONNECTION_UI_"), false,false);
                } catch ( Exception e ) {
		    // Connect failures are wrapped because IRunnableWithProgress.run may only throw
		    // InvocationTargetException or InterruptedException; connect catches the wrapper.
		    throw new InvocationTargetException(e,e.getMessage());
                }

                monitor.setTaskName(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_CREATECONDONE_UI_"));
                monitor.done();
            }
        };
                
    }
    

    /**
     * Appends a counter to the bundle's default name prefix, starting at the connection count plus
     * one. Example: with two connections named prefix1 and prefix3, prefix3 is taken, so the
     * result is prefix4.
     */
    protected String formUniqueConnectionName() {
        String chk = "";
        int conIndex = RDBConnectionAPI.getInstance().getConnections().length + 1;
        while(true){
            chk = new StringBuffer().append(((RDBPlugin)(RSCCoreUIPlugin.getRSCCoreUIPlugin())).getResourceBundle().getString("CUI_DEFCONNECTIONNAME_UI_")).append(conIndex).toString();
            if(!connectionExists(chk)) { 
                return chk;
            } else {
                 conIndex++;
            }
         }       
    }
    
    /**
     * Names are compared case-insensitively, so a candidate that differs only in letter case
     * counts as taken.
     */
    protected boolean connectionExists(String check) {
        int length = RDBConnectionAPI.getInstance().getConnections().length;
        for (int i = 0; i < length; i++) {
            if (RDBConnectionAPI.getInstance().getConnections()[i].getName().equalsIgnoreCase(check))
                return true;
        }
        return false;
    }
   
	public IDomainSettings createDomainSettings() {
		return new SQLDomainSettings();
	}

	/**
	 * A missing class becomes a NoClassDefFoundError, so callers need no checked exception
	 * handling.
	 */
	static Class classForName(String className)
	{
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	        // The error keeps only the message of the original exception.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}  

}
