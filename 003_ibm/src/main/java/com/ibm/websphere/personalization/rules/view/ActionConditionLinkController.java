package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.rules.model.ActionStatementGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

import java.net.URLEncoder;

/**
 * The controller for the AND/OR link that joins action conditions
 * or action condition groups.
 */
public class ActionConditionLinkController extends AbstractRuleLinkController implements PznConstants {

	private static final String copyright = 
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";

	private ActionCondition childCondition;
	private ActionStatementGroup childConditionGroup;
	private ActionStatementGroup parentConditionGroup;

/**
 * Creates the controller for a child condition within the parent group.
 */
public ActionConditionLinkController(
	LinkPhrase phrase, 
	ActionCondition child,
	ActionStatementGroup parent, 
	Rule rule, 
	Cmcontext cmcontext ) {
	
	// Exactly one of child condition and child group is set; the other is always null.
	super( phrase, cmcontext, rule.getContextId() );
	this.setChildCondition( child );
	this.setParentConditionGroup( parent );
	this.setChildConditionGroup( null );
}

/**
 * Creates the controller for a child condition group within the parent group.
 */
public ActionConditionLinkController(
	LinkPhrase phrase, 
	ActionStatementGroup child, 
	ActionStatementGroup parent, 
	Rule rule, 
	Cmcontext cmcontext ) 
{
	super( phrase, cmcontext, rule.getContextId() );
	this.setChildConditionGroup( child );
	this.setParentConditionGroup( parent );
	this.setChildCondition( null );
}

	/**
	 * Returns the javascript call that opens the dialog to edit
	 * the condition of this link.
	 * 
	 * @return String The javascript call.
	 */
	public String getTarget() {
		// The script call is built once and then cached.
		if ( super.target == null ) {
			// Doubled single quotes are needed because the message formatter treats a single quote
			// as an escape; they come out as single quotes in the script. The rule name is
			// URL-encoded so it can sit in the query string.
			super.target = PznUtility.getMessage( 
				"openDialog(''editConditionFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')", 
				new Object[] { super.linkID, URLEncoder.encode(super.ruleName), "act" } );
		}
		return super.target;
	} 
	protected ActionCondition getChildCondition() {
		return childCondition;
	}
	protected void setChildCondition( ActionCondition action ) {
		childCondition = action;
	}
	protected ActionStatementGroup getChildConditionGroup() {
		return childConditionGroup;
	}
	protected void setChildConditionGroup( ActionStatementGroup actionGroup ) {
		childConditionGroup = actionGroup;
	}
	protected ActionStatementGroup getParentConditionGroup() {
		return parentConditionGroup;
	}
	protected void setParentConditionGroup( ActionStatementGroup actionGroup ) {
		parentConditionGroup = actionGroup;
	}
	/**
	 * Creates the dialog bean for the UI.
	 *
	 * @return Object The dialog bean needed for the UI.
	 */
	public IRuleDialogBean createIRuleDialogBean() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry( this, "createIRuleDialogBean", this.getDisplayString() );
		ConditionDialogBean bean = new ConditionDialogBean();
		bean.setController( this );
		bean.setLocale( this.getLocale() );
		bean.setChildCondition( getChildCondition() );
		bean.setChildConditionGroup( getChildConditionGroup() );
		bean.setParentConditionGroup( getParentConditionGroup() );
		// The dialog starts from the parent group's current operation, so the parent group must
		// not be null.
		bean.setOperation( bean.getParentConditionGroup().getOperation() );
		return bean;
	}
	/**
	 * The value bean passed back from the UI is always valid.
	 *
	 * @param myObject The value bean passed back from the UI
	 * @return Always true
	 */
	public boolean isValid(Object myObject) {
		return true;
	}
	/**
	 * Lets the dialog bean process itself.
	 *
	 * @param myObject	The value passed from the view
	 */
	public void process( Object myObject ) {
		ConditionDialogBean bean = (ConditionDialogBean) myObject;
		// The bean applies the user's choice itself; this controller does nothing more.
		bean.process();
	}
	/**
	 * Gets the ID of the window
	 */
	public String getDialogWindowId() {
		return "editConditionDialog";
	}

	/**
	 * Returns the localized operation of the parent group.
	 * @return String
	 */
	public String getDisplayString() {
		String display;
		// Any operation other than "and" is shown as OR.
		if( ( (RuleConditionGroup)parentConditionGroup ).getOperation().equals( "and" ) ) {


			display = super.getLocalizedString( "AND" );
		} else {
			display = super.getLocalizedString( "OR" );
        }
		return display;
	}
}
