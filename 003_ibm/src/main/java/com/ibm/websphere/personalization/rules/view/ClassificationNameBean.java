/*
 * Dialog bean that holds one classification name string, set and read through plain accessors with
 * no checks.
 */
package com.ibm.websphere.personalization.rules.view;

public class ClassificationNameBean extends RuleDialogBean{

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" +
	"5724-B88\n\n" +
	"\u00a9 Copyright Example Corp.  2001, 2002";


	protected String classificationName;
    
	public String getClassificationName() {
		return classificationName;
	}
	
	public void setClassificationName(String s){
		classificationName = s;
	}
}
