package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ParentViewFormat extends ViewFormat implements PznConstants {
	private static final java.lang.String copyright = 
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Created lazily by getLinksTable; may stay null when no link was added.
	 */
	protected Hashtable linksTable;
	protected Vector nestedViewFormatList;

	/**
	 * Appends a nested view format.
	 */
	protected void addNestedViewFormat(ViewFormat viewFormat) {
		nestedViewFormatList.addElement(viewFormat);
		// The parent is set before offsets are updated so the child can resolve offsets through
		// it.
		initializeChild(viewFormat);
// Update the offsets of the view formats following the new one
		updateViewOffsetsAfter(viewFormat);
	}
	
	/**
	 * Returns the links table of this view format.
	 *
	 * If no links have been entered, then links table has to be
	 * instantiated.
	 */
	protected Hashtable getLinksTable() {
		if(linksTable == null)
			linksTable = new Hashtable();

		return linksTable;
	}

	/**
	 * Adds a nested view format after the reference format.
	 */
	protected void addNestedViewFormatAfter(ViewFormat viewFormat, ViewFormat anchorViewFormat) {
		int anchorIndex = nestedViewFormatList.indexOf(anchorViewFormat);
		
		// An unknown anchor falls back to appending at the end.
		if (anchorIndex == -1)
			addNestedViewFormat(viewFormat);
		else {
			nestedViewFormatList.insertElementAt(viewFormat, anchorIndex + 1);
			initializeChild(viewFormat);
// Udpate all view format with startoffsets beyond that of the anchor format
			updateViewOffsetsAfter(viewFormat);
		}
	}
	
	/**
	 * This method initializes and actually updates the parent variable
	 * @param viewFormat a viewFormat
	 */
	protected void initializeChild(ViewFormat viewFormat) {
		viewFormat.setParent(this);
	}
	
	/**
	 * This method is meant to be left as it is...only particular formats
	 * must have some meaningful implementation associated with them
	 *
	 * @param viewFormat - viewFormat
	 */
	protected void updateViewOffsetsAfter(ViewFormat viewFormat) {
	}
	
	/**
	 * Adds a nested view format before the reference format.
	 */
	protected void addNestedViewFormatBefore(ViewFormat viewFormat, ViewFormat anchorViewFormat) {
		int anchorIndex = nestedViewFormatList.indexOf(anchorViewFormat);

		// Unlike the after variant, an unknown anchor appends without setting the parent or
		// updating offsets.
		if (anchorIndex == -1)
			nestedViewFormatList.addElement(viewFormat);
		else {
			nestedViewFormatList.insertElementAt(viewFormat, anchorIndex);
			initializeChild(viewFormat);
			updateViewOffsetsAfter(viewFormat);
		}
	}
	
	/** 
	 * Gets the end offset of the view. This is the endOffset of the last nested
	 * format.
	 */
	public int getEndOffset() {
		int endOffset = 0;	

		// An empty container takes its end offset from its own base value.
		if (nestedViewFormatList.isEmpty())
			endOffset = super.getEndOffset();
		else {
			ViewFormat lastViewFormat = (ViewFormat) nestedViewFormatList.lastElement();
			endOffset = lastViewFormat.getEndOffset();
		}

		return endOffset;
	}

	/**
	 * Gets the viewFormat at offset.
	 *
	 * @param offset - an int value for the offset.
	 * @return the viewFormat at offset.
	 */
	public ViewFormat getViewFormat(int offset) {
		for (Enumeration viewFormats = nestedViewFormatList.elements(); viewFormats.hasMoreElements(); ) {
			ViewFormat viewFormat = (ViewFormat)viewFormats.nextElement();
			viewFormat = viewFormat.getViewFormat(offset);
			if (viewFormat != null)
				return viewFormat;
		}
		return null;
	}

	/**
	 * Update the view offsets after viewFormat has been rehydrated or modified.
	 */
	protected void updateViewOffsetsFor(ViewFormat viewFormat) {
		int index = nestedViewFormatList.indexOf(viewFormat);

		if (index == -1)
			return;
		else {
			// The first child starts where this container starts.
			if (index == 0)
				viewFormat.setStartOffset(getStartOffset());
			else
				viewFormat.setStartOffset(((ViewFormat) nestedViewFormatList.elementAt(index - 1)).getEndOffset());
			updateViewOffsetsAfter(viewFormat);
		}
	}

	/**
	 * Returns the `direct' child view format that contains ruleArtifact.
	 */
	protected ViewFormat getChildViewFormat(RuleArtifact ruleModel) {
		for (Enumeration viewFormats = nestedViewFormatList.elements(); viewFormats.hasMoreElements(); ) {
			ViewFormat viewFormat = (ViewFormat)viewFormats.nextElement();
			viewFormat = viewFormat.getViewFormat(ruleModel);
			if (viewFormat != null)
				return viewFormat;
		}
		return null;
	}
	/**
	 * Gets the viewFormat containing the rule model.
	 *
	 * @param ruleModel - a RuleModel object.
	 * @return the ViewFormat for ruleModel.
	 */
	public ViewFormat getViewFormat(RuleArtifact ruleModel) {
		if (model == ruleModel)
			return this;
		else
			return getChildViewFormat(ruleModel);
	}

	/**
	 * Deletes a nested view format.
	 */
	protected void deleteNestedViewFormat(ViewFormat viewFormat) {
		// Removal only happens when a neighbour exists: a sole child is never removed, and the
		// first child is removed only when a following one exists.
		int index = nestedViewFormatList.indexOf(viewFormat);
		int deletableIndex = index;
		ViewFormat anchorViewFormat = null;

		if (index == -1)
			return;

// Find a previous view format to serve as an anchor
		if (index > 0) {
			anchorViewFormat = (ViewFormat) nestedViewFormatList.elementAt(index - 1);
			if (anchorViewFormat != null) {
				nestedViewFormatList.removeElementAt(deletableIndex);
			}				
		}
		if (anchorViewFormat != null)
			;
		else if (index < nestedViewFormatList.size() - 1) {
	// If no previous view format to anchor, try and set a after view format
			anchorViewFormat = (ViewFormat) nestedViewFormatList.elementAt(index + 1);
			if (anchorViewFormat != null) {
				nestedViewFormatList.removeElementAt(deletableIndex);
			}
		} 
	}

	/** 
	* Gets the index of the viewFormatType starting at 0.
	*/
	protected int getIndexOfViewFormatOfType(int viewFormatType) {
		return 0;
	}
	
	/**
	 * Returns the position among all nested children, not among those of the given type; -1 when
	 * none of that type exists or the format is not a direct child.
	 */
	protected int getIndexOfViewFormatOfType(ViewFormat viewFormat) {
		int index = 0;
		Vector viewFormatList = getAllViewFormatsOfType(viewFormat.getViewType()); 
		if (!viewFormatList.isEmpty()) {
			for (Enumeration theViewFormat = nestedViewFormatList.elements(); theViewFormat.hasMoreElements(); index++) {
				if ((ViewFormat) theViewFormat.nextElement() == viewFormat)
					return index; 
			}
		}
		return -1;
	}

	/** 
	 * Replaces a viewFormat in the list.
	 */
	protected void replaceNestedViewFormat(ViewFormat oldViewFormat, ViewFormat newViewFormat) {
		int index = nestedViewFormatList.indexOf(oldViewFormat);
		if (index != -1) {
			nestedViewFormatList.setElementAt(newViewFormat, index);
			initializeChild(newViewFormat);
			updateViewOffsetsAfter(newViewFormat);
		}
	}

	/**
	 * Gets all the viewFormats of the viewFormatType in this parentViewFormat.
	 *
	 * @param viewFormatType - a String argument.
	 * @return a Vector of all ViewFormatType objects in the parent view format.
	 */
	protected Vector getAllViewFormatsOfType(String viewFormatType) {
		Vector viewFormatList = new Vector();
		for (Enumeration theViewFormat = nestedViewFormatList.elements(); theViewFormat.hasMoreElements(); ) {
			Object viewFormat = theViewFormat.nextElement();
			if (viewFormatType.equals(((ViewFormat)viewFormat).getViewType()))
				viewFormatList.add(viewFormat);
			// Recursion matches exact class names, so subclasses of ParentViewFormat other than
			// Paragraph are not searched.
			if ((viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.ParentViewFormat"))
				|| (viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.Paragraph"))) {
				Vector vecViewFormat = ((ParentViewFormat)viewFormat).getAllViewFormatsOfType(viewFormatType);
				if (!vecViewFormat.isEmpty())
					viewFormatList.addAll(vecViewFormat);
			}
		}
		return viewFormatList;
	}
	
	/**
	 * Gets the first ViewFormat of the type provided
	 *
	 * @param viewFormatType - a String argument containing type of the view format to be searched.
	 * @return the first ViewFormat of the type specified
	 */
	protected ViewFormat getFirstViewFormatOfType(String viewFormatType) {
		Vector viewFormatsList = getAllViewFormatsOfType(viewFormatType);
		if (!viewFormatsList.isEmpty())
			return (ViewFormat)viewFormatsList.firstElement();
		return null;
	}

	/**
	 * Gets the last ViewFormat of the type provided
	 *
	 * @param viewFormatType - a String argument containing type of the view format to be searched.
	 * @return the last ViewFormat of the type specified
	 */	
	protected ViewFormat getLastViewFormatOf(String viewFormatType) {
		ViewFormat viewFormat = null;
		Vector viewFormatList = getAllViewFormatsOfType(viewFormatType);
		if (!viewFormatList.isEmpty())
			viewFormat = (ViewFormat)viewFormatList.lastElement();
		return viewFormat;
	}

	/**
	 * Gets the ViewFormat of the type provided at the given index
	 *
	 * @param viewFormatType - a String argument containing type of the view format to be searched.
	 * @param index - the position among the view formats of that type.
	 * @return the ViewFormat of the type specified at index
	 */
	protected ViewFormat getViewFormatOfTypeAt(String viewFormatType, int index) {
		Vector viewFormatList = getAllViewFormatsOfType(viewFormatType);
		// The index is not range checked; an index past the matching formats throws.
		if (!viewFormatList.isEmpty())
			return (ViewFormat)viewFormatList.elementAt(index);
		return null;
	}

	/**
	 * Returns the text of all nested view formats concatenated.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer("");
		for (Enumeration s = nestedViewFormatList.elements(); s.hasMoreElements(); ) {
			strBuf.append(s.nextElement().toString());
		}
		return strBuf.toString();	
	}

	public ParentViewFormat() {
		if (nestedViewFormatList == null)
			nestedViewFormatList = new Vector();	
	}

	public LinkPhrase getLinkByID(java.lang.String linkId) {
		LinkPhrase requiredLink = null;
		// Links found in this container's own table are used first; otherwise direct children are
		// searched in order and the first match wins.
		if (linksTable == null || !linksTable.containsKey(linkId)) {

			for (Enumeration nestedViewFormats = nestedViewFormatList.elements(); nestedViewFormats.hasMoreElements(); ) {
				ViewFormat currentViewFormat = (ViewFormat)nestedViewFormats.nextElement();
				if(currentViewFormat.getLinkByID(linkId) != null) {
					requiredLink = currentViewFormat.getLinkByID(linkId);
					break;
				}
			}
		}
		else {
			requiredLink = (LinkPhrase)linksTable.get(linkId);
		}
		return requiredLink;
	}

	public int getIndentationLevel() {
		return (parent == null ? 0 : parent.getIndentationLevel()); 
	}

	protected Vector getAllLinkPhrasesOfType(java.lang.String linkType) {
		Vector linkPhraseList = new Vector();

		for (Enumeration viewFormats = nestedViewFormatList.elements(); viewFormats.hasMoreElements(); ) {
			Object viewFormat = viewFormats.nextElement();
			if ((viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.LinkPhrase"))) {
				if (linkType.equals(((LinkPhrase)viewFormat).getLinkType()))
					linkPhraseList.add(viewFormat);
			}

			if ((viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.ParentViewFormat"))
				|| (viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.Paragraph"))) {
				Vector vecLinkPhrase = ((ParentViewFormat)viewFormat).getAllLinkPhrasesOfType(linkType);
				if (!vecLinkPhrase.isEmpty())
					linkPhraseList.addAll(vecLinkPhrase);
			}
			else
				if ((viewFormat.getClass().getName().equals("com.ibm.websphere.personalization.rules.view.Line"))) {
					Vector vecLinkPhrase = ((Line)viewFormat).getAllLinkPhrasesOfType(linkType);
					if (!vecLinkPhrase.isEmpty())
						linkPhraseList.addAll(vecLinkPhrase);
				}
		}
		return linkPhraseList;
	}

	/**
	 * Checks that the user has made all the required entries: throws an
	 * exception if any nested link phrase still has the style required.
	 *
	 * @return true if there are no required links
	 */
	public boolean isValid() throws PersonalizationException {
		for (Enumeration formats = nestedViewFormatList.elements(); formats.hasMoreElements(); ) {
			Object viewFormat = formats.nextElement();
			// The first required link found throws; nested containers and lines are checked
			// recursively and throw the same way.
			if ((viewFormat instanceof LinkPhrase) && (((LinkPhrase)viewFormat).getStyle().equals("required"))) {
				PersonalizationException pe = new PersonalizationException(0, "ERR_RULE_NOT_COMPLETE", new String[0]);
				throw pe;
			}
			else if (viewFormat instanceof ParentViewFormat) {
				((ParentViewFormat)viewFormat).isValid();
			}
			else if (viewFormat instanceof Line) {
				((Line)viewFormat).isValid();
			}
		}
		return true;
	}

	protected void addLink(LinkPhrase link) {
		getLinksTable().put(link.getLinkID(), link);
	}
}
