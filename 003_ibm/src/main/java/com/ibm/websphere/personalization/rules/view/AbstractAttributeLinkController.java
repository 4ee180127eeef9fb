package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.ui.util.Util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class acts as a base controller for attribute links.
 *
 */
public abstract class AbstractAttributeLinkController implements PznConstants, IAttributeLinkController {


	private static final String copyright = "Licensed Materials - Property of Northwind Labs\n" +
			"\n" +
			"5724-B88\n" +
			"\n" +
			"\u00A9 Copyright Northwind Labs  2001, 2002";

/**
 * Returns the display string for a bean property, made of the readable form
 * of the resource followed by the property name.
 *
 * @return The display string for the bean property.
 * @param beanName The name of the Java Bean class.
 * @param propertyName The name of the property.
 * @param pznContextId The personalization context id of the bean.
 */
public static String getBeanDisplayString (String beanName, String propertyName, String pznContextId, String propertyType, boolean isCurrentInstance, Locale locale) {
	// Example: bean "com.x.User" with property "name", not current, gives "User.name".
	return getResourceDisplayString(beanName, pznContextId, propertyType, isCurrentInstance, locale) + "." + propertyName;
}

/**
 * Method for creating readable forms of resource properties
 *	@param beanName String form of the bean class name that has the property
 * @param propertyName String form of the property name
 * @return String form of the display name for the property
 */
protected static String getPropertyDisplayName(String beanName, String propertyName, Cmcontext cmcontext) {
	// Beans are loaded through the project class loader so that classes outside the application
	// classpath can be resolved.
	ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
	try {
		// The class is not initialized here, so static initializers do not run just for
		// introspection.
		Class beanClass = Class.forName(beanName, false, loader);
		StringBuffer displayName = new StringBuffer();
		PropertyDescriptor[] descriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
		PropertyDescriptorTree tree = new PropertyDescriptorTree(descriptors, true, loader);
		
		// Nested paths such as "address.city" must be expanded in the tree first, or findElement
		// cannot reach the inner levels.
		if (propertyName.indexOf(".") != -1) {
			tree.makeVisible(propertyName);
		}
		  
		StringBuffer index = new StringBuffer();
		
		// Each step looks up the cumulative dotted path, for example "address" then
		// "address.city", and joins the display names of the steps with dots.
		StringTokenizer strtok = new StringTokenizer(propertyName,".");
		while (strtok.hasMoreTokens()) {
			index.append(strtok.nextElement());
			IndexedElement current = tree.findElement(index.toString());
			// An unknown segment is thrown as PersonalizationException so that it falls into the
			// same catch as the load failures.
			if (current == null) throw new PersonalizationException();
			displayName.append(((PropertyDescriptorTree)current.getValue()).getNodeValue().getDisplayName());
			if (strtok.hasMoreElements()) {
				index.append(".");
				displayName.append(".");
			}
		}

		return displayName.toString();
	}
	catch (ClassNotFoundException cfne) {
		// On any failure the raw property name is returned, so callers always get a displayable
		// string.
		return propertyName;
	}
	catch (IntrospectionException ie) {
		return propertyName;
	}
	catch (PersonalizationException pe) {
		return propertyName;
	}
}

/**
 * Returns the readable form for a particular resource.
 *
 * @param beanName The name of the Java Bean class.
 * @param pznContextId The personalization context id of the bean.
 */
public static String getResourceDisplayString (String beanName, String pznContextId, String propertyType, boolean isCurrentInstance, Locale locale) {
	String beanClean;
	Util util = new Util();
	util.setResourceBundle(locale);

	// The known built-in resources get localized names; request, category and action beans pick
	// between two names by property type or context id.
	if (DATE_CLASS.equals(beanName)) {
		beanClean = util.getString("NAME_DATE");
	} else if (SESSION.equals(beanName)) {
		beanClean = util.getString("NAME_SESSION");
	} else if (PORTLET.equals(beanName)) {
		beanClean = util.getString("NAME_PORTLET_ATTRS");
	} else if (REQUEST.equals(beanName)) {
		if ("requestAttribute".equals(propertyType)) {
			beanClean = util.getString("NAME_REQUEST_ATTRS");
		}
		else {
			beanClean = util.getString("NAME_REQUEST_PARAMS");
		}
	} else if (CATEGORY.equals(beanName)) {
		if ("pzn.catbean".equals(pznContextId)) {
			beanClean = util.getString("categoryBean");
		}
		else {
			beanClean = util.getString("categoryCount");
		}
	} else if (ACTION.equals(beanName)) {
		if ("pzn.actbean".equals(pznContextId)) {
			beanClean = util.getString("actionBean");
		}
		else {
			beanClean = util.getString("actionCount");
		}
	} else if (BROWSER.equals(beanName)) {
		beanClean = util.getString("browserCapability");
	} else {
		// Other beans show their simple class name, for example "com.x.User" gives "User"; a name
		// without a dot is kept whole.
		int j = beanName.lastIndexOf(".");
		// lastIndexOf never returns a value at or beyond the length, so only the j >= 0 test can
		// fail.
		if (j >= 0 && j < beanName.length()) {
			beanClean = beanName.substring(j+1,beanName.length());
		}
		else {
			beanClean = beanName;
		}
	}
	
	if (isCurrentInstance) {
		// The "current" resource string wraps the name as its single argument.
		beanClean = util.getString("current", new Object[] {beanClean});
	}
	
	return beanClean;
}

/**
 * Returns the readable form for a particular resource.
 *
 * @param resourceInfo An IResourceClassInfo instance that indicates the resource.
 */
public static String getResourceDisplayString(IResourceClassInfo resourceInfo, Locale locale) {
	// Only a Boolean TRUE in the metadata counts; a missing or other value means not current.
	boolean current = Boolean.TRUE.equals(resourceInfo.getMetadata("current"));
	return getResourceDisplayString(resourceInfo.getResourceName(), resourceInfo.getPznContextId(),
										(String)resourceInfo.getMetadata("propertyType"), current, locale);
}

public abstract boolean isValueSupported();

public abstract boolean isArithmeticSupported();

public abstract boolean isQuantifiableSupported();

/**
 * Checks whether the provided resource is valid for this controller's assignment operations.
 *
 * @param info The resource class information being checked.
 * @return true If the resource is valid for this dialog's assignment operations; false otherwise.
 */
public abstract boolean checkForClass(IResourceClassInfo info);
public abstract String[] getFilteredPropertyTypes(IResourceClassInfo resourceClassInfo, boolean onlyQuantifiable, boolean isValueExpression);

public abstract PropertyDescriptor[] getFilteredPropertyDescriptors(IResourceClassInfo resourceClassInfo) throws PersonalizationException;

/**
 * Sets the CmContext for this controller
 *
 * @param context The CmContext reference.
 */
public abstract void setCmcontext(Cmcontext context);

/**
 * Returns the CmContext for this controller
 *
 * @return The current CmContext reference.
 */
public abstract Cmcontext getCmcontext();

/**
 * Returns the rule name
 *
 * @return The rule name
 */
public abstract String getRuleName();

/**
 * Returns the link phrase
 *
 * @return The link phrase
 */
public abstract LinkPhrase getLinkPhrase();

/**
 * Sets the LinkPhrase for this controller
 *
 * @param phrase The link phrase reference.
 */
public abstract void setLinkPhrase(LinkPhrase phrase);

/**
 * Sets the rule name
 *
 */
public abstract void setRuleName(String ruleName);

public abstract IRuleDialogBean createIRuleDialogBean() throws PersonalizationException;

/**
 * This method performs the processing necessary to perform the assignment operation between the provided object
 * and the attribute resource object.
 *
 * @param obj A resource object of a type supported by this controller.
 */
public abstract void process(Object obj) throws PersonalizationException;

/**
 * This method returns true if the specified object is a valid input for this type of link.
 *
 * @param obj A resource object to check for validity
 *
 * @return <code>true</code> if the specified object is valid, <code>false</code>
 * otherwise.
 * @throws PersonalizationException Thrown if an object of this type cannot be checked.
 */
public abstract boolean isValid(Object obj) throws PersonalizationException;

/**
 * The tooltip for the target side of the link.
 */
public abstract String getTargetTooltip();

/**
 * The height for an image to be positioned at the target side of the link, if any.
 */
public abstract String getTargetHeight();

/**
 * The width for an image to be positioned at the target side of the link, if any.
 */
public abstract String getTargetWidth();

/**
 * The source file path for an image to be positioned at the target side of the link.
 */
public abstract String getTargetSource();

/**
 * The title/ALT attribute for an image to be positioned at the target side of the link, if any.
 */
public abstract String getTargetTitle();
}
