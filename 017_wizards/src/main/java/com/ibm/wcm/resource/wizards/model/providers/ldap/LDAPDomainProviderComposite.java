/*
 * Builds an SWT panel with URL, user id and password fields and a button that connects to an LDAP
 * directory, or only tests the connection when the panel is a test panel. Edits to the fields are
 * copied into the LDAPDomainSettings object handed to init(IDomainSettings). Before that call,
 * edits change only the widgets. Pressing the button runs doLDAPConnect, which builds an
 * LDAPDomain from the current field text, connects, and passes the domain on through
 * propagateDomain. The preference-store methods save and restore field values, and setVisible
 * reloads the fields from the held settings each time the panel is shown.
 */
package com.ibm.wcm.resource.wizards.model.providers.ldap;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain;
import com.ibm.wcm.resource.wizards.model.ldap.LDAPDomainSettings;
import com.ibm.wcm.resource.wizards.model.providers.AbstractDomainProviderComposite;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Plugin;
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
import org.eclipse.swt.widgets.Text;

public class LDAPDomainProviderComposite extends AbstractDomainProviderComposite {

    private final static String copyright =
        "Licensed Materials - Property of Sample Vendor"
            + "\n\n5724-B88"
            + "\n\n© Copyright Sample Vendor  2001, 2002";

    /*
     * Create a variable for getting access to the plug in's
     * message catalog for I18N support.
     */
    private final ResourceBundle messages =
        ((Plugin) (WCMPlugin.getDefault())).getDescriptor().getResourceBundle();

    /**
     * Keys for the preference store: storePreferences writes the first two, and
     * init(IPreferenceStore) reads all three.
     */
    private static final String STORE_LDAP_URL = "LDAP_URL";
    private static final String STORE_LDAP_USER_ID = "LDAP_USER_ID";
    private static final String STORE_LDAP_PASSWORD = "LDAP_PASSWORD";

    // LDAP URL, user and password text
    private Text ldapUrlTF;
    private Text ldapUserIdTF;
    private Text ldapPasswordTF;
    private Button ldapConnectPB;


    /**
     * Target of the modify listeners; while null, typing updates nothing but the widgets.
     */
    private LDAPDomainSettings domainSettings;

    /**
     * The UI is built after super(...) because createLDAPSelectionUI consults isTestPanel(). The
     * text fields stay null until it returns, so the init methods and storePreferences need a
     * fully constructed instance.
     */
    public LDAPDomainProviderComposite(Composite parent, int style, boolean testPanel) {
        super(parent, style, testPanel);

        setLayout(new GridLayout());
        // Create the LDAP connection UI
        createLDAPSelectionUI();
    }

    //Commence LDAP dialogue.
    private void doLDAPConnect() {

        // Reports two progress units, one before and one after the attempt. The second is reported
        // on failure too, because every Throwable is caught inside.
        final IRunnableWithProgress ldapConnectThread = new IRunnableWithProgress() {

            public void run(IProgressMonitor pm) {

                pm.beginTask(messages.getString("LDAP_CONNECTING_TASK"), 2);
                pm.worked(1);
                try {
                    // Arguments are user id, password and URL, read from the widgets at the moment
                    // of the click rather than from domainSettings.
                    final LDAPDomain newLDAPDomain = new LDAPDomain(ldapUserIdTF.getText(), ldapPasswordTF.getText(), ldapUrlTF.getText());
                    // A test panel only checks the connection and then reports success; otherwise
                    // a full connect is made. In both cases the new domain is propagated.
                    if (isTestPanel())
                    	newLDAPDomain.testConnect();
                    else
                    	newLDAPDomain.connect();
                    
                    propagateDomain(newLDAPDomain);
                    if (isTestPanel()) {
                        showTestConnectionSuccess();
                    }
                } catch (Throwable t) {
                    // The failure is logged and also shown to the user. Nothing is rethrown, so
                    // doLDAPConnect returns normally.
                    WizardEnvironment.handleThrowable(t);
                    showError(messages.getString("UI_ER_ERROR_WHILE_CONNECTING"), t, true);
                }
                pm.worked(1);
            }
        };

        IRunnableContext runnableContext = getRunnableContext();
        try {
            if (runnableContext != null) {
                // fork=false runs the runnable in the calling UI thread, which SWT requires
                // because it reads Text widgets; cancelable=false gives no cancel option.
                runnableContext.run(false, false, ldapConnectThread);
            } else {
                // With no runnable context the work runs directly, and progress goes to a monitor
                // that discards it.
                ldapConnectThread.run(new NullProgressMonitor());
            }
        } catch (InterruptedException e) {
            WizardEnvironment.handleThrowable(e);
        } catch (InvocationTargetException e) {
            WizardEnvironment.handleThrowable(e);
        }
    }

