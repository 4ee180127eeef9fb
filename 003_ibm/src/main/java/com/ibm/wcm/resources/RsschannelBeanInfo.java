/*
 * Adjusts the descriptors of the generated Rsschannel bean info. Each overridden getter takes the
 * descriptor the superclass builds, sets its ibmwcp.searchable attribute to Boolean.FALSE, and
 * returns it. Names, display text and any other attributes on that descriptor stay as the
 * superclass set them. Because these are overrides, callers that get descriptors through an
 * RsschannelBeanInfo instance receive the changed versions. Properties without an override here
 * keep whatever searchability the superclass gives them.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.RsschannelGenBeanInfo;

import java.beans.PropertyDescriptor;

/**
 * 
 * BeanInfo for Rsschannel; marks these properties as not searchable.
 * 
 *
 */
public class RsschannelBeanInfo extends RsschannelGenBeanInfo {

	// returns PropertyDescriptor for COPYRIGHT
	protected PropertyDescriptor getCOPYRIGHTPropertyDescriptor() {
		// Depends on the superclass returning a non-null descriptor; a null here would make the
		// setValue call below throw NullPointerException.
		PropertyDescriptor aPropertyDescriptor =
			super.getCOPYRIGHTPropertyDescriptor();
			// setValue replaces any value already stored under this key, so an earlier TRUE from
			// the superclass ends up FALSE.
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for DOCS
	protected PropertyDescriptor getDOCSPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getDOCSPropertyDescriptor();
			// Only the searchable attribute is touched, so every other attribute the superclass
			// put on the descriptor survives.
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for EXPIRATIONDAYS
	protected PropertyDescriptor getEXPIRATIONDAYSPropertyDescriptor() {
		// The descriptor from super is changed in place, and that same instance is returned rather
		// than a new one.
		PropertyDescriptor aPropertyDescriptor =
			super.getEXPIRATIONDAYSPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_DESCRIPTION
	protected PropertyDescriptor getIMAGE_DESCRIPTIONPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_DESCRIPTIONPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_HEIGHT
	protected PropertyDescriptor getIMAGE_HEIGHTPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_HEIGHTPropertyDescriptor();
			// The key must match the string that readers of the attribute look up exactly; a
			// misspelt key would add a separate attribute and leave searchability unchanged.
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_LINK
	protected PropertyDescriptor getIMAGE_LINKPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_LINKPropertyDescriptor();
			// Boolean.FALSE is a shared constant, so every overridden descriptor stores the
			// identical object under this key.
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_TITLE
	protected PropertyDescriptor getIMAGE_TITLEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_TITLEPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_URL
	protected PropertyDescriptor getIMAGE_URLPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_URLPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for IMAGE_WIDTH
	protected PropertyDescriptor getIMAGE_WIDTHPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getIMAGE_WIDTHPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for LASTBUILDDATE
	protected PropertyDescriptor getLASTBUILDDATEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getLASTBUILDDATEPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for MANAGINGEDITOR
	protected PropertyDescriptor getMANAGINGEDITORPropertyDescriptor() {
		// The superclass method declares no checked exception, since this override calls it
		// without a try/catch or a throws clause, so any runtime failure there propagates
		// unchanged.
		PropertyDescriptor aPropertyDescriptor =
			super.getMANAGINGEDITORPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for PUBDATE
	protected PropertyDescriptor getPUBDATEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getPUBDATEPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for RATING
	protected PropertyDescriptor getRATINGPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getRATINGPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for SKIPDAYS
	protected PropertyDescriptor getSKIPDAYSPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getSKIPDAYSPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for SKIPHOURS
	protected PropertyDescriptor getSKIPHOURSPropertyDescriptor() {
		// The flag is set each time this runs. If a caller changed it on a previously returned
		// descriptor, this call still sets it to FALSE on the descriptor now returned.
		PropertyDescriptor aPropertyDescriptor =
			super.getSKIPHOURSPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for TEXTINPUT_DESCRIPTION
	protected PropertyDescriptor getTEXTINPUT_DESCRIPTIONPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getTEXTINPUT_DESCRIPTIONPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for TEXTINPUT_LINK
	protected PropertyDescriptor getTEXTINPUT_LINKPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getTEXTINPUT_LINKPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for TEXTINPUT_NAME
	protected PropertyDescriptor getTEXTINPUT_NAMEPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getTEXTINPUT_NAMEPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for TEXTINPUT_TITLE
	protected PropertyDescriptor getTEXTINPUT_TITLEPropertyDescriptor() {
		// Like the other TEXTINPUT_ getters, this keeps the superclass descriptor as it is and
		// only turns off searching.
		PropertyDescriptor aPropertyDescriptor =
			super.getTEXTINPUT_TITLEPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for TIMESTAMP
	protected PropertyDescriptor getTIMESTAMPPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor =
			super.getTIMESTAMPPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	// returns PropertyDescriptor for WEBMASTER
	protected PropertyDescriptor getWEBMASTERPropertyDescriptor() {
		// To make another Rsschannel property unsearchable, add a getter of this same shape whose
		// name and signature exactly match the superclass getter. A name that differs would create
		// a new method that overrides nothing.
		PropertyDescriptor aPropertyDescriptor =
			super.getWEBMASTERPropertyDescriptor();
			aPropertyDescriptor.setValue(
				"ibmwcp.searchable",
				Boolean.FALSE);
	
		return aPropertyDescriptor;
	}
	
	
}
