/*
 * Publishes SharedActivities to JavaBeans introspection: a bean descriptor and three property
 * descriptors in the order USERID, ACTIVITYID, STATE. USERID is exposed read-only with a null
 * write method, matching the bean, which has no setUSERID; the other two are read-write. The bean
 * class is loaded by name once and cached in a static field that all getters use.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  BeanInfo for SharedActivities.
 */
public class SharedActivitiesBeanInfo extends SimpleBeanInfo {

	/**
	 * Filled by the first getter that needs it; a load failure surfaces as NoClassDefFoundError
	 * from classForName.
	 */
	static Class sharedActivitiesClass;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor =
			new BeanDescriptor(
				sharedActivitiesClass == null
					? (sharedActivitiesClass = classForName("com.ibm.wcm.resources.SharedActivities"))
					: sharedActivitiesClass,
				null);
		aDescriptor.setDisplayName("SharedActivities");
		aDescriptor.setName("SharedActivities");
		aDescriptor.setShortDescription("SharedActivities");
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] propertyDescriptors = {
			getUSERIDPropertyDescriptor(),
			getACTIVITYIDPropertyDescriptor(),
			getSTATEPropertyDescriptor()
		};
		return propertyDescriptors;
	}

	protected PropertyDescriptor getUSERIDPropertyDescriptor() {
		// Returned as null if introspection fails, which leaves a null slot in the array from
		// getPropertyDescriptors.
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// The null write method makes USERID read-only; naming a setter the bean lacks would
			// instead make this constructor throw IntrospectionException.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"USERID",
					sharedActivitiesClass == null
						? (sharedActivitiesClass = classForName("com.ibm.wcm.resources.SharedActivities"))
						: sharedActivitiesClass,
					"getUSERID",
					null);
			aPropertyDescriptor.setDisplayName("USERID");
			aPropertyDescriptor.setName("USERID");
			aPropertyDescriptor.setShortDescription("USERID");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getACTIVITYIDPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"ACTIVITYID",
					sharedActivitiesClass == null
						? (sharedActivitiesClass = classForName("com.ibm.wcm.resources.SharedActivities"))
						: sharedActivitiesClass,
					"getACTIVITYID",
					"setACTIVITYID");
			aPropertyDescriptor.setDisplayName("ACTIVITYID");
			aPropertyDescriptor.setName("ACTIVITYID");
			aPropertyDescriptor.setShortDescription("ACTIVITYID");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getSTATEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"STATE",
					sharedActivitiesClass == null
						? (sharedActivitiesClass = classForName("com.ibm.wcm.resources.SharedActivities"))
						: sharedActivitiesClass,
					"getSTATE",
					"setSTATE");
			aPropertyDescriptor.setDisplayName("STATE");
			aPropertyDescriptor.setName("STATE");
			aPropertyDescriptor.setShortDescription("STATE");
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	static Class classForName(String className) {
		try {
			// Class.forName with one argument uses this class's own loader, so SharedActivities
			// must be visible from that loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}  
}