    //Create the LDAP Username, password UI.
    private void createLDAPSelectionUI() {
        Composite parentComposite = null;

        // Outside the test panel, wrap the fields in their own composite with a heading
        if (!isTestPanel()) {
            parentComposite = new Composite(this, SWT.NULL);
            parentComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            parentComposite.setLayout(new GridLayout());
            createLabel(parentComposite, isTestPanel() ? messages.getString("SPECIFY_LDAP_DIRECTORY") : messages.getString("CONNECT_TO_LDAP"));
        } else {
            // In a test panel the fields sit directly on this composite, with no heading.
            parentComposite = this;
        }

        final Composite connectionComposite = new Composite(parentComposite, SWT.NULL);
        connectionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout connectionLayout = new GridLayout();
        connectionLayout.marginHeight = 10;
        connectionLayout.marginWidth = 10;
        // Two columns pair each label with its field; the button later spans both.
        connectionLayout.numColumns = 2;
        connectionComposite.setLayout(connectionLayout);

        // LDAP URL
        createLabel(connectionComposite, messages.getString("LDAP_URL_PROMPT"));
        ldapUrlTF = new Text(connectionComposite, SWT.BORDER);
        final GridData ldapUrlLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        ldapUrlLayoutData.horizontalIndent = 10;
        ldapUrlTF.setLayoutData(ldapUrlLayoutData);
        // Fires on every change, including setText calls made by init, copying the text into
        // domainSettings when one is held.
        ldapUrlTF.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (domainSettings != null) {
                    domainSettings.setLDAPUrl(ldapUrlTF.getText());
                }
            }
        });

        // LDAP User Id
        createLabel(connectionComposite, messages.getString("USER_ID_PROMPT"));
        ldapUserIdTF = new Text(connectionComposite, SWT.BORDER);
        final GridData ldapUserLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        ldapUserLayoutData.horizontalIndent = 10;
        ldapUserIdTF.setLayoutData(ldapUserLayoutData);
        ldapUserIdTF.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (domainSettings != null) {
                    domainSettings.setUserId(ldapUserIdTF.getText());
                }
            }
        });
        // LDAP Password
        createLabel(connectionComposite, messages.getString("PASSWORD_PROMPT"));
        ldapPasswordTF = new Text(connectionComposite, SWT.BORDER);
        final GridData ldapPasswordLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        ldapPasswordLayoutData.horizontalIndent = 10;
        ldapPasswordTF.setLayoutData(ldapPasswordLayoutData);
        // Only masks the display; getText still returns the typed password.
        ldapPasswordTF.setEchoChar('*');
        ldapPasswordTF.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (domainSettings != null) {
                    domainSettings.setPassword(ldapPasswordTF.getText());
                }
            }
        });

        // Button to commence LDAP test/setup
        ldapConnectPB = new Button(connectionComposite, SWT.PUSH);
        ldapConnectPB.setText(isTestPanel() ? messages.getString("TEST_CONNECTION_PB") : messages.getString("CONNECT_PB"));
        final GridData ldapConnectLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        // Spans both columns so the button sits centred under the label and field pairs.
        ldapConnectLayoutData.horizontalSpan = 2;
        ldapConnectPB.setLayoutData(ldapConnectLayoutData);
        final SelectionListener ldapConnectListener = new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
            }
            // Only a direct selection starts the connection; default selection is ignored.
            public void widgetSelected(SelectionEvent e) {
                doLDAPConnect();
            }
        };
        ldapConnectPB.addSelectionListener(ldapConnectListener);
    }

    
    /**
     * Saves the URL and user id as currently typed.
     */
    public void storePreferences(IPreferenceStore store) {
        store.setValue(STORE_LDAP_URL, ldapUrlTF.getText());
        store.setValue(STORE_LDAP_USER_ID, ldapUserIdTF.getText());
    }
    
    /**
     * Store values are copied into the fields first. If the URL is still blank afterwards, a
     * template is shown that gives the expected URL form.
     */
    public void init(IPreferenceStore store) {
        String url = store.getString(STORE_LDAP_URL);
        if ( url != null ) {
        	ldapUrlTF.setText( url );
        }
        
        if ( ldapUrlTF.getText().length() == 0 ) {
            ldapUrlTF.setText("ldap[s]://[host]:[port]/[dn][???filter]");
        }
        
        String userId = store.getString(STORE_LDAP_USER_ID);
        if ( userId != null ) {
        	ldapUserIdTF.setText( userId );
        }

        String pwd = store.getString(STORE_LDAP_PASSWORD);
        if ( pwd != null ) {
        	ldapPasswordTF.setText( pwd );
        }
    }
    
    /**
     * Copies the settings into the fields, then adopts them as the target of later edits. Because
     * the field is assigned last, the setText calls here fire the listeners against whichever
     * settings were held before, or none on the first call.
     */
    public void init(IDomainSettings domainSettings) {
        if (domainSettings != null && domainSettings instanceof LDAPDomainSettings) {
            ldapUserIdTF.setText(((LDAPDomainSettings) domainSettings).getUserId());
            ldapPasswordTF.setText(((LDAPDomainSettings) domainSettings).getPassword());
            ldapUrlTF.setText(((LDAPDomainSettings) domainSettings).getLDAPUrl());
        }
        // A blank URL becomes the template text, which the URL listener then also writes into any
        // held settings.
        if (ldapUrlTF.getText() == null || ldapUrlTF.getText().length() == 0) {
            ldapUrlTF.setText("ldap[s]://[host]:[port]/[dn][???filter]");
        }
        this.domainSettings = (LDAPDomainSettings) domainSettings;
    }
    

/* (non-Javadoc)
 * @see org.eclipse.swt.widgets.Control#setVisible(boolean)
 */
public void setVisible(boolean visibility) {
	// Reloads the fields from the held settings on every show. With none held, only the URL
	// template check runs.
	if ( visibility ) {
		init(domainSettings);
	}	
	
    super.setVisible(visibility);
}
    

    /**
     * Resolves the Class for LDAPDomainSettings once, caches it, and returns its fully qualified
     * name as the key.
     */
    public String getDomainSettingsKey() {
        return (ldapDomainSettingsClass == null ? (ldapDomainSettingsClass = classForName("com.ibm.wcm.resource.wizards.model.ldap.LDAPDomainSettings")) : ldapDomainSettingsClass).getName();
    }

    public IDomainSettings createDomainSettings() {
        return new LDAPDomainSettings();
    }

    /**
     * Lazily filled by getDomainSettingsKey and shared by all instances.
     */
    static Class ldapDomainSettingsClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
