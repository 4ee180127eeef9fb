/*
 * Holds the SelectClassifier dialog's state: the chosen classifier name, an inline flag, and the
 * classifiers on offer. Setting a classifier name clears the inline flag, so setInline(true) must
 * be called afterwards to mark the choice inline again.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.rules.model.Rule;

/**
 * Controller bean class for SelectClassifier dialog window.
 */

public class SelectClassifierBean extends RuleDialogBean implements IRuleDialogBean
{
    private static final String copyright =
    "Licensed Materials - Property of Example Corp\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Corp.  2001, 2002";
  
    protected boolean inline;
    protected String classifierName;
    /**
     * Stays null until setAvailableClassifiers is called.
     */
    protected Rule[] availableClassifiers = null;
    
    public String getClassifierName()
    {
        return classifierName;
    }
    
    public boolean isInline()
    {
        return inline;
    }
    
    public void setClassifierName(String newClassifierName)
    {
        classifierName = newClassifierName;
        inline = false;
    }
    
    public void setInline(boolean newInline)
    {
        inline = newInline;
    }
    
    public Rule[] getAvailableClassifiers()
    {
        return availableClassifiers;
    }    
	
    public void setAvailableClassifiers(Rule[] availableClassifiers)
    {
        this.availableClassifiers = availableClassifiers;
    }

    
}
