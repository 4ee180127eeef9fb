package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A Line contains a row of one or more phrase components and is
 * rendered as an HTML table row.
 */
public class Line extends ViewFormat implements PznConstants {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	protected Vector phraseList = new Vector();
	protected IDeleteableLinkController controller;

	protected boolean deletable = false;
	protected boolean insertClassifierName = false;

	protected Util util;

	protected String deleteArg = new String();
	
	public Line(Phrase myPhrase, Util util) {
		super();
		this.util = util;
		phraseList.add(myPhrase);
		myPhrase.setParent(this);
	}
	
	public Line(Util util) {
		super();
		this.util = util;
	}
	
	public void addPhrase(Phrase myPhrase) {
		phraseList.add(myPhrase);
		myPhrase.setParent(this);
	}
	
	/**
	 * Returns all LinkPhrases of this line with the given link type.
	 */
	public Vector getAllLinkPhrasesOfType(String linkType) {
		Vector linkPhraseList = new Vector();
		Enumeration e = phraseList.elements();
		Phrase current;
		while (e.hasMoreElements()) {
			current = (Phrase) e.nextElement();			
			// Matches the exact class name, so subclasses of LinkPhrase are deliberately not
			// returned.
			if ((current.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.LinkPhrase"))	&& linkType.equals(((LinkPhrase)current).getLinkType()))
				linkPhraseList.add(current);					
		}
		return linkPhraseList;
	}
	
	public LinkPhrase getLinkByID(String linkID) {
		Enumeration e = phraseList.elements();
		Phrase current;
		while (e.hasMoreElements()) {
			current = (Phrase) e.nextElement();
			// Returns the first phrase that reports the id; later phrases with the same id are
			// never reached.
			if (current.getLinkByID(linkID) != null)
				return current.getLinkByID(linkID);
		}
		return null;

	}
	
	/**
	 * Tests for a completely filled in Line: the line is incomplete
	 * as long as any of its link phrases still has the "required" style.
	 *
	 * @throws PersonalizationException if the line is not complete
	 */
	public boolean isValid() throws PersonalizationException {
		Enumeration e = phraseList.elements();
		Phrase current ;
		while (e.hasMoreElements()) {
			current = (Phrase)e.nextElement();
			// Only a style set explicitly to "required" marks the line incomplete; an unset style
			// counts as "optional". A complete line returns true, never false.
			if ((current instanceof LinkPhrase)&&(((LinkPhrase)current).getStyle().equals("required"))) {
				PersonalizationException pe = new PersonalizationException(0,"ERR_RULE_NOT_COMPLETE",new String[] {});
				throw pe;
			}
		}
		return true;
	}
		
	public void setController(IDeleteableLinkController newController) {
		controller = newController;
	}

	/**
	 * Used to keep track of whether this line can be deleted.
	 */
	public void setDeleteable(boolean flag) {
		deletable = flag;
	}
	
	/**
	 * Used to keep track of whether this line can be deleted.
	 * @param deleteArg argument passed to the delete action
	 */
	public void setDeleteable(boolean flag, String deleteArg) {
		deletable = flag;
		this.deleteArg = deleteArg;
	}

	/**
	 * Indicates whether to mark this line with the classifier name id.
	 */
	public void setInsertClassifierName(boolean insert) {
		insertClassifierName = insert;
	}

	/**
	 * Indicates whether to mark this line with the classifier name id.
	 */
	public boolean getInsertClassifierName() {
		return insertClassifierName;
	}

	/**
	 * Overridden to produce HTML output.
	 * @return java.lang.String
	 */
	public String toString() {
		
		// The first cell holds the delete icon, or a 1pt placeholder so rows stay aligned.
		StringBuffer buf = new StringBuffer("<TR><TD ALIGN=\"CENTER\" BGCOLOR=\"#FFFFFF\" width=\"15\" >");

		if (deletable && controller!=null) {			
			buf.append("<a href=\"javascript:deleteLink('"
				+ controller.getLinkPhrase().getLinkID() + "','"
				+ URLEncoder.encode(controller.getRuleName()) + "','"
				+ URLEncoder.encode(deleteArg) + "');\">");			
			buf.append("<IMG SRC=\"../../images/sm_delete.gif\" border=0 alt=\""
				+ ((UIUtility) util).getString("deleteSection") + "\" title=\""
				+ ((UIUtility) util).getString("deleteSection") + "\">");
			buf.append("</a>");
		} else {
			buf.append("<DIV STYLE=\"font-size:1pt;\">&nbsp;</DIV>");
		}

		buf.append("</TD><TD NOWRAP BGCOLOR=\"#FFFFFF\"");
			
		// The id is emitted only once: rendering resets the flag, so a second toString call omits
		// it.
		if (getInsertClassifierName()) {
			buf.append(" ID=\"classifierName\"");
			setInsertClassifierName(false);
		}
		
		buf.append(">");
		
		// do the indentation stuff here
		if (super.parent!=null) {
			// Indents two spaces per level beyond the first; level 1 or below adds nothing, level
			// 3 adds four spaces.
			for (int i=0; i< super.parent.getIndentationLevel()-1 ;i++) {
				buf.append("&nbsp;&nbsp;");
			}
		}

		Enumeration e = phraseList.elements();
		Phrase current;
		while (e.hasMoreElements()) {
			current = (Phrase) e.nextElement();
			buf.append(current.toString());
		}
		buf.append("</TD></TR>\n");
		return buf.toString();
	}
}
