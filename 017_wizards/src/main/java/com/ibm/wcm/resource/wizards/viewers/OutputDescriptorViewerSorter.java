package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.codegen.schemes.OutputDescriptorImpl;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts OutputDescriptorImpl objects
 */
public class OutputDescriptorViewerSorter extends ViewerSorter {

    private final static String copyright = "Licensed Materials - Property of Sample Vendor\n"
                                            + "\n5724-B88\n"
                                            + "\n\u00a9 Copyright Sample Vendor  2001, 2002";

    private final static Comparator comparator = new OutputDescriptorComparator();
    /**
     * OutputDescriptorViewerSorter constructor comment.
     */
    public OutputDescriptorViewerSorter() {
        super();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerSorter#sort(org.eclipse.jface.viewers.Viewer, java.lang.Object[])
     */
    public void sort(Viewer viewer, Object[] elements) {
        // Sorting replaces the inherited category and label ordering entirely with the comparator.
        Arrays.sort(elements, comparator);
    }

    /**
     * Orders OutputDescriptorImpl objects by output type, ahead of any other objects.
     */
    static class OutputDescriptorComparator implements Comparator {

        /**
         * @return the usual compare method's return, an int that indicates which of the
         * passed in objects is "less" than the other. 
         * @see java.util.Comparator#compare(Object, Object)
         */
        public int compare(Object e1, Object e2) {
            // Descriptors sort before any other object, and non-descriptors compare equal among
            // themselves, so their relative order is left to the stable sort.
            if (e1 instanceof OutputDescriptorImpl) {
                if (e2 instanceof OutputDescriptorImpl) {
                    // Ascending by output type; for example types 2 and 5 give -1, so type 2 is
                    // placed first.
                    if (((OutputDescriptorImpl) e1).getOutputType() > ((OutputDescriptorImpl) e2).getOutputType())
                        return 1;
                    else
                        if (((OutputDescriptorImpl) e1).getOutputType() < ((OutputDescriptorImpl) e2).getOutputType())
                            return -1;
                        else
                            // they are equal
                            return 0;
                } else
                    return -1;
            } else
                if (e2 instanceof OutputDescriptorImpl)
                    return 1;
                else
                    return 0;
        }
    }
}
