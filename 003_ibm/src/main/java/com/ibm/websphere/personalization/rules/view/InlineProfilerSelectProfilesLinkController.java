package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.ProfileName;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerStatement;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Link controller for selecting the profiles of an inline profiler.
 */
public class InlineProfilerSelectProfilesLinkController extends AbstractRuleLinkController
	implements IDeleteableLinkController {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	protected Vector profileNames;
	protected ProfilerRule rule;
	protected ProfilerStatement profiler;

	/**
	 * @param rule	the rule being edited
	 * @param profileNames	the currently selected ProfileName objects
	 * @param profiler	the profiler statement whose profiles are selected
	 * @param context	com.ibm.wcm.resources.Cmcontext
	 */
	public InlineProfilerSelectProfilesLinkController(ProfilerRule rule, Vector profileNames, ProfilerStatement profiler, Cmcontext context) {
		super(context, rule.getContextId());
		this.rule = rule;
		this.profileNames = profileNames;
		this.profiler = profiler;
	}

	/**
	 * Creates the dialog bean holding the selected and the available profiles.
	 */
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this,"createIRuleDialogBean",profiler);

		// A null profiler or profile list means no profiler has been chosen yet, so the dialog
		// cannot be built and the user is told to select one first.
		if ((profiler == null) || (profileNames == null)) {
			PersonalizationException pe = new PersonalizationException(0,"ERR_SELECT_PROFILER_FIRST");
			throw pe;
		} else {

			// setup the currently selected profile names
			SelectProfilesBean profilesBean = new SelectProfilesBean();
			profilesBean.setController(this);
			Vector pNameStrings = new Vector();
			ProfileName pName;
			// Converts the ProfileName objects to plain strings, keeping their order; an empty
			// vector gives an empty selection.
			Enumeration e = profileNames.elements();
			while (e.hasMoreElements()) {
				pName = (ProfileName) e.nextElement();
				pNameStrings.add(pName.getProfileName());
			}
			String[] profileNameStrings = (String[]) pNameStrings.toArray(new String[0]);

			if (Logger.isTraceEnabled(Logger.L3))
				Logger.trace(Logger.L3,this,"createIRuleDialogBean","Profiles " + profileNames);

			// The profiler's name doubles as the context id used below to find the matching
			// profiler rule.
			String profilerContextId = profiler.getProfilerName().getProfilerName();
			
			profilesBean.setClassifierName(profilerContextId);
			profilesBean.setSelectedClassifications(profileNameStrings);

			// setup the available profile names
			try {
				// Any failure while looking up the profiler rule ends in the catch below, so the
				// dialog still opens with no available profiles.
				Rule[] rules = RuleManager.getInstance().getAllProfileRules(super.cmcontext);
				if(null==rules) {
					throw new PersonalizationException();
				}
				ProfilerRule selectedRule = null;
				// get the selected Rule
				for (int i=0; i<rules.length; i++) {
					// No break, so if several rules share the context id the last one wins; the
					// cast assumes every profile rule is a ProfilerRule.
					if(rules[i].getContextId().equals(profilerContextId)) {
						selectedRule = (ProfilerRule)rules[i];
					}
				}
				if(null==selectedRule) {
					throw new PersonalizationException();
				}
				String[] availableProfiles = selectedRule.getProfiles();
				profilesBean.setAvailableClassifications(availableProfiles);
			} catch (PersonalizationException pe) {
				// The error is only printed; the selected profiles set above are kept.
				pe.printStackTrace();
				// no available profiles can be offered
				profilesBean.setAvailableClassifications(new String[0]);
			}
			return profilesBean;
		}
	}

	/**
	 * Always valid.
	 * @param obj java.lang.Object
	 */
	public boolean isValid(Object obj) {
		return true;
	}

	/**
	 * Stores the profiles selected in the bean on the profiler statement.
	 */
	public void process(Object object) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this,"process",object,((SelectProfilesBean) object).getSelectedClassifications());
		SelectProfilesBean bean = (SelectProfilesBean) object;
		String[] selectedProfiles = bean.getSelectedClassifications();
		// A null selection clears the profiler's profiles instead of leaving the old ones in
		// place.
		if (selectedProfiles != null) {
			Vector newProfiles = new Vector();
			for (int i = 0; i < selectedProfiles.length; i++) {
				ProfileName profName = new ProfileName();
				profName.setProfileName(selectedProfiles[i]);
				newProfiles.add(profName);
			}
			// The whole profile list is replaced each time, never merged with the previous one.
			profiler.setProfileName(newProfiles);
		} else {
			Vector v = new Vector();
			profiler.setProfileName(v);
		}
	}

	public void deleteLink(String arg) {
	}

	/**
	 * Returns the id of the dialog window used to select profiles.
	 */
	public String getDialogWindowId() {
		return "selectProfileDialog";
	}
}
