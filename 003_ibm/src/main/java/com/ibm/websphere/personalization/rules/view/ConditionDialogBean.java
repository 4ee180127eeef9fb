/*
 * Backs a dialog that changes the conjunction between conditions in a rule condition group and
 * offers ways to regroup them. The caller sets the parent group and either the child condition or
 * the child group, then calls setOperation. That call picks a window of two or three neighbouring
 * entries, fills two alternatives in the function1 and function2 fields, and builds display text
 * for each. The grouping specification then picks what process applies: 0 only sets the operation,
 * while 1 or 2 runs that alternative's group or ungroup call before setting the parent's
 * operation.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

import java.util.Vector;

/**
 * View bean for Condition dialog pages
 */
public class ConditionDialogBean extends RuleDialogBean {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" +
	"5724-B88\n\n" +
	"\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * Locates the edited conjunction in the parent's list; when it is null, childConditionGroup is
	 * used to find the window instead.
	 */
	private IConditionStatement childCondition;

	private RuleConditionGroup childConditionGroup;

	private RuleConditionGroup parentConditionGroup;

	private String operation;

	/**
	 * Which choice process applies: 0 only changes the operation, and 1 or 2 applies the first or
	 * second alternative; both setters turn values outside 0..3 into 0.
	 */
	private int groupingSpecification;

	/**
	 * Last specification string set or read; setOperation reapplies it after recomputing the
	 * options, so it overrides the default of 1 chosen there.
	 */
	private String groupingSpecificationString;

	/**
	 * Two or three adjacent entries of the parent's condition list, filled by
	 * checkForConditionElements and read by determineGroupingOptions.
	 */
	private Vector conditionElements;

	private String specText1;

	/**
	 * Action that process takes for the first alternative: "group" and "ungroup" call the model,
	 * and any other value only sets the outer operation.
	 */
	private String function1;

	/**
	 * Argument to the group or ungroup call on function1ConditionGroup; the inner operation is
	 * passed to group, and the outer one is set on the parent afterwards.
	 */
	private RuleArtifact function1Condition;

	private RuleConditionGroup function1ConditionGroup;

	private String function1InnerOperation;

	private String function1OuterOperation;

	private String specText2;

	/**
	 * Same roles as the function1 fields, for the alternative applied when the specification is 2.
	 */
	private String function2;

	private RuleArtifact function2Condition;

	private RuleConditionGroup function2ConditionGroup;

	private String function2InnerOperation;

	private String function2OuterOperation;

	public ConditionDialogBean() {
		super();
	}
	
	public IConditionStatement getChildCondition() {
		return childCondition;
	}
	
	public void setChildCondition(IConditionStatement cond) {
		this.childCondition = cond;
	}
	
	public RuleConditionGroup getChildConditionGroup() {
		return childConditionGroup;
	}
	
	public void setChildConditionGroup(RuleConditionGroup condGroup) {
		this.childConditionGroup = condGroup;
	}

	public RuleConditionGroup getParentConditionGroup() {
		return parentConditionGroup;
	}
	
	public void setParentConditionGroup(RuleConditionGroup condGroup) {
		this.parentConditionGroup = condGroup;
	}

	public String getOperation() {
		return operation;
	}

	/**
	 * The parent group and the child condition or child group must already be set, because
	 * determineGroupingOptions reads them. A specification string stored earlier, by its setter or
	 * getter, is then reapplied and replaces the 1 chosen here.
	 */
	public void setOperation(String op) {
		this.operation = op;
		this.determineGroupingOptions();
		if (groupingSpecificationString != null) {
			setGroupingSpecificationString(groupingSpecificationString);
		}
	}
	
	public int getGroupingSpecification() {
		return groupingSpecification;
	}

	/**
	 * Parses with Integer, so a null or non-numeric string throws NumberFormatException; for
	 * example "5" becomes 0 and "2" stays 2.
	 */
	public void setGroupingSpecification(String spec) {
		int s = (new Integer(spec)).intValue();
		if ((s < 0) || (s > 3)) {
			s = 0;
		}
		this.groupingSpecification = s;
	}
	
	public void setGroupingSpecification(int spec) {
		if ((spec < 0) || (spec > 3)) {
			spec = 0;
		}
		this.groupingSpecification = spec;
	}

	/**
	 * Also caches the value in groupingSpecificationString, so any later setOperation reapplies
	 * it.
	 */
	public String getGroupingSpecificationString() {
		groupingSpecificationString = (new Integer(
				this.getGroupingSpecification())).toString();
		return groupingSpecificationString;
	}

