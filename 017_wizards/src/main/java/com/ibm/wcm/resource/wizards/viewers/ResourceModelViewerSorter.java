/*
 * Sorts viewer elements using only the ViewerSorter superclass; each constructor passes straight
 * through, one with a caller-supplied Collator.
 */
package com.ibm.wcm.resource.wizards.viewers;

import java.text.Collator;

import org.eclipse.jface.viewers.ViewerSorter;

public class ResourceModelViewerSorter extends ViewerSorter
{ 
    public ResourceModelViewerSorter()
    {
        super();
    }
    
    public ResourceModelViewerSorter(Collator comparator_)
    {
        super(comparator_);
    }
}
