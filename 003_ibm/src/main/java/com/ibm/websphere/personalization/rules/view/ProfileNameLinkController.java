/*
 * Lets a user rename, through a dialog, the profile (classification) that a classifier rule
 * assigns. createIRuleDialogBean seeds the dialog with the current name. isValid checks the
 * entered name and records the outcome in dataValid, and process applies the name only while
 * dataValid is true, so isValid must run before process. tagName selects what gets edited: with no
 * tag, process names a reusable or newly appended params statement at the end of the rule's list.
 * With a tag, process and deleteLink act on the "otherwise" statement or on the specific statement
 * given at construction.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.rules.model.OtherwiseProfilerParamsStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.rules.model.ProfilerParamsStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerRuleParams;
import com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

import java.net.URLEncoder;
import java.util.Vector;

public class ProfileNameLinkController extends AbstractRuleLinkController implements IDeleteableLinkController {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

	/**
	 * Name shown before editing; isValid compares against it so that keeping the same name skips
	 * the uniqueness check.
	 */
	protected String currentClassification;
	/**
	 * Written by isValid and read by process; process does nothing unless this is true.
	 */
	protected boolean dataValid;

	/**
	 * Null means no existing statement; "otherwiseProfilerParamsStatement" or
	 * "profilerParamsStatement" selects which statement process and deleteLink work on.
	 */
	protected String tagName;
	protected OtherwiseProfilerParamsStatement statement;
	private ProfilerRule rule;
	
	public String getCurrentClassification()
	{
		return currentClassification;
	}

	public ProfileNameLinkController(String linkID, String classification,
		OtherwiseProfilerParamsStatement statement, String tagName,
		ProfilerRule rule, Cmcontext context) {

		// Delegates rule, context id and link id, then records what this link edits.
		this(linkID, rule, context);
		this.currentClassification = classification;
		this.statement = statement;
		this.tagName = tagName;
	}
	
	public String getRuleName()
	{
		return super.ruleName;
	}

	/**
	 * Leaves classification, statement and tagName null, so process takes the "new statement" path
	 * and the dialog starts empty.
	 */
	public ProfileNameLinkController(String linkID, ProfilerRule rule, Cmcontext context) {
		super(context, ((Rule)rule).getContextId());
		this.rule = rule;
		super.linkID = linkID;
	}

	/**
	 * Checks in order: blank or whitespace-only names throw ERR_NO_CLASSIFICATION, names
	 * containing a single or double quote throw E12_TextInvalidChar. An unchanged name returns
	 * true at once; any other name must be unique within the enclosing rule. For example, renaming
	 * "Gold" to "Gold" passes without a lookup, while renaming it to "Silver" when another profile
	 * already has that name throws ERR_CLASSIFICATION_NOT_UNIQUE.
	 */
	public boolean isValid(Object dialogBean)
		throws PersonalizationException {

		dataValid = true;

		String newClassification = ((ClassificationNameBean)dialogBean).getClassificationName();

		if ((newClassification == null) || newClassification.trim().length() == 0) {
			PersonalizationException pe = new PersonalizationException(0, "ERR_NO_CLASSIFICATION");
			throw pe;
		}
		else if (newClassification.indexOf("'") != -1 || newClassification.indexOf("\"") != -1)
		{
			throw new PersonalizationException(0, "E12_TextInvalidChar");
		}

		if (newClassification.equals(currentClassification)) {
			dataValid = true;
			return dataValid;
		}
		// The link phrase must sit inside a view of type "ProfilerRule"; that view's model answers
		// the uniqueness question.
		ViewFormat viewFormat = ((ViewFormat) linkPhrase).getAncestorWithViewType("ProfilerRule");
		dataValid = ((ProfilerRule) viewFormat.getModel()).isProfileNameUnique(newClassification);

		if (!dataValid) {
			PersonalizationException pe = new PersonalizationException(0, "ERR_CLASSIFICATION_NOT_UNIQUE");
			throw pe;
		}

		return dataValid;
	}

	public void process(Object dialogBean) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "process", dialogBean, ((ClassificationNameBean)dialogBean).getClassificationName());
		if (dataValid) {
			String newClassification = ((ClassificationNameBean)dialogBean).getClassificationName();
			((Phrase) linkPhrase).setPhrase(newClassification);
			if (tagName == null)
			{
				// The rule is taken from the enclosing view here rather than from the rule field.
				ProfilerRule classifier = (ProfilerRule)((ViewFormat) linkPhrase).getAncestorWithViewType("ProfilerRule").getModel();
				
				ProfilerRuleParams classifierRuleParams = classifier.getProfilerRuleParams();
				Vector classifierParamsStatements = classifierRuleParams.getProfilerParamsStatements();
				ProfilerParamsStatement newProfilerParamStatement = null;
				// Reuses the last statement if it holds no data, otherwise appends a fresh one; an
				// empty list always gets a new statement. So repeated renames of an unsaved
				// profile keep changing one trailing statement instead of piling up empty ones.
				if (classifierParamsStatements.size() > 0)
				{
					ProfilerParamsStatement lastProfilerParamsStatement = (ProfilerParamsStatement)classifierParamsStatements.lastElement();
					if (!lastProfilerParamsStatement.hasData())
					{
						newProfilerParamStatement = lastProfilerParamsStatement;
					}
					else
					{
						newProfilerParamStatement = new ProfilerParamsStatement();
						classifierParamsStatements.add(newProfilerParamStatement);

					}
				}
				else
				{
					newProfilerParamStatement = new ProfilerParamsStatement();
					classifierParamsStatements.add(newProfilerParamStatement);
				}
				((OtherwiseProfilerParamsStatement)newProfilerParamStatement).setProfile(newClassification);
				
				ProfilerStatementGroup newProfilerStatementGroup = newProfilerParamStatement.getProfilerStatementGroup();
			
				// update the condition group
				Vector conditionGroups = newProfilerStatementGroup.getConditionGroups();
				// Gives a new statement one empty ProfilerCondition so it has a condition the user
				// can edit.
				if (conditionGroups.size() == 0 )
				{
				   ProfilerCondition newProfilerCondition = new ProfilerCondition();
				   conditionGroups.add(newProfilerCondition);						
				}
				
			   newProfilerStatementGroup.setIConditionStatements(conditionGroups);
			
			   classifierRuleParams.setProfilerParamsStatements(classifierParamsStatements);
			}
			else if (tagName.equals("otherwiseProfilerParamsStatement"))
			{	
				// The otherwise statement is created on first use and attached to the rule's
				// params before it receives the name.
				if (statement == null)
				{
					statement = new OtherwiseProfilerParamsStatement();
					((ProfilerRuleParams)((Rule)rule).getRuleParams()).setOtherwiseProfilerParamsStatement(statement);
				}
				statement.setProfile(newClassification);
			}
			else if (tagName.equals("profilerParamsStatement"))
			{
				// Relies on statement having been supplied to the constructor for this tag.
				statement.setProfile(newClassification);
			}
		}
	}

	public IRuleDialogBean createIRuleDialogBean() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "createIRuleDialogBean", currentClassification, tagName);
        ClassificationNameBean bean = new ClassificationNameBean();
        bean.setClassificationName(currentClassification);
        bean.setController(this);
        return bean;
	}

	/**
	 * Builds the dialog-opening script once and caches it in target. The doubled single quotes in
	 * the pattern produce literal quotes around the page and size arguments. Only the rule name is
	 * URL-encoded; the classification and link id go into the query string as they are.
	 */
	public String getTarget() {
		if (target == null) {
			target =
				PznUtility.getMessage("openDialog(''editProfileFrame.jsp?pznProfileName={0}&linkID={1}&ruleName={2}&ruleType=clf'',''350'',''120'')",
				  new Object[] {currentClassification, linkID, URLEncoder.encode(super.ruleName)});
		}

		return target;
	}

	public String getDialogWindowId() {
		return "editProfileDialog";
	}
	
	/**
	 * The otherwise tag detaches that statement from the rule. The params tag removes the matching
	 * statement from the list and writes the list back. An empty list returns early.
	 */
	public void deleteLink(String args)
	{
		ProfilerRuleParams classifierRuleParams = rule.getProfilerRuleParams();

		if (tagName.equals("otherwiseProfilerParamsStatement"))
		{
			classifierRuleParams.setOtherwiseProfilerParamsStatement(null);
		}
		
		if (tagName.equals("profilerParamsStatement"))
		{
			Vector classifierParamsStatementList = classifierRuleParams.getProfilerParamsStatements();
			if (classifierParamsStatementList.size() == 0)
			{
				return;
			}
			
			classifierParamsStatementList.remove(statement);
			
			classifierRuleParams.setProfilerParamsStatements(classifierParamsStatementList);
		}
	}	

}
