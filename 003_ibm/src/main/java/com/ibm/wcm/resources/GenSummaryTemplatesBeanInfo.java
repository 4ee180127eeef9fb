/*
 * Describes the GenSummaryTemplates bean to java.beans introspection, with one builder per
 * property for RESTYPE, PROJECTID, PATH, FORMAT, GENVIEW and FILESPEC. getPropertyDescriptors
 * gathers them in that order. All builders share the static gensummaryTemplatesClass, loaded by
 * name on first use through classForName. RESTYPE is singled out twice: the bean descriptor names
 * it under the "resourceIdPropertyName" attribute, and its own descriptor carries the
 * "ibm-ws-studio-primary-key" flag. This matches getId, which returns RESTYPE as the key.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Property bean class for JavaBean <code>GenSummaryTemplates.java</code>.
 */
public class GenSummaryTemplatesBeanInfo extends SimpleBeanInfo
{

	/**
	 * Builds a BeanDescriptor for the GenSummaryTemplates class.
	 * 
	 * @return A BeanDescriptor providing overall information about the GenSummaryTemplates class, but not about any particular property or method.
	 * @see BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The target class is cached after the first lookup; the null argument declares no
		// customizer class.
		BeanDescriptor aDescriptor = new BeanDescriptor(gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, null);
		aDescriptor.setDisplayName("GenSummaryTemplates");
		aDescriptor.setName("GenSummaryTemplates");
		aDescriptor.setShortDescription("GenSummaryTemplates");
		// Named attribute readable through getValue("resourceIdPropertyName"); it holds the
		// property name as a plain String, so renaming RESTYPE means changing this value and the
		// RESTYPE descriptor together.
		aDescriptor.setValue("resourceIdPropertyName", "RESTYPE");
		return aDescriptor;
	}

	/** builds the list of PropertyDescriptor objects. */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each builder may return null when introspection fails, so entries can be null; the
		// trailing comma adds no element, leaving six.
		PropertyDescriptor[] propertyDescriptors = { getRESTYPEPropertyDescriptor(), getPROJECTIDPropertyDescriptor(), getPATHPropertyDescriptor(), getFORMATPropertyDescriptor(), getGENVIEWPropertyDescriptor(), getFILESPECPropertyDescriptor(),  };
		return propertyDescriptors;
	}

	/** builds the PropertyDescriptor for the property "RESTYPE". */
	protected PropertyDescriptor getRESTYPEPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			// A null write method name makes RESTYPE read-only, matching GenSummaryTemplates,
			// which sets RESTYPE only in its constructors.
			aPropertyDescriptor = new PropertyDescriptor("RESTYPE", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getRESTYPE", null);
			aPropertyDescriptor.setDisplayName("RESTYPE");
			aPropertyDescriptor.setName("RESTYPE");
			aPropertyDescriptor.setShortDescription("RESTYPE");
			// This Boolean.TRUE attribute marks RESTYPE as the primary key; no other descriptor
			// here sets it.
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
		} catch (IntrospectionException exc)
		{
			// An IntrospectionException, raised when the named getter or setter can't be found on
			// the class, is printed and the method returns null.
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "PROJECTID". */
	protected PropertyDescriptor getPROJECTIDPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			aPropertyDescriptor = new PropertyDescriptor("PROJECTID", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getPROJECTID", "setPROJECTID");
			aPropertyDescriptor.setDisplayName("PROJECTID");
			aPropertyDescriptor.setName("PROJECTID");
			aPropertyDescriptor.setShortDescription("PROJECTID");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "PATH". */
	protected PropertyDescriptor getPATHPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			aPropertyDescriptor = new PropertyDescriptor("PATH", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getPATH", "setPATH");
			aPropertyDescriptor.setDisplayName("PATH");
			aPropertyDescriptor.setName("PATH");
			aPropertyDescriptor.setShortDescription("PATH");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "FORMAT". */
	protected PropertyDescriptor getFORMATPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			// FORMAT follows RESTYPE as the second directory level in the paths that
			// formatFilename and formatURI build.
			aPropertyDescriptor = new PropertyDescriptor("FORMAT", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getFORMAT", "setFORMAT");
			aPropertyDescriptor.setDisplayName("FORMAT");
			aPropertyDescriptor.setName("FORMAT");
			aPropertyDescriptor.setShortDescription("FORMAT");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "GENVIEW". */
	protected PropertyDescriptor getGENVIEWPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			aPropertyDescriptor = new PropertyDescriptor("GENVIEW", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getGENVIEW", "setGENVIEW");
			aPropertyDescriptor.setDisplayName("GENVIEW");
			aPropertyDescriptor.setName("GENVIEW");
			aPropertyDescriptor.setShortDescription("GENVIEW");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** builds the PropertyDescriptor for the property "FILESPEC". */
	protected PropertyDescriptor getFILESPECPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor = null;
		try
		{
			// FILESPEC is the value formatFilename and formatURI sanitize and append after RESTYPE
			// and FORMAT, adding a leading slash when it lacks one.
			aPropertyDescriptor = new PropertyDescriptor("FILESPEC", gensummaryTemplatesClass == null ? gensummaryTemplatesClass = classForName("com.ibm.wcm.resources.GenSummaryTemplates") : gensummaryTemplatesClass, "getFILESPEC", "setFILESPEC");
			aPropertyDescriptor.setDisplayName("FILESPEC");
			aPropertyDescriptor.setName("FILESPEC");
			aPropertyDescriptor.setShortDescription("FILESPEC");
		} catch (IntrospectionException exc)
		{
			exc.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	/** loads the specified class object */
	static Class classForName(String className)
	{
		try
		{
			// Loads and initializes the class through the caller's class loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// Turns the checked ClassNotFoundException into an unchecked Error with the same
			// message, so the builders declare nothing.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Stays null until the first descriptor is built; later calls reuse the loaded Class.
	 */
	static Class gensummaryTemplatesClass;
}