	public void setGroupingSpecificationString(String spec) {
		this.groupingSpecificationString = spec;
		this.setGroupingSpecification((new Integer(this
				.groupingSpecificationString)).intValue());
	}

	
	
	public String getSpecText1() {
		return specText1;
	}
	
	public void setSpecText1(String text) {
		this.specText1 = text;
	}
	
	public String getSpecText2() {
		return specText2;
	}
	
	public void setSpecText2(String text) {
		this.specText2 = text;
	}
	
	
	
	// Works out the two grouping alternatives offered for the conditions
	// around the selected conjunction and builds their display texts.
	private void determineGroupingOptions() {
		// Starts at 0 with both actions empty, so a window that matches no branch below leaves
		// only the plain operation change.
		this.setGroupingSpecification(0);
		function1 = "";
		function2 = "";
		Vector v = this.getParentConditionGroup().getIConditionStatements();

		if (this.getChildCondition() == null) {
			checkForConditionElements(v, this.getChildConditionGroup());
		} else {
			checkForConditionElements(v,(RuleArtifact) this.getChildCondition());
		}

		// This is 0 when the window starts at the child condition and 1 when it starts one entry
		// earlier; any value other than 0 takes the else branches.
		int conjPosition = conditionElements.indexOf(this.getChildCondition());

		if (this.getOperation().equals("and")) {

			// Three entries with "and": the first alternative keeps all three flat with "and", and
			// the second groups the pair joined by the edited conjunction under "and" while the
			// parent keeps its current operation. At position 0 that is "( A and B ) op C",
			// otherwise "A op ( B and C )".
			if (conditionElements.size() == 3) {

				if (conjPosition == 0) {
					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = "and";
					function1OuterOperation = "and";
					this.setSpecText1(buildABC(function1OuterOperation,
							function1OuterOperation, conjPosition));

					function2 = "group";
					function2ConditionGroup = this.getParentConditionGroup();
					function2Condition = (RuleArtifact)this.getChildCondition();
					function2InnerOperation = "and";
					function2OuterOperation = this.getParentConditionGroup()
							.getOperation();
					this.setSpecText2(buildGroupabC(function2InnerOperation,
							function2OuterOperation, conjPosition));
				} else {
					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = "and";
					function1OuterOperation = "and";
					this.setSpecText1(buildABC(function1OuterOperation,
							function1OuterOperation, conjPosition));

					function2 = "group";
					function2ConditionGroup = this.getParentConditionGroup();
					function2Condition = (RuleArtifact)conditionElements.elementAt(1);
					function2InnerOperation = "and";
					function2OuterOperation = this.getParentConditionGroup()
							.getOperation();
					this
							.setSpecText2(buildAGroupbc(function2OuterOperation,
									function2InnerOperation, conjPosition));
				}
			}

			// Two entries where one is a multi-condition group: the first alternative keeps that
			// group and puts "and" between it and the other entry. The second calls ungroup on
			// that group, passing its first statement, with "and" throughout.
			if (conditionElements.size() == 2) {

				// The second entry is tested first, so when both entries are groups only the
				// second is offered for ungrouping; when neither is, no alternative is set and the
				// specification stays 0.
				if (((IConditionStatement) conditionElements.elementAt(1))
						.hasMoreThanOneConditionStatement()) {

					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = ((RuleConditionGroup) conditionElements
							.elementAt(1)).getOperation();
					function1OuterOperation = "and";
					this.setSpecText1(buildAGroupbc(function1OuterOperation,
							function1InnerOperation, 0));

					function2 = "ungroup";
					function2ConditionGroup = (RuleConditionGroup) conditionElements
							.elementAt(1);
					function2Condition = (RuleArtifact)function2ConditionGroup.getIConditionStatements()
							.elementAt(0);
					function2InnerOperation = "and";
					function2OuterOperation = "and";
					this.setSpecText2(buildABC(function2InnerOperation,
							function2InnerOperation, 0));

				} else if (((IConditionStatement) conditionElements.elementAt(0))
						.hasMoreThanOneConditionStatement()) {

					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = ((RuleConditionGroup) conditionElements
							.elementAt(0)).getOperation();
					function1OuterOperation = "and";
					this.setSpecText1(buildGroupabC(function1InnerOperation,
							function1OuterOperation, 1));

					function2 = "ungroup";
					function2ConditionGroup = (RuleConditionGroup) conditionElements
							.elementAt(0);
					function2Condition = (RuleArtifact)function2ConditionGroup.getIConditionStatements()
							.elementAt(0);
					function2InnerOperation = "and";
					function2OuterOperation = "and";
					this.setSpecText2(buildABC(function2InnerOperation,
							function2InnerOperation, 1));
				}
			}

		} else { // operation is "or"

			// Three entries with "or": both alternatives group a pair. The first groups one pair
			// under the parent's current operation with "or" outside, and the second groups the
			// other pair under "or" and keeps the parent's operation outside. At position 0 these
			// read "A or ( B op C )" and "( A or B ) op C".
			if (conditionElements.size() == 3) {

				if (conjPosition == 0) {
					this.setGroupingSpecification(1);
					function1 = "group";
					function1ConditionGroup = this.getParentConditionGroup();
					function1Condition = (RuleArtifact)conditionElements.elementAt(1);
					function1InnerOperation = this.getParentConditionGroup()
							.getOperation();
					function1OuterOperation = "or";
					this.setSpecText1(buildAGroupbc(function1OuterOperation,
							function1InnerOperation, conjPosition));

					function2 = "group";
					function2ConditionGroup = this.getParentConditionGroup();
					function2Condition = (RuleArtifact)this.getChildCondition();
					function2InnerOperation = "or";
					function2OuterOperation = this.getParentConditionGroup()
							.getOperation();
					this.setSpecText2(buildGroupabC(function2InnerOperation,
							function2OuterOperation, conjPosition));
				} else {
					this.setGroupingSpecification(1);
					function1 = "group";
					function1ConditionGroup = this.getParentConditionGroup();
					function1Condition = (RuleArtifact)conditionElements.elementAt(0);
					function1InnerOperation = this.getParentConditionGroup()
							.getOperation();
					function1OuterOperation = "or";
					this.setSpecText1(buildGroupabC(function1InnerOperation,
							function1OuterOperation, conjPosition));

					function2 = "group";
					function2ConditionGroup = this.getParentConditionGroup();
					function2Condition = (RuleArtifact)conditionElements.elementAt(1);
					function2InnerOperation = "or";
					function2OuterOperation = this.getParentConditionGroup()
							.getOperation();
					this.setSpecText2(buildAGroupbc(function2OuterOperation,
							function2InnerOperation, conjPosition));
				}
			}

			// Same two-entry handling as for "and", but with "or" as the new outer operation and,
			// when ungrouping, throughout.
			if (conditionElements.size() == 2) {

				if (((IConditionStatement) conditionElements.elementAt(1))
						.hasMoreThanOneConditionStatement()) {

					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = ((RuleConditionGroup) conditionElements
							.elementAt(1)).getOperation();
					function1OuterOperation = "or";
					this.setSpecText1(buildAGroupbc(function1OuterOperation,
							function1InnerOperation, 0));

					function2 = "ungroup";
					function2ConditionGroup = (RuleConditionGroup) conditionElements
							.elementAt(1);
					function2Condition = (RuleArtifact)function2ConditionGroup.getIConditionStatements()
							.elementAt(0);
					function2InnerOperation = "or";
					function2OuterOperation = "or";
					this.setSpecText2(buildABC(function2InnerOperation,
							function2InnerOperation, 0));

				} else if (((IConditionStatement) conditionElements.elementAt(0))
						.hasMoreThanOneConditionStatement()) {

					this.setGroupingSpecification(1);
					function1 = "";
					function1InnerOperation = ((RuleConditionGroup) conditionElements
							.elementAt(0)).getOperation();
					function1OuterOperation = "or";
					this.setSpecText1(buildGroupabC(function1InnerOperation,
							function1OuterOperation, 1));

					function2 = "ungroup";
					function2ConditionGroup = (RuleConditionGroup) conditionElements
							.elementAt(0);
					function2Condition = (RuleArtifact)function2ConditionGroup.getIConditionStatements()
							.elementAt(0);
					function2InnerOperation = "or";
					function2OuterOperation = "or";
					this.setSpecText2(buildABC(function2InnerOperation,
							function2InnerOperation, 1));
				}
			}
		}
	}
	/**
	 * Worked example for a five-entry list: cond at 1 gives entries 1..3, cond at 3 fails 6<=5 but
	 * passes 5<=5 and gives 2..4, and cond at 4 fails both tests and gives 0..1. A list shorter
	 * than three always gives entries 0 and 1.
	 */
	private void checkForConditionElements(Vector conds, RuleArtifact cond) {
		conditionElements = new Vector();
		int start = 0;
		int stop = 1;

		if (conds.size() >= 3) {
			if (conds.indexOf(cond) + 3 <= conds.size()) {
				start = conds.indexOf(cond);
				stop = start + 2;
			} else if (conds.indexOf(cond) + 2 <= conds.size()) {
				start = conds.indexOf(cond) - 1;
				stop = start + 2;
			}
		}

		for (int i = start; i <= stop; i++) {
			conditionElements.add(conds.get(i));
		}
	}

