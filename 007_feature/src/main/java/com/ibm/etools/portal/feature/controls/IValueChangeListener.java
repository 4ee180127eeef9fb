/*
 * Callback that receives the control whose value changed.
 */
package com.ibm.etools.portal.feature.controls;

public interface IValueChangeListener {

	public void valueChanged(ITemplateControl control);
	
}
