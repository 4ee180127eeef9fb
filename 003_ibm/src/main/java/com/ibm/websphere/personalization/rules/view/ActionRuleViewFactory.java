/*
 * Builds a tree of paragraphs, lines, phrases and link phrases that shows an action rule's
 * select-content action as editable text: attribute conditions with their operations and values,
 * add-attribute links, parentheses around nested groups, the order clause and the limit.
 * getViewFormat(Rule) stores the rule, creates a fresh root and descends through
 * getActionsViewFormat, getActionViewFormat and the recursive getActionStatementGroupViewFormat
 * down to getActionConditionViewFormat. Each link phrase takes a unique id from the inherited
 * hashCode counter, gets a controller holding the rule and cmcontext, and is registered with
 * addLink on the shared root, so the rule field and root must be set before any builder method
 * runs. While rendering, the builders also repair the model in place: empty groups, missing
 * operands, operations not valid for the attribute type and, when editable, a missing limit are
 * filled with new or default objects.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.rules.model.ActionOperands;
import com.ibm.websphere.personalization.rules.model.ActionRule;
import com.ibm.websphere.personalization.rules.model.ActionStatementGroup;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.LimitStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Resource;
import com.ibm.websphere.personalization.rules.model.ResourceInstance;
import com.ibm.websphere.personalization.rules.model.ReturnContentActionParams;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;
import com.ibm.websphere.personalization.rules.model.SelectActionParams;
import com.ibm.websphere.personalization.rules.model.SortStatement;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Relies on the inherited editable flag, util, cmcontext, ruleName, root and hashCode counter;
 * editable decides whether links are active and lines deletable.
 */
