package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.rules.model.RuleArtifact;

/**
 * Indicates the format used to display and manipulate a RuleArtifact instance.
 * This class is intended to be subclassed.
 */
public class ViewFormat 
{

	private static final String copyright =
	"Licensed Materials - Property of Acme\n\n" +
	"5724-B88\n\n" +
	"\u00a9 Copyright Acme Corp.  2001, 2002";

	protected com.ibm.websphere.personalization.rules.model.RuleArtifact model;
	protected ViewFormat parent;
	protected java.lang.String viewType;
	/**
	 * Offset relative to the parent's start; for a root it is the absolute offset.
	 */
	protected int relativeStartOffset = 0;

/**
 *	By default, a view format is at indentation level 0.
 *  @return The indentation level for this view format.
 */
public int getIndentationLevel() 
{
	// Recurses to the root, so every format in a tree reports the root's level, which is 0.
	if(parent == null)
		return 0;
	else
		return parent.getIndentationLevel();
}

public int getStartOffset()
{
	if(parent == null)
		return this.relativeStartOffset;
	// Absolute start is the sum of relative offsets up the chain, e.g. parent at 10 with relative
	// 5 gives 15.
	return parent.getStartOffset() + relativeStartOffset;
}

/**
 * Stored relative to the parent, so set the parent before calling this or the offset is off by the
 * parent's start.
 */
public void setStartOffset(int absoluteOffset)
{
	if(parent == null)
		this.relativeStartOffset = absoluteOffset;
	else 
		this.relativeStartOffset = absoluteOffset - parent.getStartOffset();
}

/**
 * Equals the start, so the base class spans no characters.
 */
public int getEndOffset() {
	return getStartOffset();
}


/**
 *	The "model" is a non-displayable object generated from parsing the text input
 *	and referenced in the generic interface.
 *  @return The model object reflected by this ViewFormat.
 */
public RuleArtifact getModel() 
{
	return model;
}

public void setModel(RuleArtifact artifact) 
{
	model = artifact;
}


/**
 *  @return The formatting for the displayed object at the given character offset.
 */
public ViewFormat getViewFormat(int offset) 
{
	// The end is exclusive: with start 10 and end 15 offsets 10 to 14 match.
	if ((offset < getStartOffset()) || (offset > (getEndOffset()-1))) {
		return null;
	} else {
		return this;
	}
}

/**
 *  @return The formatting for the given RuleArtifact.
 */
public ViewFormat getViewFormat(RuleArtifact artifact) 
{
	if(model == artifact)
		return this;
	return null;
}

/**
 *  Intended to be subclassed.
 *  @return The String representation of this ViewFormat.
 */
public String toString() 
{
	return null;
}

/**
 *  Intended to be subclassed.
 *  @return The <link> with the given linkID.
 */
public LinkPhrase getLinkByID(String linkID) 
{
	return null;
}

/**
 * @return a parent ViewFormat that has the given view type.
 */
public ViewFormat getAncestorWithViewType(String type) {
  	// Starts at the parent, so this format itself is never matched; type must not be null.
  	ViewFormat ancestor = getParent();
  	if(ancestor != null) {
  		if(type.equals(ancestor.getViewType())) {
  			return ancestor;
  		} else
  			return ancestor.getAncestorWithViewType(type);
  	} else
  		return null;
  }
/**
 * @return a view type for this view format.
 */
public String getViewType() {
	return viewType;
 }

	public void setViewType(String vt) {
	viewType = vt;
 }

  /**
 * @return a parent view format
 */
  public ViewFormat getParent() {
  	return parent;
  }

  public void setParent(ViewFormat parent) 
  {
  	this.parent = parent;
  }

 
}
