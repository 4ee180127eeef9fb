/*
 * Returns the first ten characters of a UUID string, reusing one stored identifier unless a
 * parameter asks for a new one.
 */
package com.ibm.etools.portal.feature.builtin;

import com.ibm.etools.portal.feature.addin.IPortletTemplateAddin;
import com.ibm.etools.portal.feature.template.IPortletTemplate;

import org.eclipse.core.internal.utils.UniversalUniqueIdentifier;

public class UidGenerator implements IPortletTemplateAddin {

	private UniversalUniqueIdentifier uid = new UniversalUniqueIdentifier();

	public String invoke(String[] parameters, IPortletTemplate template) {
		UniversalUniqueIdentifier id = uid;
		// Any parameter yields a fresh identifier; only a first parameter of "true" also keeps it
		// for later calls.
		if (parameters.length > 0) {
			id = new UniversalUniqueIdentifier();
			if ("true".equals(parameters[0])) {
				uid = id;
			}	
		}		
		String idText = id.toString();
		return idText.substring(0, 10);
	}
	
}
