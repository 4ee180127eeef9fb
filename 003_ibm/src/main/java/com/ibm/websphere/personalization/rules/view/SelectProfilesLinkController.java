package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.Profile;
import com.ibm.websphere.personalization.rules.model.ProfileList;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.RuleBinding;

import java.util.Arrays;
import java.util.Vector;

/**
 * A controller for linking a binding profiler to a number of profiles.
 */
public class SelectProfilesLinkController extends AbstractRuleLinkController implements IDeleteableLinkController {
   
   private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   
   
   
   /**
    * Holds the names already linked; the dialog opens with these preselected.
    */
   protected ProfileList profiles;
   protected BindingProfiler profiler;
   /**
    * May be null until process() creates one and adds it to the profiler's bindings.
    */
   protected RuleBinding ruleBinding;
   

   /**
    * @param profileList com.ibm.websphere.personalization.rules.model.ProfileList
    * @param binding com.ibm.websphere.personalization.rules.model.RuleBinding
    * @param profiler com.ibm.websphere.personalization.rules.model.BindingProfiler
    * @param cmcontext com.ibm.wcm.resources.Cmcontext
    * @param ruleName java.lang.String
    */
   public SelectProfilesLinkController(ProfileList profileList, RuleBinding binding, BindingProfiler profiler,Cmcontext cmcontext, String ruleName) {
      super(cmcontext,ruleName);
      ruleBinding = binding;
      profiles = profileList;
      this.profiler = profiler;
   }
   
  
/**
 * Creates a SelectProfilesBean for this controller.
 *
 * @return IRuleDialogBean
 */
public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
   
   if (Logger.isTraceEnabled(Logger.L2)) Logger.traceEntry(this,"createIRuleDialogBean",profiler);
   
   // A profiler with no name cannot be looked up, so it is treated the same as no profiler
   // selected.
   if (profiler!= null && profiler.getProfilerName()!=null) {
	   SelectProfilesBean profilesBean = new SelectProfilesBean();
	   
	   profilesBean.setController(this);
	   Vector selectedProfiles = profiles.getProfileNames();
	   // The Vector from getProfileNames() is expected to hold only Strings, or toArray into
	   // String[] fails.
	   profilesBean.setSelectedClassifications((String[]) selectedProfiles.toArray(new String[0]));
	   String simpleProfilerName = PznUtility.trimPackage(profiler.getProfilerName());
	   profilesBean.setClassifierName(simpleProfilerName);
	   
	   try {
		   // get the rule for the profiler....
		   ProfilerRule profilerRule= (ProfilerRule) RuleManager.getInstance().getRule(profiler.getProfilerName(),super.cmcontext);
		   if (profilerRule == null) 
			   throw new PersonalizationException();
		   else {
			   String availableProfiles[] = profilerRule.getProfiles();
			   // Sorts the array returned by getProfiles() in place, so the available list is
			   // shown alphabetically.
			   Arrays.sort(availableProfiles);  
			   profilesBean.setAvailableClassifications(availableProfiles);
		   }
	   } catch (PersonalizationException pe) {
		   // A missing rule does not stop the dialog; it opens with no available profiles.
		   System.out.println("No rule found for " + profiler.getProfilerName());
		   pe.printStackTrace();
		   profilesBean.setAvailableClassifications(new String[0]);
	   } 
	   
	   return profilesBean;
	   
   } else {// no profiler has been selected.
	   PersonalizationException pe = new PersonalizationException(0,"ERR_SELECT_PROFILER_FIRST");
	   throw pe;
   }
   
 
}
/**
 * Returns true.
 *
 * @param object java.lang.Object
 * @return boolean
 */
public boolean isValid(Object object) {
    return true;
}
/**
 * Sets the selected classification names into the RuleBinding in the rule template.
 *
 * @param object java.lang.Object
 */
public void process(Object object) {
    
    // The bean is cast before the trace call, so a non-SelectProfilesBean argument fails here.
    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this,"process",((SelectProfilesBean) object).getSelectedClassifications());
    
    //get the proper rule binding object from this rule template
    SelectProfilesBean bean = (SelectProfilesBean) object;
    String[] selectedProfiles = bean.getSelectedClassifications();
    
    // First use creates the binding and registers it with the profiler, which must be an
    // AbstractBindingProfiler.
    if (ruleBinding ==null) { 
		  //make the rule binding and put it into the rule template
          ruleBinding = new RuleBinding();
          Vector ruleBindings = ((AbstractBindingProfiler)profiler).getIRuleBindings();
          ruleBindings.add(ruleBinding);
    }
    
    // make Profiles based on String... 
    if (selectedProfiles!=null) {
        // Every selected name becomes a new Profile, replacing the old list in full; duplicates
        // are kept.
        Vector newProfiles = new Vector();
        for (int i=0;i<selectedProfiles.length;i++) {
	        Profile profile = new Profile();
	        profile.setProfileName(selectedProfiles[i]);
	        newProfiles.add(profile);  
   		}
	
         ruleBinding.setProfiles(newProfiles);
    } else {
    	//user undid link, clear profiles....
        Vector emptyProfiles = new Vector();
        // A null selection clears the profiles but leaves the binding registered.
        ruleBinding.setProfiles(emptyProfiles);
    }
      
    return;
}
/*
 *  Implementation of IDeleteableLinkController interface
 */
public void deleteLink(String profileName) {
    
    ProfileList list = ruleBinding.getProfileList();
    
    Vector profiles = list.getProfiles(); //this list is mutable!
    // A blank name or removing the last profile drops the whole binding rather than leaving it
    // empty.
    if (profileName==null || profileName.trim().length()==0 || profiles.size() ==1) {
    	//* remove the binding
    	((AbstractBindingProfiler)profiler).removeRuleBinding(ruleBinding);
        return;
    }

    // Removes from the Vector walking backwards by index, so every matching name is removed.
    for (int i = profiles.size() - 1; i >= 0; i--) {
        Profile currentProfile = (Profile) profiles.elementAt(i);
        if (currentProfile.getProfileName().equals(profileName))
        {
            profiles.removeElementAt(i);
        }
    }
        
    return;
}

public String getDialogWindowId() {
	return "selectProfileDialog";
}

}
