/*
 * Base for rule dialog beans. It holds the owning controller, link id, rule name and locale,
 * together with a Util whose resource bundle follows the locale.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Locale;

public abstract class RuleDialogBean  implements IRuleDialogBean, PznConstants{
    protected IRuleLinkController controller;
    protected String linkID;
    protected String ruleName;
    /**
     * Stays null until setLocale is called.
     */
    protected Util util;
    protected Locale locale;
public IRuleLinkController getController() {
    return controller;
}
public void setController(IRuleLinkController newController) {
    controller = newController;
}
public String getLinkID() {
        return linkID;
}
public String getRuleName() {
        return ruleName;
}
public void setLinkID(String newLinkID) {
        linkID = newLinkID;
}
public void setRuleName(String newRuleName) {
        ruleName = newRuleName;
}

public Locale getLocale(){
	return locale;
}
/**
 * Each call creates a new Util and points its bundle at the locale; the cast requires Util to be a
 * UIUtility.
 */
public void setLocale(Locale locale){
	this.locale = locale;
	util = new Util();
	((UIUtility)util).setResourceBundle(getLocale());
}
}
