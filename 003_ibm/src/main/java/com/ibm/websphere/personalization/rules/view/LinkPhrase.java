package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.ui.util.Util;

import java.net.URLEncoder;

/**
 * A LinkPhrase is a phrase that can be exposed as a hyperlink which can be activated
 * in the GUI. Activation is handled by the phrase's controller.
 */
public class LinkPhrase extends Phrase implements PznConstants {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";
	
	protected String linkType;
	protected boolean active;
	protected boolean deletable = false;
	protected String deleteArg = "";
	protected Util util;
	protected String phraseStyle;
	protected String linkID;
	protected IRuleLinkController controller;

	/**
	 * Constructor for creating an empty LinkPhrase
	 */	
	public LinkPhrase(int hashCode) {
		super();
		active = false;
		// The link id is the hash code in hex, e.g. 255 becomes "ff"; phrases built from equal
		// hash codes get equal ids and can't be told apart by getLinkByID.
		linkID = Integer.toHexString(hashCode);
	}
	
	/**
	 * LinkPhrase constructor.
	 * @param model RuleArtifact
	 * @param aLinkType String
	 * @param hashCode used to build the link id
	 */
	public LinkPhrase(RuleArtifact model, String aLinkType, int hashCode) {
		super();
		super.model =  model;
		linkType = aLinkType;
		phraseStyle = null;
		active = false;
		linkID = Integer.toHexString(hashCode);
	}
	
	/**
	 * LinkPhrase constructor.
	 * @param phrase String
	 * @param hashCode used to build the link id
	 */
	public LinkPhrase(String phrase, int hashCode) {		
		super(phrase);
		active = false;
		linkID = Integer.toHexString(hashCode);
	}
	
	/**
	 * LinkPhrase constructor.
	 * @param aPhrase String
	 * @param model RuleArtifact
	 * @param aLinkType String
	 * @param hashCode used to build the link id
	 */
	public LinkPhrase(String aPhrase, RuleArtifact model, String aLinkType, int hashCode) {
		super(aPhrase);
		super.model =  model;
		linkType = aLinkType;
		phraseStyle = null;
		active = false;
		linkID = Integer.toHexString(hashCode);
	}
	
	/**
	 * Gets the controller for the phrase context
	 */
	public IRuleLinkController getController() {
		return controller;
	}
	
	/**
	 * Returns this link if it has the id passed in.
	 * @param alinkID The id to test against
	 * @return this LinkPhrase if the id matches, null otherwise.
	 */
	public LinkPhrase getLinkByID(String alinkID) {
		// alinkID must not be null, though the link's own id may be.
		if (alinkID.equals(linkID))
			return this;
		else return null;		
	}
	
	/**
	 * ID of the link
	 */
	public String getLinkID() {
		return linkID;
	}
	
	/**
	 * The type of link that created this phrase.
	 * @return String
	 */
	public String getLinkType() {
		return linkType;
	}

	/**
	 * Returns the style of the link, "optional" if none was set.
	 */
	public String getStyle() {
		if (phraseStyle != null) {
			return phraseStyle;
		} else {
			// Default style used when none was set; Line.isValid relies on it not being
			// "required".
			return "optional";
		}
	}
	/**
	 * Returns whether the link is active, i.e. rendered as a clickable link.
	 * @return boolean
	 */
	public boolean isActive() {
		return active;
	}
	/**
	 * Sets the active property.
	 * @param flag True if the link should be active, false otherwise.
	 */
	public void setActive(boolean flag) {
		active = flag;
	}
	
	/**
	 * Sets the controller that handles a click on this phrase.
	 * @param newController IRuleLinkController
	 */
	public void setController(IRuleLinkController newController) {
		controller = newController;
	}
	/**
	 * Set the style as one of the value strings
	 */
	public void setStyle(String style) {
		phraseStyle = style;
	}
	public void setDeletable(boolean flag, Util util) {
		deletable = flag;
		this.util = util;
	}
	public void setDeletable(boolean flag, Util util, String deleteArg) {
		// Sets util first; toString needs it to label the delete icon whenever the phrase is
		// deletable.
		setDeletable(flag, util);
		this.deleteArg = deleteArg;
	}

	/**
	 * Uses the controller state to determine how to render output.
	 * @return java.lang.String
	 */
	public String toString() {
		
		StringBuffer strbuf = new StringBuffer("");
		// Nothing is rendered for delete or activation without a controller, even if the flags are
		// set.
		if (deletable && controller!=null) {
			strbuf.append("<a href=\"javascript:deleteLink('"
				+ this.getLinkID() + "','"
				+ URLEncoder.encode(controller.getRuleName()) + "','"
				+ URLEncoder.encode(this.deleteArg) + "');\">");			
			strbuf.append("<IMG SRC=\"../../images/sm_delete.gif\" border=0 alt=\""
				+ ((UIUtility)util).getString("deleteSection") + "\" title=\""
				+ ((UIUtility)util).getString("deleteSection") + "\">");
			strbuf.append("</a>");
		}
		if (active && controller!=null) {						
			// The style comes from getStyle, so an unset style gives the class "optional".
			strbuf.append("<a CLASS=\"" + getStyle() + "\" ");
			strbuf.append("href=\"javascript:activateLink('" + getLinkID() + "')\"");
			strbuf.append(">");
		}

		// The phrase text is HTML-encoded; only the link markup around it is raw.
		strbuf.append(AbstractUIUtility.htmlEncode(super.phrase));
		if (active && controller!=null) { 
			strbuf.append("</a>");
		}
		return strbuf.toString();
	}
	
	/**
	 * Returns the RuleArtifact model associated with this phrase
	 * @return com.ibm.websphere.personalization.rules.model.RuleArtifact
	 */
	public RuleArtifact getModel() {
		return super.getModel();
	}

}
