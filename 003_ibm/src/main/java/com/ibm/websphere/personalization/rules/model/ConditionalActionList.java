package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Conditional Action List: an action list that may also hold
 * binding profilers:
 *   <profiler ... />
 *   OR
 *   <inlineProfiler ... />
 * 
 */
public class ConditionalActionList extends ActionList {

	private static final String copyright = 
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor Corp.  2001, 2002";
	
	/**
	 * Null until first read or DOM load; getIBindingProfilers creates an empty Vector lazily, and
	 * reset stores null again.
	 */
	protected Vector iBindingProfilers;  
	
public ConditionalActionList() {
  super();
}

/**
 * This method expects the passed in iBindingProfilerType to contain the XML tag name 
 * of an 'IBindingProfiler' i.e.:
 *  'profiler'
 *  'inlineProfiler'
 */
public IBindingProfiler createIBindingProfiler(String iBindingProfilerType) {

  // Any tag other than "profiler", including null or a misspelling, yields an inline profiler.
  if ( "profiler".equals( iBindingProfilerType ) )
    return new BindingProfiler();
  else 
    return new BindingInlineProfiler();

}

/**
 * Starts; transforms to DOM; and stops.
 */
public void generateContentsToDOM(Element parent) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "generateContentsToDOM");
  
  // Action list content is written first, so profiler elements always follow it under the same
  // parent.
  super.generateContentsToDOM(parent);

  // Read directly rather than through the getter so generating XML does not create an empty Vector
  // as a side effect.
  Vector iBindingProfilers = this.iBindingProfilers;

  // Then transform the IBindingProfilers
  if (null!=iBindingProfilers)
  	for (int i = 0; i < iBindingProfilers.size(); i++)
  		((IBindingProfiler)iBindingProfilers.elementAt(i)).generateToDOMParent(parent);

}


/** 
  * Get the names of the elements that represent IBindingProfilers
  **/
public static Vector getIBindingProfilerNames() {

  // A new Vector on each call, so callers may change it; names must match the tags
  // createIBindingProfiler tests.
  Vector iBindingProfilerNames = new Vector();
  iBindingProfilerNames.addElement("profiler");
  iBindingProfilerNames.addElement("inlineProfiler");

  return iBindingProfilerNames;
}


/**
 * @return java.util.Vector
 */
public java.util.Vector getIBindingProfilers() {

  // Lazy creation means callers never see null here, even after reset or
  // setIBindingProfilers(null).
  if (null==iBindingProfilers)
    iBindingProfilers = new Vector();

  return iBindingProfilers;
}

/**
 * @param actionNames java.util.Vector
 * @param typedActions java.util.Hashtable
 * @return boolean
 */
public boolean hasOtherTypedActions(Vector actionNames, Hashtable typedActions) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "hasOtherTypedActions");
  
  boolean hasOtherTypedActions = false;

  // Profilers are only checked when the list itself has no other typed actions; the loop stops at
  // the first match.
  if (super.hasOtherTypedActions(actionNames, typedActions))
    hasOtherTypedActions = true;
  else {
    Vector iBindingProfilers = getIBindingProfilers();
    IBindingProfiler iBindingProfiler;
    int i = 0;
    while ((!hasOtherTypedActions) && (i < iBindingProfilers.size())) {
      iBindingProfiler = (IBindingProfiler)iBindingProfilers.elementAt(i);
      if (iBindingProfiler.hasOtherTypedActions(actionNames, typedActions))
        hasOtherTypedActions = true;
      i++;
    }
  }

  if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "hasOtherTypedActions", new Boolean(hasOtherTypedActions));

  return hasOtherTypedActions;
}

/**
 * @param typedActions java.util.Hashtable
 * @return boolean
 */
public boolean hasTypedActions(Hashtable typedActions) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "hasTypedActions", typedActions);
  
  boolean hasTypedActions = false;

  // Same short-circuit as hasOtherTypedActions: the list first, then profilers until one matches.
  if (super.hasTypedActions(typedActions))
    hasTypedActions = true;
  else {
    Vector iBindingProfilers = getIBindingProfilers();
    IBindingProfiler iBindingProfiler;
    int i = 0;
    while ((!hasTypedActions) && (i < iBindingProfilers.size())) {
      iBindingProfiler = (IBindingProfiler)iBindingProfilers.elementAt(i);
      if (iBindingProfiler.hasTypedActions(typedActions))
        hasTypedActions = true;
      i++;
    }
  }

  if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "hasTypedActions", new Boolean(hasTypedActions));

  return hasTypedActions;
}

