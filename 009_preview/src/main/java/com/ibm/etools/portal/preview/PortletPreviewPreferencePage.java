/*
 * Presents a preference page whose text fields, version radio pair and security check box edit one
 * shared parameter object. The workbench must call init before createContents, because init
 * supplies both that object and the widget helper createContents uses to build its grid.
 * createContents ends by copying stored values into the widgets through retrieveParams, or
 * defaults when the stored object was never initialized. performOk copies widget state back, marks
 * the object initialized and hands it to the preference store. performDefaults only resets the
 * widgets, so nothing is stored until OK is pressed.
 */
package com.ibm.etools.portal.preview;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

public class PortletPreviewPreferencePage extends PreferencePage 
    implements IWorkbenchPreferencePage {

    /**
     * Widget factory created in init; it is null until then, so createContents cannot run before
     * init.
     */
    PortletPreviewPreferenceUtil util;
    /**
     * Shared parameters fetched in init; when null, retrieveParams leaves every widget empty and
     * performOk refuses to accept the page.
     */
    protected PortletPreviewPreferenceParam params = null;
    
    private Text hostAddressText;
    private Text baseURIText;
    private Text defaultPageText;
    private Text adminUserIDText;
    private Text adminPasswordText;
    private Text loginUserIDText;
    private Text loginPasswordText;
    private Text placeNameText;
    private Text ordinalText;
    /**
     * Radio pair standing for the version code; at most one is selected, and neither is when
     * retrieveParams meets an unknown code.
     */
    private Button button42;
    private Button button50;
    private Button securityEnabled;

    public PortletPreviewPreferencePage() {
        super();
    }

    /**
     * Builds a two-column grid where each row is an indented label in the first column and its
     * control in the second, with headings and blank spacer labels spanning both columns. Every
     * widget field must be assigned before retrieveParams runs at the end, because it writes into
     * all of them.
     */
    protected Control createContents(Composite parent) {

        Logger.println(Logger.INFO, this, "Portlet ViewerPreferencePage.createContents - begin");

        // The two true flags let the page grab spare width and height in its parent.
        Composite page = util.createGridComposite(parent, 2, true, true);
        WorkbenchHelp.setHelp(page, "com.ibm.etools.portal.preview.pviewl0410");
        Composite composite;
        int horizontalSpan;
        // Row labels take one column so the control created next lands in the second column.
        horizontalSpan = 1;

        util.createLabel(page, PortletPreviewPlugin.getResourceStr("Label_WebSpherePortal"), 2);
        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_HostAddress")), horizontalSpan);
        hostAddressText = util.createTextField(page);
        WorkbenchHelp.setHelp(hostAddressText, "com.ibm.etools.portal.preview.pviewl0010");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_BaseURI")), horizontalSpan);
        baseURIText = util.createTextField(page);
        WorkbenchHelp.setHelp(baseURIText, "com.ibm.etools.portal.preview.pviewl0020");
        
        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_DefaultPage")), horizontalSpan);
        defaultPageText = util.createTextField(page);
        WorkbenchHelp.setHelp(defaultPageText, "com.ibm.etools.portal.preview.pviewl0030");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_Version")), horizontalSpan);
        // The two radio buttons get their own two-column composite, which makes them a radio group
        // of their own inside the page.
        composite = util.createGridComposite(page, 2, true, false);
        button42 = util.createRadioButton(composite, PortletPreviewPlugin.getResourceStr("Label_4.2"));
        button50 = util.createRadioButton(composite, PortletPreviewPlugin.getResourceStr("Label_5.0"));
        WorkbenchHelp.setHelp(button42, "com.ibm.etools.portal.preview.pviewl0040");
        WorkbenchHelp.setHelp(button50, "com.ibm.etools.portal.preview.pviewl0040");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_WebSphreSecurity")), horizontalSpan);
        // Zero margins and spacing keep the check box aligned with the text fields in the outer
        // grid.
        composite = util.createGridComposite(page, 2, true, false, true);
        securityEnabled = util.createCheckBox(composite, PortletPreviewPlugin.getResourceStr("Label_securityEnabled"));
        WorkbenchHelp.setHelp(securityEnabled, "com.ibm.etools.portal.preview.pviewl0050");

        // A blank label spanning both columns acts as a vertical gap between sections.
        util.createLabel(page, "", 2);

        util.createLabel(page, PortletPreviewPlugin.getResourceStr("Label_WebSpherePortalAdministrator"), 2);
        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_UserID")), horizontalSpan);
        adminUserIDText = util.createTextField(page);
        WorkbenchHelp.setHelp(adminUserIDText, "com.ibm.etools.portal.preview.pviewl0110");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_Password")), horizontalSpan);
        adminPasswordText = util.createPasswordTextField(page);
        // The helper creates an ordinary single-line field, so the echo character set here is what
        // hides the typed text.
        adminPasswordText.setEchoChar('*');
        WorkbenchHelp.setHelp(adminPasswordText, "com.ibm.etools.portal.preview.pviewl0120");

        util.createLabel(page, "", 2);

        util.createLabel(page, PortletPreviewPlugin.getResourceStr("Label_WebSpherePortalLogIn"), 2);
        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_UserID")), horizontalSpan);
        loginUserIDText = util.createTextField(page);
        WorkbenchHelp.setHelp(loginUserIDText, "com.ibm.etools.portal.preview.pviewl0210");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_Password")), horizontalSpan);
        loginPasswordText = util.createPasswordTextField(page);
        loginPasswordText.setEchoChar('*');
        WorkbenchHelp.setHelp(loginPasswordText, "com.ibm.etools.portal.preview.pviewl0220");

        util.createLabel(page, "", 2);

        util.createLabel(page, PortletPreviewPlugin.getResourceStr("Label_PlaceForPreview"), 2);

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_Name")), horizontalSpan);
        placeNameText = util.createTextField(page);
        WorkbenchHelp.setHelp(placeNameText, "com.ibm.etools.portal.preview.pviewl0310");

        util.createLabel(page, ("    "+PortletPreviewPlugin.getResourceStr("Label_Ordinal")), horizontalSpan);
        ordinalText = util.createTextField(page);
        WorkbenchHelp.setHelp(ordinalText, "com.ibm.etools.portal.preview.pviewl0320");

        // Must come after every widget exists, since it fills all of them.
        retrieveParams();
        
        Logger.println(Logger.INFO, this, "PortletViewerPreferencePage.createContents - end");
        
        return page;
    }

    /**
     * Called by the workbench before createContents, so params and util are ready when the widgets
     * are built.
     */
    public void init(IWorkbench workbench) {
        params = PortletPreviewPreference.getParams();
        util = new PortletPreviewPreferenceUtil();
    }

    /**
     * Resets only the widgets; params and the store keep their values until performOk copies the
     * widgets back.
     */
    protected void performDefaults() {

        setDefaultParams();
        super.performDefaults();
    }

    /**
     * Returns false when no parameters were loaded, which keeps the page from being accepted.
     * Otherwise every field is copied in, and an empty field is stored as an empty string because
     * getText returns that rather than null.
     */
    public boolean performOk() {
        
        if (params == null) {
            return false;
        }
                
        // Setting this makes later retrieveParams calls show the stored values instead of the
        // defaults.
        params.setInitialized(true);
        params.setHostAddress(hostAddressText.getText());
        params.setBaseURI(baseURIText.getText());
        params.setDefaultPage(defaultPageText.getText());
        
        // Version codes: WPS_PREF_VERSION_42 means the first radio button and WPS_PREF_VERSION_50
        // the second. If neither is selected, the previous version value is kept.
        if (button42.getSelection()) {
        	params.setVersion(PortletPreviewConstants.WPS_PREF_VERSION_42);
        } else if (button50.getSelection()) {
        	params.setVersion(PortletPreviewConstants.WPS_PREF_VERSION_50);
        }
        
        params.setSecurityEnabled(securityEnabled.getSelection());

        params.setAdminUserID(adminUserIDText.getText());
        params.setAdminPassword(adminPasswordText.getText());

        params.setLoginUserID(loginUserIDText.getText());
        params.setLoginPassword(loginPasswordText.getText());

        params.setPlaceName(placeNameText.getText());
        params.setOrdinal(ordinalText.getText());

        // passwords are masked so they never reach the log
        Logger.println(Logger.INFO,
            "PortletViewerPreferencePage.performOk"
                + " - hostAddress="+params.getHostAddress()
                + " baseURI="+params.getBaseURI()
                + " defaultPage="+params.getDefaultPage()
                + " version="+Integer.toString(params.getVersion(),10)
                + " securityEnabled="+params.getSecurityEnabled()
                + " adminUserID="+params.getAdminUserID()
                + " adminPassword=****"
                + " loginUserID="+params.getLoginUserID()
                + " loginPassword=****"
                + " placeName="+params.getPlaceName()
                + " ordinal="+params.getOrdinal()
        );

        // Hands the edited instance back to the store as a whole.
        PortletPreviewPreference.setParams(params);

        return true;
    }

    /**
     * Does nothing when params is null, and an object whose initialized flag is false gets the
     * defaults instead of its unset fields. For example, on first open initialized is false, so
     * the fields show the defaults and the second version button is selected.
     */
    protected void retrieveParams() {

        if (params == null)
            return;
        if (params.getInitialized() == false) {
            setDefaultParams();
            return;
        }       

        // SWT rejects a null string in setText, so an initialized object must carry non-null
        // strings; values saved by performOk meet this because they come from getText.
        hostAddressText.setText(params.getHostAddress());
        baseURIText.setText(params.getBaseURI());
        defaultPageText.setText(params.getDefaultPage());

        // Any code other than these two leaves both radio buttons cleared, which makes performOk keep
        // that code unchanged.
        switch (params.getVersion()) {
        case PortletPreviewConstants.WPS_PREF_VERSION_42:
        	button42.setSelection(true);
        	break;
        case PortletPreviewConstants.WPS_PREF_VERSION_50:
        	button50.setSelection(true);
			break;
		default:
			button42.setSelection(false);
			button50.setSelection(false);
			break;
        }

        securityEnabled.setSelection(params.getSecurityEnabled());

        adminUserIDText.setText(params.getAdminUserID());
        adminPasswordText.setText(params.getAdminPassword());

        loginUserIDText.setText(params.getLoginUserID());
        loginPasswordText.setText(params.getLoginPassword());

        placeNameText.setText(params.getPlaceName());
        ordinalText.setText(params.getOrdinal());
    }

    /**
     * Writes defaults straight into the widgets and leaves params untouched. Selecting the second
     * button and clearing the first means a following performOk stores WPS_PREF_VERSION_50.
     */
    protected void setDefaultParams() {

        hostAddressText.setText("http://yourserver.domain.com");
        baseURIText.setText("/wps");
        defaultPageText.setText("/portal");
        button42.setSelection(false);
        button50.setSelection(true);
        securityEnabled.setSelection(false);
        adminUserIDText.setText("wpsadmin");
        adminPasswordText.setText("wpsadmin");
        loginUserIDText.setText("");
        loginPasswordText.setText("");
        placeNameText.setText("");
        ordinalText.setText("");
    }
}
