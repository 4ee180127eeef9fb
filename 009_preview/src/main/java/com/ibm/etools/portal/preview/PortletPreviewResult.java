/*
 * Value object pairing a success flag with a dialog title and message; the three-argument
 * constructor sets all three at once.
 */
package com.ibm.etools.portal.preview;

public class PortletPreviewResult {

    /**
     * True by default, so a result built with the no-argument constructor reports success with a
     * null title and message.
     */
    protected boolean result = true;
    protected String dlgTitle = null;
    protected String dlgMessage = null;

    public PortletPreviewResult() {
        super();
    }

    public PortletPreviewResult(boolean result, String dlgTitle, String dlgMessage) {
        super();
        this.result = result;
        this.dlgTitle = dlgTitle;
        this.dlgMessage = dlgMessage;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDlgTitle() {
        return dlgTitle;
    }

    public void setDlgTitle(String dlgTitle) {
        this.dlgTitle = dlgTitle;
    }

    public String getDlgMessage() {
        return dlgMessage;
    }

    public void setDlgMessage(String dlgMessage) {
        this.dlgMessage = dlgMessage;
    }

}
