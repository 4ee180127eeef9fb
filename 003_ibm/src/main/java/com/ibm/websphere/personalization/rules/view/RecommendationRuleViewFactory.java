/*
 * Builds the display tree for a recommendation rule as nested paragraphs and lines of phrases,
 * with clickable links that are each wired to a controller that edits one part of the rule.
 * getViewFormat assembles the sentence in order: content type, recommendation method, item context
 * (item affinity only), include-only actions, ordering and limit. The helper methods produce the
 * action-list and limit parts. Every link is registered on the shared root and numbered from the
 * running hashCode counter, so getViewFormat must set root before the helpers run.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionTypeParams;
import com.ibm.websphere.personalization.rules.model.LimitStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.RecommendationRule;
import com.ibm.websphere.personalization.rules.model.ReturnContentActionParams;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.RuleRef;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Enumeration;

public class RecommendationRuleViewFactory extends ActionRuleViewFactory implements PznConstants{

	public RecommendationRuleViewFactory() {
		super();
	}

	public ViewFormat getViewFormat(Rule model) {
		RecommendationRule rule = (RecommendationRule) model;
		Line situationLine = null;
		
		// A fresh root is made on each call; the helper methods below add their links to this
		// field, so they rely on it being set here.
		root = new Paragraph();

		int tabLevel = 1;

		((ViewFormat) root).setModel(model);
		root.setIndentationLevel(tabLevel);
		
		situationLine = new Line(util);
		situationLine.addPhrase(new Phrase(((UIUtility) util).getString("RECOMMEND")));
		situationLine.addPhrase(new Phrase(((UIUtility) util).getString("DOUBLE_SPACE")));

		LinkPhrase returnTypeLink =	null;
		String returnTypeStr = ((ActionTypeParams)rule.getAction()).getResourceCollection();
		// The post-increment gives each link a distinct id and advances the counter for the next
		// one.
		returnTypeLink = new LinkPhrase(hashCode++);

		// An unset content type shows a localized placeholder in the "required" style; a set one
		// shows its own name as "completed".
		if ((returnTypeStr == null) || (returnTypeStr.length() == 0)) {
			returnTypeLink.setPhrase(((UIUtility) util).getString("RECOMMENDATION_CONTENT_TYPE"));
			returnTypeLink.setStyle("required");
		} else {
			returnTypeLink.setPhrase(returnTypeStr);
			returnTypeLink.setStyle("completed");
		}
		
		((ParentViewFormat) root).addLink(returnTypeLink);
		returnTypeLink.setActive(editable);
		returnTypeLink.setController(new ReturnTypeLinkController(rule,
				returnTypeLink, cmcontext, ruleName));
		situationLine.addPhrase(returnTypeLink);
		
		situationLine.addPhrase(new Phrase(((UIUtility) util).getString("DOUBLE_SPACE")));
		situationLine.addPhrase(new Phrase(((UIUtility) util).getString("RESOURCES")));
		((ParentViewFormat) root).addNestedViewFormat(situationLine);
		
		Paragraph method = new Paragraph();
		method.setIndentationLevel(tabLevel);
		
		Line sorter = new Line(util);
		sorter.addPhrase(new Phrase(((UIUtility) util).getString("RECOMMENDATION_METHOD.BY")));
		sorter.addPhrase(new Phrase(((UIUtility) util).getString("DOUBLE_SPACE")));

		LinkPhrase actionLink = new LinkPhrase(hashCode++);
		// The controller is built before the label so its key-to-label map can translate the
		// stored engine type.
		RecommendationMethodLinkController controller = new RecommendationMethodLinkController(rule.getAction(), actionLink, cmcontext, ruleName);
		String methodStr = rule.getAction().getEngineType();
		// When unset, methodStr is replaced by the placeholder text, which is not a map key, so
		// the lookup below falls back to showing the placeholder itself.
		if ((methodStr == null) || (methodStr.length() == 0)) {
			actionLink.setStyle("required");
			methodStr =  ((UIUtility) util).getString("RECOMMENDATION_METHOD");
		} else {
			actionLink.setStyle("completed");
		}
		
		((ParentViewFormat) root).addLink(actionLink);
		// For example, "preference" becomes its localized label; an unknown key is shown exactly
		// as stored.
		String labelStr = (String) controller.recommendationMethodNameMap.get(methodStr);
		if (labelStr == null) {
			labelStr = methodStr;
		}
		actionLink.setPhrase(labelStr);
		actionLink.setActive(editable);
		actionLink.setController(controller);
		sorter.addPhrase(actionLink);
		
		((ParentViewFormat) method).addNestedViewFormat(sorter);
		((ParentViewFormat) root).addNestedViewFormat(method);
	
		
		/* if this is an item affinity rule, the item context modifier is needed. */
		if ((methodStr != null) && methodStr.equals("itemAffinity")) {
			// Passing true makes an empty item context show as a required placeholder, while the
			// include-only list below passes false and shows as optional.
			IRuleLinkController itemContextController = new RecommendationActionListLinkController(
					rule, rule.getAction().getItemContext(),
					false, cmcontext, ruleName, RecommendationActionListLinkController.ITEM_CONTEXT_CONTROLLER);
			((ParentViewFormat) method).addNestedViewFormat(getActionListViewFormat(rule, rule
						.getAction().getItemContext(),
						itemContextController, true));
		}

		Paragraph includePara = new Paragraph();
		includePara.setIndentationLevel(tabLevel);
		Line included = new Line(util);
		included.addPhrase(new Phrase(((UIUtility) util).getString("INCLUDE_ONLY")));
		((ParentViewFormat) includePara).addNestedViewFormat(included);
		((ParentViewFormat) includePara).addNestedViewFormat(getActionListViewFormat(rule, rule
					.getAction().getIncludeOnly(),
					new RecommendationActionListLinkController(rule, rule
							.getAction().getIncludeOnly(),
							cmcontext, ruleName, RecommendationActionListLinkController.INCLUDE_ONLY_CONTROLLER),
					false));
		((ParentViewFormat) root).addNestedViewFormat(includePara);
		
		((ParentViewFormat) root).addNestedViewFormat(getOrderGroupViewFormat(rule, ((ReturnContentActionParams)rule
					.getAction()).getOrderGroup()));
	
		LimitStatement limitStatement = ((ReturnContentActionParams) rule.getAction())
				.getLimitStatement();
		// Building the view writes an empty LimitStatement into the rule when none exists, so the
		// model changes even if nothing is edited; both branches then render the same way.
		if (limitStatement == null) {
			limitStatement = new LimitStatement();
			((ReturnContentActionParams) rule.getAction())
					.setLimitStatement(limitStatement);
			((ParentViewFormat) root).addNestedViewFormat(getLimitStatementViewFormat(limitStatement, rule));
		} else {
			((ParentViewFormat) root).addNestedViewFormat(getLimitStatementViewFormat(limitStatement, rule));
		}

		return root;
	}

	
	/* create an action modifier without a header line, the header line is rendered from the parent rule.
	 * 
	 */
	public ViewFormat getActionListViewFormat(RecommendationRule rule, ActionList actionList, IRuleLinkController controller, boolean required)
	{
		Paragraph actionPara = new Paragraph();
		LinkPhrase lPhrase = null;
		// A null or empty list renders one placeholder link instead of one line per action.
		if (actionList != null && !actionList.isEmpty()) {
			Enumeration it = actionList.getActionRefs().elements();
			while (it.hasMoreElements()) {
				RuleRef actionRef = (RuleRef) it.nextElement();
				IDeleteableLinkController delete_controller = null;
				// The controller serves as the delete controller only when it supports deletion;
				// otherwise the action lines get none.
				if (controller instanceof IDeleteableLinkController)
					delete_controller = (IDeleteableLinkController) controller;
				
				// Because nextElement has already been called, !hasMoreElements is true only for
				// the final action, so only the earlier lines end with "and".
				lPhrase = addActionViewFormat(actionPara, actionRef,
						rule, delete_controller, !it.hasMoreElements());
				((ParentViewFormat) root).addLink(lPhrase);
				
			}
		} else {
			lPhrase = new LinkPhrase(((UIUtility) util).getString("RULE_DO_ACTION"), hashCode++);
			// The required flag only affects the placeholder's style; a filled list is styled per
			// action.
			lPhrase.setStyle(required ? "required" : "optional");
			((ParentViewFormat) root).addLink(lPhrase);
			lPhrase.setActive(editable);
			lPhrase.setController(controller);
			Line actionsLine = new Line(lPhrase, util);
			((ParentViewFormat) actionPara).addNestedViewFormat(actionsLine);
		}
		// After the loop this is the last action's link, or the placeholder when the list is
		// empty.
		controller.setLinkPhrase(lPhrase);
		
		return actionPara;
	}

	/**
	 * Renders one action line (DO, the short action name as a link, then AND unless it is the last
	 * line) and returns the link so the caller can register it.
	 */
	public LinkPhrase addActionViewFormat(Paragraph actionPara, RuleRef actionRef,
			RuleArtifact rule, IDeleteableLinkController deleteController, boolean lastInList) {
		Line actionsLine;
		LinkPhrase link;
		
		actionsLine = new Line(util);
		actionsLine.addPhrase(new Phrase(((UIUtility) util).getString("RULE_DO")));
		actionsLine.addPhrase(new Phrase("&nbsp;&nbsp;"));

		if (deleteController != null) {
			actionsLine.setController(deleteController);
		}

		actionsLine.setDeleteable(editable, actionRef.getActionName());
		String actionName = actionRef.getActionName();
		// Only the text after the last dot is shown, e.g. "rules.MyAction" becomes "MyAction"; a
		// name with no dot stays whole.
		int lastdot = actionName.lastIndexOf(".");
		if (lastdot != -1 && lastdot < actionName.length())
			actionName = actionName.substring(lastdot + 1);

		link = new LinkPhrase(actionName, hashCode++);
		((ViewFormat) link).setModel(rule);
		link.setController(deleteController);
			
		// A valid reference is styled "completed", an invalid one "optional".
		if (actionRef.isValid()) {
			link.setStyle("completed");
		} else {
			link.setStyle("optional");
		}
		((ParentViewFormat) root).addLink(link);
		link.setActive(editable);

		actionsLine.addPhrase(link);			
		actionsLine.setDeleteable(editable, actionRef.getActionName());

		if (!lastInList) {
			actionsLine.addPhrase(new Phrase("&nbsp;&nbsp;"));
			actionsLine.addPhrase(new Phrase(((UIUtility) util).getString("RULE_AND")));
		}

		((ParentViewFormat) actionPara).addNestedViewFormat(actionsLine);
		
		return link;
	}

	/**
	 * Builds a paragraph with one line holding the limit link, whose text comes from a
	 * RuleLimitLinkController.
	 */
	public ViewFormat getLimitStatementViewFormat(LimitStatement limitStatement,
			RecommendationRule rule) {
		Paragraph pvf;
		Line line;
		RuleLimitLinkController controller;
		StatementValue statementValue;

		pvf = new Paragraph();

		LinkPhrase limitLink = new LinkPhrase(limitStatement,
				"limit", hashCode++);
		// The limit link is always styled "completed", whatever the statement holds.
		limitLink.setStyle("completed");
		((ParentViewFormat) root).addLink(limitLink);
		limitLink.setActive(editable);

		statementValue = null;
		Operands limitOperands = null;
		// A value is passed to the controller only when the limit operand has data and exactly one
		// operand; otherwise limitOperands and statementValue stay null.
		if (limitStatement != null &&
			limitStatement.getLimitOperand() != null &&
			limitStatement.getLimitOperand().hasData() &&
			limitStatement.getLimitOperand().getOperands().size() == 1) {
			limitOperands = limitStatement.getLimitOperand();
			statementValue = (StatementValue)limitStatement.getLimitOperand().getOperands().firstElement();
		}
		
		controller = new RuleLimitLinkController(limitOperands, limitStatement, statementValue, rule,
				limitLink, cmcontext);
		((AbstractRuleLinkController) controller).setCmcontext(cmcontext);
		// The controller computes the displayed text, so it must be fully set up, context
		// included, before this call.
		String limitDisplayString = controller.getDisplayString();
		limitLink.setPhrase(limitDisplayString);
		line = new Line(limitLink, util);
		// Only a valid limit line is deleteable and gets the controller; otherwise the line shows
		// the link alone.
		if (limitStatement != null && limitStatement.isValid()) {
			line.setDeleteable(editable);
			line.setController(controller);
		}

		((ParentViewFormat) pvf).addNestedViewFormat(line);

		return pvf;
	}


}