	/**
	 * Within each alternative, the group or ungroup call runs before the parent's operation is
	 * set; a specification other than 0, 1 or 2 leaves the model unchanged.
	 */
	public void process() {
		if(this.getGroupingSpecification() == 0){
			this.getParentConditionGroup().setOperation(this.getOperation());
		}
		else if(this.getGroupingSpecification() == 1){
			if(function1.equals("group")){
				function1ConditionGroup.group(function1Condition, function1InnerOperation);
				this.getParentConditionGroup().setOperation(function1OuterOperation);
			}
			else if(function1.equals("ungroup")){
				this.getParentConditionGroup().ungroup(function1ConditionGroup, function1Condition);
				this.getParentConditionGroup().setOperation(function1OuterOperation);
			}
			else
				this.getParentConditionGroup().setOperation(function1OuterOperation);
		}
		else if (this.getGroupingSpecification() == 2){
			if(function2.equals("group")){
				function2ConditionGroup.group(function2Condition, function2InnerOperation);
				this.getParentConditionGroup().setOperation(function2OuterOperation);
			}
			else if(function2.equals("ungroup")){
				this.getParentConditionGroup().ungroup(function2ConditionGroup, function2Condition);
				this.getParentConditionGroup().setOperation(function2OuterOperation);
			}
			else
				this.getParentConditionGroup().setOperation(function2OuterOperation);
		}
	}
	
