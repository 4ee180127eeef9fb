/*
 * Lets add-ins and generators evaluate template expressions to strings or booleans and reach the
 * web project feature.
 */
package com.ibm.etools.portal.feature.template;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;

public interface IPortletTemplate {

	public String evaluateStringValue(String value);
	public boolean evaluateBooleanValue(String valueOrId);
	public IWebProjectFeature getWebProjectFeature();
}
