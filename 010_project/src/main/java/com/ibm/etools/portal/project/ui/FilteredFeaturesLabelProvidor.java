/*
 * Labels each table row with the label of its WebProjectFeatureData, and with an empty string for
 * a null element.
 */
package com.ibm.etools.portal.project.ui;

import com.ibm.etools.webtools.webproject.WebProjectFeatureData;

import org.eclipse.jface.viewers.LabelProvider;

public class FilteredFeaturesLabelProvidor extends LabelProvider {

	public FilteredFeaturesLabelProvidor() {
		super();
	}

	public String getText(Object obj) {
		return (obj != null) ? ((WebProjectFeatureData) obj).getLabel() : ""; //$NON-NLS-1$
	}

}
