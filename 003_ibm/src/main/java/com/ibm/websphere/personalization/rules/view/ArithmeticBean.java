/*
 * A resource-attribute bean for arithmetic operands. It offers only java.lang.Integer as a
 * property type and lists only the properties of the selected resource class whose type is a
 * java.lang.Number subtype. clone builds a fresh bean carrying over the controller, the locale,
 * the available and selected class infos and the new-dynamic-property flag. The Number class is
 * loaded lazily into a static field that all instances share.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class ArithmeticBean 
extends ResourceAttributeBean
implements Cloneable {
	
	private static final String copyright = "Licensed Materials - Property of Sample Vendor\n" +
                                            "\n" +
      	                                    "5724-B88\n" +
      	                                    "\n" + 
      	                                    "© Copyright Sample Vendor  2001, 2002";
      	                                    
	

	protected Object clone(){
		ArithmeticBean newBean = new ArithmeticBean();
		newBean.setController(controller);
		if (locale != null) newBean.setLocale(locale);
		newBean.setAvailableResourceClassInfos(this.getAvailableResourceClassInfos());
		newBean.setSelectedResourceClassInfo(this.getSelectedResourceClassInfo());
		newBean.setNewDynamicProperty(this.isNewDynamicProperty());
		return newBean;
	}



	public String[] getAvailablePropertyTypes() {
		return new String[]{"java.lang.Integer"};
	}
	
	public String[] getSelectableTypes() {
		return super.getSelectableTypes();
	}


	protected PropertyDescriptor[] getAvailablePropertyDescriptors() throws PersonalizationException{
		PropertyDescriptor[] pds = selectedResourceClassInfo.getPropertyDescriptors();
		ArrayList list = new ArrayList();
		// Only numeric properties can take part in arithmetic
		for (int i=0; i < pds.length; i++){
			if (numberClass == null) {
				numberClass = loadClass("java.lang.Number");
			}
			// isAssignableFrom accepts boxed and other Number subclasses such as Integer or
			// BigDecimal. It rejects primitive int and String, because int.class is not a Number
			// subtype.
			if (numberClass.isAssignableFrom(pds[i].getPropertyType())){
				list.add(pds[i]);
			}
		}
		return (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[0]);
	}

	Class loadClass(String name) {
		try {
			Class clazz = Class.forName(name);
			return clazz;
		} catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an unchecked error, so callers need no
            // handler.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    static Class numberClass;
}
