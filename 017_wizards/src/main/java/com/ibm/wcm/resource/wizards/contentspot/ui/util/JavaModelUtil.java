package com.ibm.wcm.resource.wizards.contentspot.ui.util;

import org.eclipse.jdt.core.IJavaElement;

/**
 * Helpers on the Java model.
 */
public class JavaModelUtil {

	/**
	 * The element itself or its nearest ancestor of the given kind (such as
	 * IJavaElement.PACKAGE_FRAGMENT), or null.
	 */
	public static IJavaElement findElementOfKind(IJavaElement element, int kind) {
		while (element != null && element.getElementType() != kind)
			element = element.getParent();
		return element;
	}
}
