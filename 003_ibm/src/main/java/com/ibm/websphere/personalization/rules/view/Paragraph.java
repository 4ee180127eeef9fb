/*
 * Nests view formats like its parent class, but adds its own indentation level, one by default, to
 * its parent's, so each enclosing paragraph indents its contents one step further.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PznConstants;

/*
 * This class defines the paragraphs for consistency in column alignment.
 */
public class Paragraph extends ParentViewFormat implements PznConstants {
	private static final java.lang.String copyright = 
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	protected int indentationLevel = 0;

	public Paragraph() {
		indentationLevel = 1;
	}

	public int getIndentationLevel() {
		// Sums along the parent chain, e.g. a paragraph inside a top-level paragraph gives 1 + 1 =
		// 2.
		return (parent == null ? indentationLevel : (indentationLevel + parent.getIndentationLevel())); 
	}

	public void setIndentationLevel(int indentLevel) {
		indentationLevel = indentLevel; 
	}
}