/**
 * Pull out all the profilers & generate the elements
 */
public void initializeFromDOM(Element parent) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "initializeFromDOM");
  
  IBindingProfiler iBindingProfiler;
  Element element;
  
  super.initializeFromDOM(parent);

  // Replaces any earlier profilers, so loading twice does not duplicate them.
  iBindingProfilers = new Vector();

  Vector children = getDOMChildElements( parent, getIBindingProfilerNames() );

  for (Enumeration children_enum = children.elements(); 
       children_enum.hasMoreElements();  ){
    element = (Element)children_enum.nextElement();
    // The profiler is added before it is initialized; a failure during its initialization leaves a
    // partial entry in the list.
    iBindingProfiler  = createIBindingProfiler(element.getTagName());
    iBindingProfilers.addElement(iBindingProfiler);
    iBindingProfiler.initializeFromDOM(element);
  }
}

/**
 * Runs to check if the list and its profilers are empty.
 * @return boolean
 */
public boolean isEmpty() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "isEmpty");
  
  // Empty only when both the inherited actions and the profiler list are empty.
  boolean isEmpty = super.isEmpty() && getIBindingProfilers().isEmpty();
  
  if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "isEmpty", new Boolean(isEmpty));

  return isEmpty;
}

/**
 * Runs to check if any info has been entered in the list.
 * @return boolean
 */
public boolean hasData() {
  boolean hasData = false;
  Vector children = getIBindingProfilers();
 
  // The null test cannot succeed here because the getter never returns null.
  hasData = super.hasData() || !(null == children || children.isEmpty());
   
  return hasData;
}

/**
 * Runs to check to see if the list and all its profilers are valid.
 * @return boolean
 */
public boolean isValid() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "isValid");
  
  boolean isValid = super.isValid();

  IBindingProfiler kid = null;

  Vector children = getIBindingProfilers();
  // Stops at the first invalid profiler; an empty profiler list leaves the inherited result
  // unchanged.
  for (int i = 0; isValid && (i < children.size()); i++) {
    kid = (IBindingProfiler)children.elementAt(i);
	isValid = isValid && kid.isValid();
  }
   
  if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "isValid", new Boolean(isValid));

  return isValid;
}

/**
 * Removes the typed actions here and in all profilers.
 * @param typedActions java.util.Hashtable
 */
public void removeAllTypedActions( Hashtable typedActions ) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "removeAllTypedActions", typedActions);
  
  super.removeAllTypedActions(typedActions);

  Vector subBindings = getIBindingProfilers();
  
  for (int i = 0; i < subBindings.size(); i++) {
    IBindingProfiler bindingProfiler = (IBindingProfiler)subBindings.elementAt(i);
    bindingProfiler.removeAllTypedActions(typedActions);
  }

}

/**
 * Resets the list and drops all profilers.
 */
public void reset() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "reset");
  
  super.reset();
  setIBindingProfilers(null);
}

/**
 * Replaces the profilers with the given one, copied from the first old profiler.
 */
public void resetProfilers(IBindingProfiler copiedFromProfiler) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "resetProfilers", copiedFromProfiler);

  // Need to reset the cached bindings
  super.setActionRefs(null);
  
  Vector oldprofilers = getIBindingProfilers(); // Before we nuke them
  Vector newprofilers = new Vector();
  
  if (null!=copiedFromProfiler) {
  	// Only the first old profiler is copied from; any others are discarded.
  	if (oldprofilers.size()>0) {
  	  IBindingProfiler oldProfiler = 
  	  	(IBindingProfiler) oldprofilers.firstElement();
      copiedFromProfiler.pseudoCopyFrom(oldProfiler);
  	}
    // With a null argument the list ends up empty, not null.
    newprofilers.addElement(copiedFromProfiler);
  }
  setIBindingProfilers(newprofilers);
  
}

/**
 * Resets the order groups of all profilers.
 */