	/**
	 * Joins A, B and C with the two operations, separated by util's BLANK_STRING text, and bolds
	 * the first operation when pos is 0 and the second otherwise. For example ("and", "or", 1)
	 * gives A, RULE_AND, B, then a bolded RULE_OR, then C.
	 */
	private String buildABC(String firstOp, String secondOp, int pos){
		boolean op1 = firstOp.equals("and")?true:false;
		boolean op2 = secondOp.equals("and")?true:false;
		boolean firstConj = (pos == 0)?true:false;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(util.getString("conditionA"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"<B>":"");
		buffer.append(op1?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"</B>":"");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionB"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"":"<B>");
		buffer.append(op2?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"":"</B>");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionC"));
		return buffer.toString();
	}
	
	/**
	 * Same as buildABC, but wraps B and C in parentheses, as in "A op1 ( B op2 C )".
	 */
	private String buildAGroupbc(String firstOp, String secondOp, int pos){
		boolean op1 = firstOp.equals("and")?true:false;
		boolean op2 = secondOp.equals("and")?true:false;
		boolean firstConj = (pos == 0)?true:false;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(util.getString("conditionA"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"<B>":"");
		buffer.append(op1?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"</B>":"");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("OPEN_PARENTHESIS"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionB"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"":"<B>");
		buffer.append(op2?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"":"</B>");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionC"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("CLOSE_PARENTHESIS"));
		return buffer.toString();
	}
	
	/**
	 * Same as buildABC, but wraps A and B in parentheses, as in "( A op1 B ) op2 C".
	 */
	private String buildGroupabC(String firstOp, String secondOp, int pos){
		boolean op1 = firstOp.equals("and")?true:false;
		boolean op2 = secondOp.equals("and")?true:false;
		boolean firstConj = (pos == 0)?true:false;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(util.getString("OPEN_PARENTHESIS"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionA"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"<B>":"");
		buffer.append(op1?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"</B>":"");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionB"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("CLOSE_PARENTHESIS"));
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(firstConj?"":"<B>");
		buffer.append(op2?util.getString("RULE_AND"):util.getString("RULE_OR"));
		buffer.append(firstConj?"":"</B>");
		buffer.append(util.getString("BLANK_STRING"));
		buffer.append(util.getString("conditionC"));
		return buffer.toString();
	}
	
}
