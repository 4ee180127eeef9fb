package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Locale;

public abstract class AbstractRuleLinkController implements IRuleLinkController, PznConstants
{
private static final String copyright = "Licensed Materials - "
		+ "Property of Example Vendor\n" + "\n" + "5724-B88\n" + "\n"
		+ "\u00a9 Copyright Example Vendor  2001, 2002";

public AbstractRuleLinkController() {
	super();
}

public AbstractRuleLinkController(LinkPhrase newLinkPhrase, Cmcontext cmcontext, String ruleName) {
	super();
	this.cmcontext = cmcontext;
	// The phrase is pointed back at this controller before it is stored, so both sides refer to
	// each other once construction ends.
	newLinkPhrase.setController(this);
	linkPhrase = newLinkPhrase;
	this.ruleName = ruleName;
}

public AbstractRuleLinkController(Cmcontext cmcontext, String ruleName) {
	super();
	this.cmcontext = cmcontext;
	this.ruleName = ruleName;
}
public String getErrorText() {
	return errorText;
}
public String getErrorType() {
	return errorType;
}
public void setLinkPhrase(LinkPhrase newLinkPhrase) {
	linkPhrase = newLinkPhrase;
	// Reads the link ID from the new phrase at once, so passing null throws here and the ID always
	// follows the last phrase set.
	linkID = linkPhrase.getLinkID();
}
public void setRuleName(String newRuleName) {
	ruleName = newRuleName;
}
/**
 * Creates an IRuleDialogBean specific to this link.  This method is used to create
 * a bean with normally expected properties.  If any custom properties are necessary
 * they can be added to the bean before it is returned to the calling method
 */
public abstract com.ibm.websphere.personalization.rules.view.IRuleDialogBean createIRuleDialogBean() throws PersonalizationException;
/**
 * Returns the link phrase.
 * @return LinkPhrase
 */
public LinkPhrase getLinkPhrase() {
	return linkPhrase;
}
/**
 * Returns the ruleName.
 * @return java.lang.String
 */
public String getRuleName() {
	return ruleName;
}
/**
 * Returns the cmcontext.
 * @return Cmcontext
 */
public Cmcontext getCmcontext() {
	return cmcontext;
}
/**
 * Sets the cmcontext.
 * @param cmcontext The cmcontext to set
 */
public void setCmcontext(Cmcontext cmcontext) {
	this.cmcontext = cmcontext;
}
public Locale getLocale() {
	// Throws NullPointerException when cmcontext was never set, as with the no-argument
	// constructor.
	return (java.util.Locale) cmcontext.getPropertyValue("WCP.LOCALE");
}
public abstract String getDialogWindowId();
/**
 * The dialog window id is the prefix for every target key, so ".title", ".source", ".width",
 * ".height" and ".tooltip" must all exist in the bundle under that id.
 */
public String getTargetTitle() {
	return getLocalizedString(getDialogWindowId() + ".title");
}
public String getTargetSource() {
	return getLocalizedString(getDialogWindowId() + ".source");
}
public String getTargetWidth() {
	return getLocalizedString(getDialogWindowId() + ".width");
}
public String getTargetHeight() {
	return getLocalizedString(getDialogWindowId() + ".height");
}
public String getTargetTooltip() {
	return getLocalizedString(getDialogWindowId() + ".tooltip");
}
/**
 * The Util is built on first use and its bundle is fixed to the locale at that moment, so a later
 * change to cmcontext or its locale does not change the strings returned.
 */
public String getLocalizedString(String key) {
	if (util == null) {
		util = new Util();
		util.setResourceBundle(getLocale());
	}
	return util.getString(key);
}
/**
 * Same lazy setup as the one-argument form; whichever form is called first fixes the bundle for
 * both.
 */
public String getLocalizedString(String key, Object[] messageArgs)
{
    if (util == null)
    {
        util = new Util();
        util.setResourceBundle(getLocale());
    }
    return util.getString(key, messageArgs);
}
/**
 * Called when a dialog is closed if that dialog results in a change being made
 * Modifies this model object to reflect the user's selection.
 */
public abstract void process(Object iRuleDialogBean) throws PersonalizationException;
/**
 * Returns true if all valid data exists in the dialog.
 */
public abstract boolean isValid(Object iRuleDialogBean) throws PersonalizationException;
protected String			errorText;
protected String			errorType;
/**
 * Link ID identifying this link.
 */
protected String 			linkID;
protected String			target;
/**
 * The UI object this controller belongs to.
 */
protected LinkPhrase		linkPhrase;
/**
 * Contains the name of the rule being edited.
 */
protected String 			ruleName;
/**
 * Context data; supplies the locale.
 */
protected Cmcontext			cmcontext;
protected Util 				util;
}