public class ActionRuleViewFactory extends AbstractRuleViewFactory
    implements PznConstants {
	
	private static final String copyright = "Licensed Materials - Property of IBM"
			+ "\n" + "\n" + "5724-B88" + "\n" + "\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Set only by getViewFormat(Rule) and passed to every controller built here; it is null before
	 * that call.
	 */
	protected ActionRule rule;

	/**
	 * Renders one statement group, recursing into child groups. more tells whether a sibling
	 * follows this group, nestedGroupsDeep is the indentation depth and numOpenParens is how many
	 * "(" to print before the first statement. For example, the top-level call passes depth 0 and
	 * 0 parens, so no parentheses appear; a child group is called with depth 1 and 1 paren, giving
	 * "(" at indentation 1+1-1 = 1 and a matching ")" paragraph.
	 */
	public ViewFormat getActionStatementGroupViewFormat(
		final ActionStatementGroup myActionStatementGroup,
		final ActionStatementGroup myParentActionStatementGroup,
		final boolean more,
		final int nestedGroupsDeep,
		final int numOpenParens) {

		final ParentViewFormat pvf = new ParentViewFormat();
		pvf.setViewType("actionStatements");
		pvf.setModel(myActionStatementGroup);

		// True only while handling the first statement, so the opening parenthesis is emitted
		// once; it is cleared after every iteration.
		boolean myHead = true;
		final Vector conditionStatementList =
			((RuleConditionGroup) myActionStatementGroup).getIConditionStatements();
		if (!conditionStatementList.isEmpty()) {

			final Enumeration e = conditionStatementList.elements();

			while (e.hasMoreElements()) {
				final IConditionStatement statement =
					(IConditionStatement) e.nextElement();
				if (statement.isConditionGroup()) {
					// The open-parenthesis paragraph is emitted only before the first statement in
					// the group. getStartGroupViewFormat returns an empty paragraph when
					// numOpenParens is 0.
					if (myHead == true) {
						pvf.addNestedViewFormat(
							getStartGroupViewFormat(
								numOpenParens,
								nestedGroupsDeep));
					}
					final ActionStatementGroup childActionStatementGroup =
						(ActionStatementGroup) statement;
					// A child group is rendered one level deeper with exactly one open
					// parenthesis; e.hasMoreElements() tells it whether a conjunction must follow
					// its closing parenthesis.
					pvf.addNestedViewFormat(
						getActionStatementGroupViewFormat(
							childActionStatementGroup,
							myActionStatementGroup,
							e.hasMoreElements(),
							nestedGroupsDeep + 1,
							1));
				}
				else {
					if (myHead == true) {
						pvf.addNestedViewFormat(
							getStartGroupViewFormat(
								numOpenParens,
								nestedGroupsDeep));
					}
					if (statement instanceof ActionCondition) {
						final ActionCondition conditionStatement =
							(ActionCondition) statement;
						// The condition gets its own head flag and learns from e.hasMoreElements()
						// whether a later sibling needs a conjunction after it.
						pvf.addNestedViewFormat(
							getActionConditionViewFormat(
								conditionStatement,
								myActionStatementGroup,
								myHead,
								e.hasMoreElements(),
								nestedGroupsDeep,
								numOpenParens));
					}
					else if (statement instanceof ResourceInstance) {
					}

				}
				myHead = false;
			}

		}
		else {
			// An empty group is filled in place with a blank ActionCondition, so the user always
			// sees a required attribute link; it is rendered as the head with no conjunction.
			final ActionCondition newActionCondition = new ActionCondition();
			conditionStatementList.addElement(newActionCondition);
			((RuleConditionGroup) myActionStatementGroup).setIConditionStatements(
				conditionStatementList);
			pvf.addNestedViewFormat(
				getActionConditionViewFormat(
					newActionCondition,
					myActionStatementGroup,
					true,
					false,
					nestedGroupsDeep,
					numOpenParens));

		}

		// Read-only views get no add-attribute link.
		if (super.editable) {
			// add new action condition link
			pvf.addNestedViewFormat(
				getAddActionConditionViewFormat(
					myActionStatementGroup,
					myParentActionStatementGroup,
					more,
					nestedGroupsDeep));
		}

		// add end parens only if we nested at least one way
		if (nestedGroupsDeep > 0) {
			pvf.addNestedViewFormat(
				getEndGroupViewFormat(
					myActionStatementGroup,
					myParentActionStatementGroup,
					more,
					nestedGroupsDeep,
					numOpenParens));
		}

		return pvf;
	}

	/**
	 * Renders one condition as a single Line: the "whose" label, the attribute link, the operation
	 * link, one value link per right operand joined by "and", and a conjunction link when more is
	 * true. Paragraph indentation is 1 + nestedGroupsDeep, so top-level conditions sit one level
	 * in.
	 */
	public ViewFormat getActionConditionViewFormat(
		final ActionCondition myActionCondition,
		final ActionStatementGroup myParentActionCondition,
		final boolean myHead,
		final boolean more,
		final int nestedGroupsDeep,
		final int numOpenParens) {
		final Paragraph pvf = new Paragraph();
		pvf.setViewType("attribute");
		pvf.setModel(myActionCondition);
		pvf.setIndentationLevel(1 + nestedGroupsDeep);

		final Line line = new Line(super.util);
		line.addPhrase(new Phrase(((UIUtility)util).getString("ACTION_WHOSE")));
		line.addPhrase(new Phrase(((UIUtility)util).getString("DOUBLE_SPACE")));

		// Placeholder with no model, kept only when the condition has no operands yet.
		LinkPhrase attributePhrase =
			new LinkPhrase(null, "attribute", super.hashCode++);

		RuleArtifact model = null;
		String propertyTypeJava = "";
		ActionOperands actionOperands = myActionCondition.getActionOperands();
		if (actionOperands != null && actionOperands.getOperands() != null) {
			attributePhrase =
				new LinkPhrase(
					myActionCondition,
					"attribute",
					super.hashCode++);
			// With arithmetic "none" the attribute is the first operand, a Resource, whose Java
			// type selects the operation table. With any other arithmetic the whole operand
			// expression is the model, and operations are chosen as for java.lang.Integer.
			if (actionOperands.getArithmetic().equals("none")) {
				model = (Resource) actionOperands.getOperands().firstElement();
				if (((Resource) model).getPropertyTypeJava() != null)
					propertyTypeJava =
						((Resource) model).getPropertyTypeJava();
			}
			else {
				model = actionOperands;
				propertyTypeJava = "java.lang.Integer";
			}
		}

		// With no operands, a blank Resource is stored as the only operand, creating the
		// ActionOperands if needed. propertyTypeJava stays "", and the operation table and default
		// operation are looked up for that value.
		if (model == null) {
			model = new Resource();
			final Vector values = new Vector();
			values.add(model);
			if (actionOperands == null) {
				actionOperands = new ActionOperands();
				myActionCondition.setActionOperands(actionOperands);
			}
			actionOperands.setOperands(values);
		}

		ActionAttributeLinkController attributeController;
		// A plain attribute gives the controller its Resource; an arithmetic expression uses the
		// constructor without one.
		if (model instanceof Resource) {
			attributeController =
				new ActionAttributeLinkController(
					myParentActionCondition,
					myActionCondition,
					actionOperands,
					(Resource) model,
					rule,
					attributePhrase,
					super.cmcontext);
		} else {
			attributeController =
				new ActionAttributeLinkController(
					myParentActionCondition,
					myActionCondition,
					actionOperands,
					rule,
					attributePhrase,
					super.cmcontext);
		}

		attributePhrase.setController(attributeController);
		attributePhrase.setPhrase(attributeController.getDisplayString());
		attributePhrase.setActive(super.editable);

		// Only a valid attribute makes the line deletable through the attribute controller; an
		// invalid one is styled "required" and cannot be deleted.
		if (model.isValid()) {
			attributePhrase.setStyle("completed");
			line.setDeleteable(super.editable);
			line.setController(attributeController);
		}
		else {
			attributePhrase.setStyle("required");
		}
		// Registration on root makes the link reachable by its id, which needs root set by
		// getViewFormat(Rule).
		super.root.addLink(attributePhrase);
		line.addPhrase(attributePhrase);

		line.addPhrase(new Phrase("&nbsp;&nbsp;"));

		// The map is keyed by operation string and gives display text. If the stored operation is
		// not in the map for this property type, it is replaced in the model by the type's default
		// before its display text is read.
		final Hashtable table =
			Operation.getOperationMap(propertyTypeJava, getLocale());
		Operation operation = myActionCondition.getOperation();
		String opString = operation.getOperation();
		String opDisplayString = "";
		if (table.get(opString) == null) {
			final Operation newOperation =
				Operation.getDefaultOperation(propertyTypeJava);
			myActionCondition.setOperation(newOperation);
			operation = newOperation;
			opString = operation.getOperation();
		}
		opDisplayString = table.get(opString).toString();

		final LinkPhrase pOpPhrase =
			new LinkPhrase(
				opDisplayString,
				myActionCondition,
				"operation",
				super.hashCode++);

		// The evaluation controller is given the phrase's link id, the condition and the current
		// operation string, then the cmcontext, the phrase and the rule name.
		final ActionEvaluationLinkController oController =
			new ActionEvaluationLinkController(
				pOpPhrase.getLinkID(),
				myActionCondition,
				myActionCondition.getOperation().getOperation());
		((AbstractRuleLinkController) oController).setCmcontext(super.cmcontext);
		((AbstractEvaluationLinkController) oController).setLinkPhrase(
			pOpPhrase);
		((AbstractEvaluationLinkController) oController).setRuleName(
			super.ruleName);
		pOpPhrase.setController(oController);
		pOpPhrase.setActive(super.editable);
		pOpPhrase.setStyle("completed");
		super.root.addLink(pOpPhrase);
		line.addPhrase(pOpPhrase);

		// The operand vector is created lazily, with capacity equal to the number of right
		// operands; the loop below fills it.
		if (operation.getNumberOfRightOperands() > 0) {
			if (myActionCondition.getOperands() == null) {
				myActionCondition.setOperands(
					new java.util.Vector(
						operation.getNumberOfRightOperands()));
			}
		}

		// For each right operand i, a missing entry is appended as Operands wrapping a new
		// StatementValue. An existing entry is read by its arithmetic: "count" yields a
		// QuantifiableCondition, null or "none" yields a StatementValue, and any other value
		// leaves both null. For example, with two right operands and one stored, i=0 reads the
		// stored value, i=1 appends a placeholder, and "and" is placed between them.
		for (int i = 0;
			i < operation.getNumberOfRightOperands();
			i++) {
			line.addPhrase(new Phrase("&nbsp;&nbsp;"));

			StatementValue rightValue = null;
			AbstractOperands rightOperands = null;
			QuantifiableCondition quantifiableCondition = null;

			// Entries are appended in index order, so position i in the vector stays aligned with
			// i.
			if (myActionCondition.getOperands().size() <= i) {
				rightValue = new StatementValue();
				final Vector values = new Vector();
				values.add(rightValue);

				rightOperands = new Operands();

				rightOperands.setOperands(values);
				final Vector operands = myActionCondition.getOperands();
				operands.add(rightOperands);
			}
			else {
				rightOperands =
					(AbstractOperands) myActionCondition.getOperands().elementAt(
						i);
				if ("count".equals(rightOperands.getArithmetic())) {
					quantifiableCondition =
						(QuantifiableCondition) ((Operands) rightOperands).getOperands().firstElement();
				}
				else if (rightOperands.getArithmetic() == null
					|| "none".equals(rightOperands.getArithmetic())) {
					rightValue =
						(StatementValue) ((Operands) rightOperands).getOperands().firstElement();
				}
			}

			final LinkPhrase myStatementValuePhrase =
				new LinkPhrase(rightValue, "value", super.hashCode++);

			if (rightOperands != null) {
				ActionValueLinkController valueController;

				// Count operands are laid out by the inherited quantifiableConditionViewFormat,
				// which receives the line, the controller and the phrase to add them.
				if (quantifiableCondition != null) {
					valueController =
						new ActionValueLinkController(
							rightOperands,
							quantifiableCondition.getLeftSide(),
							myActionCondition,
							rule,
							myStatementValuePhrase,
							super.cmcontext);
					quantifiableConditionViewFormat(
						line,
						quantifiableCondition,
						valueController,
						myStatementValuePhrase, rule);

				}
				else {
					valueController =
						new ActionValueLinkController(
							rightOperands,
							rightValue,
							myActionCondition,
							rule,
							myStatementValuePhrase,
							super.cmcontext);
					((AbstractRuleLinkController) valueController).setLinkPhrase(
						myStatementValuePhrase);
					myStatementValuePhrase.setController(valueController);
					myStatementValuePhrase.setActive(super.editable);

					myStatementValuePhrase.setPhrase(
						valueController.getDisplayString());

					// Only a present but invalid value is marked required; a null value (other
					// arithmetic) shows as completed.
					String style = "completed";
					if (rightValue != null && !rightValue.isValid()) {
						style = "required";
					}
					myStatementValuePhrase.setStyle(style);
					super.root.addLink(myStatementValuePhrase);

					line.addPhrase(myStatementValuePhrase);
				}
			}
			// "and" goes between operands, never after the last one.
			if (i < (operation.getNumberOfRightOperands() - 1)) {
				line.addPhrase(new Phrase("&nbsp;&nbsp;"));
				line.addPhrase(new Phrase(((UIUtility)util).getString("AND")));
			}

		}

		// The conjunction controller shows and changes the link between this condition and the
		// next one in the parent group.
		if (more == true) {
			line.addPhrase(new Phrase(((UIUtility)util).getString("DOUBLE_SPACE")));
			final LinkPhrase myConjPhrase =
				new LinkPhrase(
					null,
					null,
					"conjunction",
					super.hashCode++);
			final ActionConditionLinkController ruleConditionLinkController =
				new ActionConditionLinkController(
					myConjPhrase,
					myActionCondition,
					myParentActionCondition,
					rule,
					super.cmcontext);
			myConjPhrase.setPhrase(ruleConditionLinkController.getDisplayString());
			myConjPhrase.setController(ruleConditionLinkController);
			myConjPhrase.setActive(super.editable);

			myConjPhrase.setStyle("completed");
			super.root.addLink(myConjPhrase);
			line.addPhrase(myConjPhrase);
		}
		pvf.addNestedViewFormat(line);
		return pvf;

	}

	public ViewFormat getActionsViewFormat(
		final SelectActionParams actionTypeParams) {

		final ParentViewFormat pvf = new ParentViewFormat();
		pvf.addNestedViewFormat(getActionViewFormat(actionTypeParams));
		return pvf;
	}

	/**
	 * Lays out the statement group, then the order clause, then the limit. The params are also
	 * cast to ReturnContentActionParams, so any other subtype fails with a ClassCastException.
	 */
	public ViewFormat getActionViewFormat(
		final SelectActionParams actionTypeParams) {

		final ParentViewFormat pvf = new ParentViewFormat();

		final SelectActionParams selectAction = actionTypeParams;
		pvf.setViewType("SelectAction");
		pvf.setModel(actionTypeParams);

		Vector actionGroups =
			((RuleConditionGroup) selectAction.getActionStatementGroup()).getIConditionStatements();
		final ActionStatementGroup actionStatementGroup =
			selectAction.getActionStatementGroup();

		// add attribute link
		if (actionGroups.size() > 0)
			pvf.addNestedViewFormat(
				getActionStatementGroupViewFormat(
						actionStatementGroup,
						null,
						true,
						0,
						0));
		else {

			// This is the same group object as above; a blank ActionCondition is added to it so
			// the first render offers a required attribute.
			final ActionStatementGroup newActionStatementGroup =
				actionTypeParams.getActionStatementGroup();
			final Vector myNewActionGroups =
				((RuleConditionGroup) newActionStatementGroup).getIConditionStatements();
			final ActionCondition myNewActionCondition = new ActionCondition();
			myNewActionGroups.add(myNewActionCondition);
			((RuleConditionGroup) newActionStatementGroup).setIConditionStatements(
				myNewActionGroups);

			// add attribute link
			pvf.addNestedViewFormat(
				getActionStatementGroupViewFormat(
						newActionStatementGroup,
						null,
						true,
						0,
						0));
		}

		// order by
		pvf.addNestedViewFormat(getOrderGroupViewFormat(rule,
			((ReturnContentActionParams)selectAction).getOrderGroup()));

		// limit
		LimitStatement limit =
			((ReturnContentActionParams) actionTypeParams).getLimitStatement();
		// A missing limit is created and stored on the params only when editable; read-only views
		// omit the limit paragraph.
		if (limit == null) {
			if (super.editable) {
				limit = new LimitStatement();
				((ReturnContentActionParams) actionTypeParams).setLimitStatement(
					limit);
				pvf.addNestedViewFormat(getLimitStatementViewFormat(limit));
			}
		}
		else {
			pvf.addNestedViewFormat(getLimitStatementViewFormat(limit));
		}

		return pvf;
	}

	/**
	 * The optional-styled link's controller gets a fresh ActionCondition that is not yet in any
	 * group, with null operands and resource; the controller decides how it joins myActionGroup.
	 */
	public ViewFormat getAddActionConditionViewFormat(
		final ActionStatementGroup myActionGroup,
		final ActionStatementGroup myParentActionGroup,
		final boolean more,
		final int nestedGroupsDeep) {
		final Paragraph pvf = new Paragraph();
		pvf.setViewType("add attribute");
		pvf.setModel(null);
		pvf.setIndentationLevel(1 + nestedGroupsDeep);

		final LinkPhrase myActionConditionPhrase =
			new LinkPhrase(
				((UIUtility)util).getString("ACTION_ADD_ATTRIBUTE"),
				null, "add attribute", super.hashCode++);
		final ActionCondition condition = new ActionCondition();
		final ActionAttributeLinkController ruleConditionAttributeLinkController =
			new ActionAttributeLinkController(
				myActionGroup,
				condition,
				null,
				null,
				rule,
				myActionConditionPhrase,
				super.cmcontext);
		myActionConditionPhrase.setController(
			ruleConditionAttributeLinkController);
		myActionConditionPhrase.setActive(super.editable);
		myActionConditionPhrase.setStyle("optional");
		super.root.addLink(myActionConditionPhrase);
		final Line line = new Line(myActionConditionPhrase, super.util);
		pvf.addNestedViewFormat(line);

		return pvf;
	}

	/**
	 * Indentation 1 + nestedGroupsDeep - numOpenParens matches getStartGroupViewFormat for the
	 * same values, so ")" lines up with "(". The conjunction controller is given the group itself,
	 * so the conjunction links the whole group to the next sibling.
	 */
	public ViewFormat getEndGroupViewFormat(
		final ActionStatementGroup actionStatementGroup,
		final ActionStatementGroup parentActionStatementGroup,
		final boolean more,
		final int nestedGroupsDeep,
		final int numOpenParens) {

		final Paragraph pvf = new Paragraph();
		pvf.setIndentationLevel(1 + nestedGroupsDeep - numOpenParens);
		final Line line = new Line(super.util);
		line.addPhrase(new Phrase(((UIUtility)util).getString("CLOSE_PARENTHESIS")));

		if (more == true) {
			line.addPhrase(new Phrase(((UIUtility)util).getString("DOUBLE_SPACE")));
			final LinkPhrase conjPhrase =
				new LinkPhrase(
					null,
					null,
					"conjunction",
					super.hashCode++);
			final ActionConditionLinkController actController =
				new ActionConditionLinkController(
					conjPhrase,
					actionStatementGroup,
					parentActionStatementGroup,
					rule,
					super.cmcontext);
			conjPhrase.setPhrase(actController.getDisplayString());
			conjPhrase.setController(actController);
			conjPhrase.setActive(super.editable);
			conjPhrase.setStyle("completed");
			super.root.addLink(conjPhrase);
			line.addPhrase(conjPhrase);
		}
		pvf.addNestedViewFormat(line);

		return pvf;

	}

	/**
	 * The link phrase is registered before the controller exists. Callers in this class always
	 * pass a non-null limit, which the next lines need.
	 */
	public ViewFormat getLimitStatementViewFormat(final LimitStatement limit) {
		final Paragraph pvf = new Paragraph();
		final LinkPhrase phrase = new LinkPhrase(super.hashCode++);
		phrase.setActive(super.editable);
		phrase.setModel(limit);
		phrase.setStyle("completed");
		super.root.addLink(phrase);

		Operands operands = limit.getLimitOperand();
		StatementValue value = null;

		if (limit != null
			&& limit.getLimitOperand() != null
			&& limit.getLimitOperand().hasData()) {
			// A value is read only when the operand holds data and exactly one entry; otherwise
			// the controller gets the operand with a null value.
			if (limit.getLimitOperand().getOperands().size() == 1) {
				operands = limit.getLimitOperand();
				value =
					(
						(StatementValue) limit.getLimitOperand().getOperands().firstElement());
			}
		}
		final RuleLimitLinkController controller =
			new RuleLimitLinkController(
				operands,
				limit,
				value,
				rule,
				phrase,
				super.cmcontext);
		phrase.setPhrase(controller.getDisplayString());
		final Line line = new Line(phrase, super.util);
		// Only a valid limit can be deleted through its controller.
		if (limit != null && limit.isValid()) {
			line.setDeleteable(super.editable);
			line.setController(controller);
		}
		pvf.addNestedViewFormat(line);

		return pvf;
	}

	/**
	 * Chooses one of four renderings. An invalid group shows "as is" and cannot be deleted;
	 * "random" shows a deletable randomize link; "sort" with at least one statement shows a
	 * deletable order-by link followed by one paragraph per sort statement; anything else falls
	 * back to "as is".
	 */
	public ViewFormat getOrderGroupViewFormat(
		final Rule orderGroupRule,
		OrderGroup myOrderGroup) {

		final Paragraph pvf = new Paragraph();
		pvf.setViewType("orderType");
		pvf.setModel(myOrderGroup);

		final Line line = new Line(super.util);

		// The replacement group is local, so the checks below can run; it is not stored on the
		// action params, and the paragraph's model stays null.
		if (myOrderGroup == null)
			myOrderGroup = new OrderGroup();

		if (!myOrderGroup.isValid()) {

			final LinkPhrase myOrderByPhrase =
				new LinkPhrase(
					((UIUtility)util).getString("ORDER_AS_IS"),
					null,
					"order",
					super.hashCode++);
			final ActionOrderLinkController orderController =
				new ActionOrderLinkController(
					orderGroupRule,
					myOrderByPhrase,
					myOrderGroup, super.cmcontext);
			myOrderByPhrase.setController(orderController);
			myOrderByPhrase.setActive(super.editable);
			myOrderByPhrase.setStyle("completed");
			super.root.addLink(myOrderByPhrase);
			line.addPhrase(myOrderByPhrase);

			pvf.addNestedViewFormat(line);

		}
		else if (myOrderGroup.getOrderType().equals("random")) {

			final LinkPhrase myOrderPhrase =
				new LinkPhrase(
					((UIUtility)util).getString("ORDER_RANDOMIZE"),
					null,
					"random",
					super.hashCode++);
			final ActionOrderLinkController orderController =
				new ActionOrderLinkController(
					orderGroupRule,
					myOrderPhrase,
					myOrderGroup, super.cmcontext);
			myOrderPhrase.setController(orderController);
			myOrderPhrase.setActive(super.editable);
			myOrderPhrase.setStyle("completed");
			super.root.addLink(myOrderPhrase);
			line.addPhrase(myOrderPhrase);

			line.setController(orderController);
			line.setDeleteable(super.editable);

			pvf.addNestedViewFormat(line);
		}
		else if (
			myOrderGroup.getOrderType().equals("sort")
				&& myOrderGroup.getSortStatements().size() > 0) {

			final LinkPhrase myOrderPhrase =
				new LinkPhrase(
					((UIUtility)util).getString("ORDER_BY"),
					null,
					"order by",
					super.hashCode++);
			final ActionOrderLinkController orderController =
				new ActionOrderLinkController(
					orderGroupRule,
					myOrderPhrase,
					myOrderGroup, super.cmcontext);
			myOrderPhrase.setController(orderController);
			myOrderPhrase.setActive(super.editable);
			myOrderPhrase.setStyle("completed");
			super.root.addLink(myOrderPhrase);
			line.addPhrase(myOrderPhrase);

			line.setController(orderController);
			line.setDeleteable(super.editable);
			pvf.addNestedViewFormat(line);

			// j++ == size-1 is true only for the last statement, so "then" follows every earlier
			// one; with three statements, the first two end in "then".
			int j = 0;
			final Vector mySortList = myOrderGroup.getSortStatements();
			for (final Enumeration enumeration = mySortList.elements();
				enumeration.hasMoreElements();
				) {
				final SortStatement mySortStatement =
					(SortStatement) enumeration.nextElement();
				pvf.addNestedViewFormat(
					getSortStatementViewFormat(
						mySortStatement,
						orderController,
						orderGroupRule.getOutputType(),
						j++ == mySortList.size() - 1));
			}

		}
		else {
			final LinkPhrase myOrderPhrase =
				new LinkPhrase(
					((UIUtility)util).getString("ORDER_AS_IS"),
					null,
					"order",
					super.hashCode++);
			final ActionOrderLinkController orderController =
				new ActionOrderLinkController(
					orderGroupRule,
					myOrderPhrase,
					myOrderGroup, super.cmcontext);
			orderController.setLinkPhrase(myOrderPhrase);
			myOrderPhrase.setController(orderController);
			myOrderPhrase.setActive(super.editable);
			myOrderPhrase.setStyle("completed");
			super.root.addLink(myOrderPhrase);
			line.addPhrase(myOrderPhrase);
			pvf.addNestedViewFormat(line);
		}

		return pvf;

	}

	/**
	 * @param more true for the last sort statement; otherwise a "then" is appended
	 */
	public ViewFormat getSortStatementViewFormat(
		final SortStatement sortStatement,
		final ActionOrderLinkController orderController,
		final String outputType,
		final boolean more) {
		// The comparison ignores case, and any value other than "ascending", including an unknown
		// one, is shown with the descending symbol.
		final Paragraph pvf = new Paragraph();

		final boolean ascending =
			sortStatement.getSortOrder().compareToIgnoreCase("ascending") == 0
				? true
				: false;

		final String sort =
			orderController.getPropertyDisplayName(outputType, sortStatement.getPropertyName())
				+ ((UIUtility)util).getString("DOUBLE_SPACE")
				+ (ascending
					? ((UIUtility)util).getString("ASCENDING_SYMBOL")
					: ((UIUtility)util).getString("DESCENDING_SYMBOL"));
		final Line line = new Line(super.util);
		line.addPhrase(new Phrase(sort));

		if (!more) {
			line.addPhrase(new Phrase(((UIUtility)util).getString("DOUBLE_SPACE")));
			line.addPhrase(new Phrase(((UIUtility)util).getString("ACTION_THEN")));
		}

		pvf.addNestedViewFormat(line);

		return pvf;
	}

	/**
	 * With numOpenParens 0 the paragraph is returned empty, so callers can add it without
	 * checking. With 1 paren at depth 1, "(" is indented at 1.
	 */
	public ViewFormat getStartGroupViewFormat(
		final int numOpenParens,
		final int nestedGroupsDeep) {

		final Paragraph pvf = new Paragraph();
		if (numOpenParens > 0) {
			pvf.setIndentationLevel(1 + nestedGroupsDeep - numOpenParens);
			final Line line = new Line(super.util);
			line.addPhrase(new Phrase(((UIUtility)util).getString("OPEN_PARENTHESIS")));
			pvf.addNestedViewFormat(line);
		}

		return pvf;
	}

	/**
	 * Builds a standalone heading paragraph from rule.getAction(). It sets neither the rule field
	 * nor root, so its links go to whatever root an earlier getViewFormat(Rule) left.
	 */
	public ViewFormat getViewFormat(ActionRule rule) {
		Paragraph pvf = new Paragraph();
		pvf.setModel(rule);
		pvf.setViewType("actionRule");
		pvf.setIndentationLevel(1);
		
		Line pline = new Line(super.util);
		pline.addPhrase(new Phrase((((UIUtility)util).getString("ACTION_SELECT_CONTENT"))));		
		pvf.addNestedViewFormat(pline);
		
		pvf.addNestedViewFormat(
			getActionsViewFormat((SelectActionParams) rule.getAction()));			
		return pvf;
	}

	/**
	 * The entry point: each call replaces root, so links registered by earlier calls are no longer
	 * reachable from it, and the rule params must be SelectActionParams.
	 */
	public ViewFormat getViewFormat(Rule rule) {
		this.rule = (ActionRule)rule;			
		super.root = new Paragraph();
		super.root.setModel(rule);
		super.root.setViewType("actionRule");
		super.root.setIndentationLevel(1);
		
		Line pline = new Line(super.util);
		pline.addPhrase(new Phrase((((UIUtility)util).getString("ACTION_SELECT_CONTENT"))));		
		super.root.addNestedViewFormat(pline);
		
		super.root.addNestedViewFormat(
			getActionsViewFormat((SelectActionParams) rule.getRuleParams()));			
		return super.root;
	}
}