public void resetOrderGroups() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "resetOrderGroups");
  
  Vector profilers = getIBindingProfilers();
  IBindingProfiler prof;
  for (Enumeration e = profilers.elements(); e.hasMoreElements();) {
    prof = (IBindingProfiler)e.nextElement();
    prof.resetOrderGroups();
  }
}

public void setActionRefs(Vector newActionbindings) {
  // Action refs and profilers exclude each other: setting one clears the other.
  setIBindingProfilers(null);
  super.setActionRefs(newActionbindings);
}

public void setProfilers(Vector newProfilers) {
  setIBindingProfilers(newProfilers);
}

public void setIBindingProfilers(Vector newIBindingProfilers) {
  // Need to reset the cached bindings
  super.setActionRefs(null);
  iBindingProfilers = newIBindingProfilers;
}

  
public String[] getReferencedActionNames() {		
  // Names are concatenated without removing duplicates, e.g. 2 own names plus profilers with 1 and
  // 3 gives 6.
  String[] thisNames = super.getReferencedActionNames();  
  
  Vector profilers = getIBindingProfilers();
  for (int i = 0; i < profilers.size(); i ++) {
  	IBindingProfiler profiler = (IBindingProfiler) profilers.elementAt(i);
  	String[] kidNames = profiler.getReferencedActionNames();
  	
  	String[] tmpNames = new String[thisNames.length + kidNames.length];
  	System.arraycopy(thisNames, 0, tmpNames, 0, thisNames.length);
  	System.arraycopy(kidNames, 0, tmpNames, thisNames.length, kidNames.length);
    thisNames = tmpNames;
  }
  
  return thisNames;
}

public String[] getReferencedProfilerNames() {  
  // Only profilers supply profiler names; the inherited list contributes none.
  String[] thisNames = new String[0];
  
  Vector profilers = getIBindingProfilers();
  for (int i = 0; i < profilers.size(); i ++) {
  	IBindingProfiler profiler = (IBindingProfiler) profilers.elementAt(i);
  	String[] kidNames = profiler.getReferencedProfilerNames();
  	
  	String[] tmpNames = new String[thisNames.length + kidNames.length];
  	System.arraycopy(thisNames, 0, tmpNames, 0, thisNames.length);
  	System.arraycopy(kidNames, 0, tmpNames, thisNames.length, kidNames.length);
    thisNames = tmpNames;
  }
  
  return thisNames;
}


/**
 * Deletes the reference here and in all profilers;
 * profilers that are the reference are removed.
 */
public void deleteReference(String refID)
{
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "deleteReference", refID);
  
  super.deleteReference(refID);

  Vector iBindingProfilers = getIBindingProfilers();
  
  if (null != iBindingProfilers) {
	// Locks the same Vector the getter returned, since the getter has already ensured the field is
	// non-null.
	synchronized(this.iBindingProfilers) {
	  IBindingProfiler profiler = null;
	  // Walks backward so removing index i does not shift the elements still to be visited.
	  for (int i = iBindingProfilers.size()-1; i >=0; i--) {
		profiler = 
		  (IBindingProfiler)iBindingProfilers.elementAt(i);
		if (null != profiler) {          
		  // A profiler that is the reference is removed whole; only the others are searched
		  // deeper.
		  if (profiler.isReferenceTo(refID))  // Delete the one that's affected
			iBindingProfilers.remove(i);
		  else                            // Tell the others to look for references further down the chain
			profiler.deleteReference(refID);
		}
	  }
  	}
  }
}

/**
 * Renames the reference here and in all profilers.
 */
public void renameReference(String refID, String newID) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "renameReference", new String[]{refID, newID});
  
  super.renameReference(refID, newID);

  Vector iBindingProfilers = getIBindingProfilers();
  
  if (null != iBindingProfilers) {
	for (int i = 0; i < iBindingProfilers.size(); i++) {
	  ((IBindingProfiler)iBindingProfilers.elementAt(i)).renameReference(refID, newID);
	}
  }
}

/*
 * This method tells that this class is to use the name <otherwiseActions> by default.
 */
	public String getDefaultTagName() {	
		
		// The tag used when no tag name is supplied.
		return "otherwiseActions";
		
	}
	/**
	 * Sets a tag name other than the default given by getDefaultTagName.
	 */
	public ConditionalActionList(String tagName) {		
		super();
		this.setTagName(tagName);
	}
}
