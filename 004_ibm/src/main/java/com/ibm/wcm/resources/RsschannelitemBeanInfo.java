/*
 * Bean metadata that starts from the generated base descriptors and sets each one's display name
 * and short description to the same string. Four properties also get an "ibmwcp.columnOrder"
 * attribute: TITLE 0, DESCRIPTION 1, LINK 2 and CHANNELTITLE 3. CATEGORY and CONTENT receive no
 * order here.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelitemGenBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class RsschannelitemBeanInfo extends RsschannelitemGenBeanInfo {

	public BeanDescriptor getBeanDescriptor() {        	
		// The descriptor returned by the base is changed in place and then returned.
		BeanDescriptor aDescriptor = super.getBeanDescriptor();
		aDescriptor.setDisplayName("wcp.Rsschannelitem");
		aDescriptor.setShortDescription("wcp.Rsschannelitem");
        	return aDescriptor;
	}



    protected PropertyDescriptor getLINKPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getLINKPropertyDescriptor();
		// The attribute is stored as an Integer object, so any reader must cast the value to
		// Integer.
		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
        aPropertyDescriptor.setDisplayName("wcp.linksTab");
        aPropertyDescriptor.setShortDescription("wcp.linksTab");
        return aPropertyDescriptor;
    }


    protected PropertyDescriptor getTITLEPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getTITLEPropertyDescriptor();
		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(0));
        aPropertyDescriptor.setDisplayName("wcp.titleLabel");
        aPropertyDescriptor.setShortDescription("wcp.titleLabel");
        return aPropertyDescriptor;
    }


    protected PropertyDescriptor getCHANNELTITLEPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getCHANNELTITLEPropertyDescriptor();
		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
        aPropertyDescriptor.setDisplayName("wcp.channelTitle");
        aPropertyDescriptor.setShortDescription("wcp.channelTitle");
        return aPropertyDescriptor;
    }


    protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getDESCRIPTIONPropertyDescriptor();
		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
        aPropertyDescriptor.setDisplayName("wcp.descriptionLabel");
        aPropertyDescriptor.setShortDescription("wcp.descriptionLabel");
        return aPropertyDescriptor;
    }


    /**
     * Unlike the four descriptors above, this one gets no "ibmwcp.columnOrder" value here.
     */
    protected PropertyDescriptor getCATEGORYPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getCATEGORYPropertyDescriptor();
        aPropertyDescriptor.setDisplayName("wcp.category");
        aPropertyDescriptor.setShortDescription("wcp.category");
        return aPropertyDescriptor;
    }

    protected PropertyDescriptor getCONTENTPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = super.getCONTENTPropertyDescriptor();
        aPropertyDescriptor.setDisplayName("wcp.content");
        aPropertyDescriptor.setShortDescription("wcp.content");
        return aPropertyDescriptor;
    }

}
