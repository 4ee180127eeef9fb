/*
 * Controls the and/or link between conditions of a profiler rule. Each instance holds a parent
 * group plus either a single child condition or a child group, with the other set to null by the
 * constructor used. createIRuleDialogBean copies these and the parent's current operation into a
 * ConditionDialogBean. process then leaves the actual change to that bean's own process method.
 * The link text is the localized AND or OR for the parent's operation.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

import java.net.URLEncoder;

public class ProfilerConditionLinkController extends AbstractRuleLinkController implements PznConstants {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

	private IConditionStatement childCondition;
	private ProfilerStatementGroup childConditionGroup;
	
	private ProfilerStatementGroup parentConditionGroup;
	
	/**
	 * Used when the link follows a single condition; the child group stays null.
	 */
	public ProfilerConditionLinkController (LinkPhrase linkPhrase, IConditionStatement child, ProfilerStatementGroup parent, ProfilerRule rule, Cmcontext context) {
		super(linkPhrase, context, ((Rule)rule).getContextId());
		setChildCondition(child);
		setParentConditionGroup(parent);
		
		this.setChildConditionGroup(null);

	}
	
	/**
	 * Used when the link follows a nested group; the child condition stays null.
	 */
	public ProfilerConditionLinkController (LinkPhrase linkPhrase, ProfilerStatementGroup child, ProfilerStatementGroup parent, ProfilerRule rule, Cmcontext context) {
		super(linkPhrase, context, ((Rule)rule).getContextId());
		setChildConditionGroup(child);
		setParentConditionGroup(parent);
		setChildCondition(null);
	}
	
	/**
	 * Builds the dialog-opening script once and caches it in target, passing the link id, the
	 * URL-encoded rule name and the rule type "clf".
	 */
	public String getTarget() {


		if (target == null) {
			target = PznUtility.getMessage(
				"openDialog(''editConditionFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')",
				new Object[] {linkID, URLEncoder.encode(super.ruleName), "clf"});
		}
		return target;
	}

	public IConditionStatement getChildCondition()
	{
		return childCondition;
	}
	
	public void setChildCondition(IConditionStatement action)
	{
		childCondition = action;
	}

	public ProfilerStatementGroup getChildConditionGroup()
	{
		return childConditionGroup;
	}
	
	public void setChildConditionGroup(ProfilerStatementGroup actionGroup)
	{
		childConditionGroup = actionGroup;
	}	
	
	public ProfilerStatementGroup getParentConditionGroup()
	{
		return parentConditionGroup;
	}
	
	public void setParentConditionGroup(ProfilerStatementGroup actionGroup)
	{
		parentConditionGroup = actionGroup;
	}

	public IRuleDialogBean createIRuleDialogBean() {
		ConditionDialogBean bean = new ConditionDialogBean();
		bean.setController(this);
		bean.setLocale(getLocale());
		bean.setChildCondition(this.getChildCondition());
		bean.setChildConditionGroup(this.getChildConditionGroup());
		bean.setParentConditionGroup(this.getParentConditionGroup());
		// The parent group must be set, because its operation seeds the dialog's initial choice.
		bean.setOperation(bean.getParentConditionGroup().getOperation());
		return bean;
	}
	
	/**
	 * Always accepts; all checks and changes happen in the dialog bean.
	 */
	public boolean isValid(Object myObject) {
		return true;
	}

	public void process(Object myObject) {
		ConditionDialogBean dialogBean = (ConditionDialogBean) myObject;

		dialogBean.process();

	}

	public String getDialogWindowId() {
		return "editConditionDialog";
	}
	
	public String getDisplayString() {
		String display = null;
		// Any operation other than "and" is shown as OR.
		if (((RuleConditionGroup)parentConditionGroup).getOperation().equals("and")) {
			display = getLocalizedString("AND");
		} else
			display = getLocalizedString("OR");
		return display;
	}	
	
}
