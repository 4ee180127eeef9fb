/*
 * Holds the SelectProfiler dialog's state: the chosen profiler name, an inline flag, the profilers
 * on offer and a selected profiler rule. Setting a profiler name clears the inline flag, so
 * setInline(true) must come after it to mark the choice inline.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.rules.model.Rule;

/**
 * Controller bean class for SelectProfiler dialog window.
 */

public class SelectProfilerBean extends RuleDialogBean implements IRuleDialogBean
{
    private static final String copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "© Copyright Example Corp.  2001, 2002";
  
    protected boolean inline;
    protected String profilerName;
    protected Rule[] availableProfilers = null;
    /**
     * Set on its own; changing it touches neither profilerName nor inline.
     */
    protected Rule selectedProfiler;
    
    public String getProfilerName()
    {
        return profilerName;
    }
    
    public boolean isInline()
    {
        return inline;
    }
    
    public void setProfilerName(String newProfilerName)
    {
        profilerName = newProfilerName;
        inline = false;
    }
    
    public void setInline(boolean newInline)
    {
        inline = newInline;
    }
    
    public Rule[] getAvailableProfilers()
    {
        return availableProfilers;
    }    
	
    public void setAvailableProfilers(Rule[] availableProfilers)
    {
        this.availableProfilers = availableProfilers;
    }
    
    public Rule getSelectedProfiler()
    {
        return selectedProfiler;
    }
    
    public void setSelectedProfiler(Rule newSelectedProfiler)
    {
        selectedProfiler = newSelectedProfiler;
    }

    
}
