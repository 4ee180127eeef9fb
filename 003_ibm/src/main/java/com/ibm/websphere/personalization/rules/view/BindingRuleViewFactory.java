package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.AbstractRuleBinding;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.BindingRuleParams;
import com.ibm.websphere.personalization.rules.model.ConditionalActionList;
import com.ibm.websphere.personalization.rules.model.InlineRuleBinding;
import com.ibm.websphere.personalization.rules.model.LimitStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.Profile;
import com.ibm.websphere.personalization.rules.model.ProfileList;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.RuleBinding;
import com.ibm.websphere.personalization.rules.model.RuleRef;
import com.ibm.websphere.personalization.rules.model.SortStatement;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BindingRuleViewFactory
    extends AbstractRuleViewFactory
    implements PznConstants {

  private final static String copyright =
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "© Copyright IBM Corp.  2001, 2002";

  /**
   * Set at the start of getViewFormat and passed to each link controller built afterwards; it
   * stays null until then, and getSortStatementViewFormat casts it back to Rule to read the output
   * type.
   */
  BindingRule rule;

/**
 * This function returns the view format for actions.
 *
 * @param binding
 * @return ViewFormat
 */

public ViewFormat getActionsViewFormat(AbstractRuleBinding binding) {
  // Renders a binding's actions as a paragraph with one "do" line per action, and all lines share
  // one controller.
  Paragraph pvf = new Paragraph();
  pvf.setViewType("actions");
  Vector actionRefs = binding.getActions();
  ActionRef actionRef;

  // A binding with no actions is given one empty ActionRef, wrapped in a ConditionalActionList and
  // stored on the binding, so the model gets a placeholder and the loop below always renders at
  // least one line.
  if (actionRefs == null || actionRefs.isEmpty()) {
    actionRef = new ActionRef();
    actionRefs = new Vector();
    actionRefs.add(actionRef);

    ConditionalActionList conditionalActionList = new ConditionalActionList();
    conditionalActionList.setActionRefs(actionRefs);

    binding.setBindingList(conditionalActionList);
  }

  // One phrase and one SelectBindingsLinkController serve every action line; getActionViewFormat
  // later points the controller at the last action's phrase.
  LinkPhrase phrase = new LinkPhrase(hashCode++);
  SelectBindingsLinkController controller = new
      SelectBindingsLinkController(binding, rule, phrase, cmcontext);

  Enumeration e = actionRefs.elements();
  while (e.hasMoreElements()) {
    Line line = new Line(util);
    // Java evaluates arguments from left to right, so nextElement() has already advanced when
    // hasMoreElements() is checked, which makes tail true only for the last action; with two
    // actions the calls get tail false, then true.
    line = getActionViewFormat( (RuleRef) e.nextElement(), binding, "actions",
                               controller, !e.hasMoreElements());
    // Every line except the last ends with "and", so actions A, B, C render as "do A and", "do B
    // and", "do C".
    if (e.hasMoreElements()) {
      line.addPhrase(new Phrase("&nbsp;&nbsp;"));
      line.addPhrase(new Phrase(util.getString("RULE_AND")));

    }
    pvf.addNestedViewFormat(line);
  }
  return pvf;

}

/**
 * Renders the always-actions clause of a profiler: a single optional "do action" link when there
 * are none, otherwise one line per action, all routed through one AlwaysActionsLinkController.
 */
public ViewFormat getAlwaysActionsViewFormat(AbstractBindingProfiler profiler) {

  Vector alwaysActionList = profiler.getAlwaysActions();

  Paragraph pvf = new Paragraph();
  pvf.setViewType("alwaysActions");
  pvf.setModel(profiler);

// Create a nested ViewFormat for each action

  Paragraph para = new Paragraph();

  // Empty or null list: the placeholder link is tied to the profiler under the view type
  // "alwaysActions", and its controller both receives the phrase and is set on it, so a click on
  // the link reaches the controller.
  if (alwaysActionList == null || alwaysActionList.isEmpty()) {
    LinkPhrase linkPhrase = new LinkPhrase(util.getString("RULE_DO_ACTION"), profiler,
                                           "alwaysActions", hashCode++);
    linkPhrase.setStyle("optional");
    root.addLink(linkPhrase);

    AlwaysActionsLinkController controller = new AlwaysActionsLinkController(linkPhrase, profiler, rule, cmcontext);
    linkPhrase.setController(controller);
    // The link is clickable only in edit mode; in read-only mode it is still rendered.
    linkPhrase.setActive(editable);
    para.addNestedViewFormat(new Line(linkPhrase, util));

  }
  else {
   //create a link phrase for the root view.
    LinkPhrase linkPhrase = new LinkPhrase(hashCode++);

  //create the link controller shared by all action lines.
    AlwaysActionsLinkController controller = new AlwaysActionsLinkController(linkPhrase, profiler, rule,cmcontext);
    // In this branch the shared placeholder phrase is registered with root, even though it is not
    // placed on any line.
    root.addLink(linkPhrase);

    Enumeration e = alwaysActionList.elements();
    RuleRef actionRef;
    while (e.hasMoreElements()) {

      actionRef = (RuleRef) e.nextElement();
      // tail is true only for the final element (see the argument order note in
      // getActionsViewFormat), so the controller ends up holding the last action's phrase.
      Line line = getActionViewFormat(actionRef, profiler, "alwaysActions",
                                      controller, !e.hasMoreElements());
      if (e.hasMoreElements()) {
        line.addPhrase(new Phrase("&nbsp;&nbsp;"));
        line.addPhrase(new Phrase(util.getString("RULE_AND")));

      }
      para.addNestedViewFormat(line);
      line = new Line(util);
    }
  }
  pvf.addNestedViewFormat(para);

  return pvf;
}

/**
 * getBindingsViewFormat
 * @param profiler The profiler
 * @return ViewFormat The binding view format
 */

  public ViewFormat getBindingsViewFormat(AbstractBindingProfiler profiler) {

    // getIRuleBindings is used without a null check, so the profiler must return a vector, which
    // may be empty.
    Vector ruleBindings = profiler.getIRuleBindings();
    ParentViewFormat pvf = new ParentViewFormat();
    pvf.setModel(profiler);
    pvf.setViewType("rule bindings");
    // initial marks the first binding for getBindingViewFormat; addOptional decides whether the
    // last binding receives the trailing "add" link through its tail argument.
    boolean initial = true;
    boolean addOptional = true;

    if (!ruleBindings.isEmpty()) {
      // For classification bindings, the result depends on the last binding: if it is empty, no
      // trailing add link is shown. For example, bindings [b1, empty b2] give addOptional false,
      // so the user fills b2 before another is offered.
      if (!profiler.isInline()) {
        Enumeration e = ruleBindings.elements();
        RuleBinding currentBinding;
        while (e.hasMoreElements()){
          currentBinding = (RuleBinding) e.nextElement();
          if (currentBinding.getProfileList().isEmpty()) {
            addOptional = true;
            break;
          }
        }
        AbstractRuleBinding lastRuleBinding = (AbstractRuleBinding) ruleBindings.lastElement();
        if (lastRuleBinding != null && lastRuleBinding.isEmpty()) {
          addOptional = false;
        }
      }
      else {
        // For inline bindings, any empty binding in the list suppresses the trailing add link, and
        // so does an empty last binding.
        Enumeration e = ruleBindings.elements();
        InlineRuleBinding currentBinding;
        while (e.hasMoreElements()){
          currentBinding = (InlineRuleBinding) e.nextElement();
          if (currentBinding.isEmpty()) {
            addOptional = false;
            break;
          }
        }
        AbstractRuleBinding lastRuleBinding = (AbstractRuleBinding) ruleBindings.lastElement();
        if (lastRuleBinding != null && lastRuleBinding.isEmpty()) {
          addOptional = false;
        }
      }
      }
    else { // the bindings are empty
      // With no bindings at all, one placeholder binding is created, so the loop below always has
      // something to render, and the trailing add link is turned off for it.
      addOptional = false;
      RuleBinding ruleBinding;
      if (profiler.isInline()) {
        InlineRuleBinding inlineBinding = new InlineRuleBinding();
        // The new inline binding is marked as having its operation set, so getBindingViewFormat
        // takes the operation branch for it; the cast assumes inline profilers are
        // BindingInlineProfiler instances.
        inlineBinding.operationHasBeenSet();
        ((BindingInlineProfiler) profiler).addRuleBinding(inlineBinding);
      }
      else {
        // For classification profilers, the placeholder is appended to the vector fetched above.
        ruleBinding = new RuleBinding();
        ruleBindings.add(ruleBinding);
      }
    }
    Enumeration e = ruleBindings.elements();
    AbstractRuleBinding currentBinding;
    while (e.hasMoreElements()) {

      currentBinding = (AbstractRuleBinding) e.nextElement();
      // Only the last binding can get tail true, and only when addOptional holds; with three
      // bindings and addOptional true, only the third renders the trailing add link.
      pvf.addNestedViewFormat(getBindingViewFormat(currentBinding, initial, profiler, addOptional && !e.hasMoreElements()));
      initial = false;

    }
    return pvf;
  }

/**
 * getProfilersViewFormat
 */
public ViewFormat getProfilersViewFormat(AbstractRuleBinding binding) {

  Enumeration e;
  AbstractBindingProfiler currentProfiler;
  // Renders each nested profiler of a binding, one after another, as sub-paragraphs.
  ParentViewFormat pvf = new ParentViewFormat();
  pvf.setModel(binding);
  pvf.setViewType("profilers");
  int i = 0;
//Create exactly one controller and view to be used by all profilers
  LinkPhrase phrase = new LinkPhrase(hashCode++);
  // One phrase and one SelectBindingsLinkController serve all the nested profilers; the phrase is
  // registered with root so its link id resolves.
  SelectBindingsLinkController controller = new SelectBindingsLinkController(binding, rule, phrase, cmcontext);
  root.addLink(phrase);

//create a nested ViewFormat for each profiler.

  e = (binding.getProfilers()).elements();
  while (e.hasMoreElements()) {
    // i++ == 0 is true only for the first profiler, which therefore starts with "when"; tail is
    // true only for the last, whose phrase becomes the controller's link phrase.
    pvf.addNestedViewFormat(getProfilerViewFormat( (AbstractBindingProfiler) e.nextElement(), "ProfilerRule",
                                                  controller, ! (e.hasMoreElements()), i++ == 0));
  }
  return pvf;
}

/**
 * Chooses one of four renderings: invalid group gives a bare "order as is"; "random" gives
 * "randomize"; "sort" with at least one statement gives "order by" plus one line per statement;
 * any other valid group gives "order as is" with a controller.
 */
public ViewFormat getOrderGroupViewFormat(OrderGroup orderGroup){
  Paragraph pvf= new Paragraph();
  pvf.setViewType("order");
  pvf.setModel(orderGroup);
  RuleSortLinkController controller;
  Line line = new Line(util);
  // A null group is replaced only locally; nothing is stored on the model, and the paragraph's
  // model was already set to null above.
  if (orderGroup==null){
  // this rule has a null order group, create a default order group and proceed.
    orderGroup = new OrderGroup();
  }
  // For an invalid group, the link has no model and no controller, and the line is not deletable.
  if (!orderGroup.isValid()){
  // the order group is actually not used in the rule, order as is and exit.
    LinkPhrase orderByPhrase = new LinkPhrase(util.getString("ORDER_AS_IS"), null, "order", hashCode++);
    orderByPhrase.setActive(editable);
    orderByPhrase.setStyle("completed");
    root.addLink(orderByPhrase);
    line = new Line(orderByPhrase, util);
    pvf.addNestedViewFormat(line);
  }else if(orderGroup.getOrderType().equals("random")){
    LinkPhrase orderByPhrase = new LinkPhrase(util.getString("ORDER_RANDOMIZE"), null, "random", hashCode++);
    controller = new RuleSortLinkController(ruleName, orderByPhrase, orderGroup, cmcontext);
    orderByPhrase.setController(controller);
    orderByPhrase.setActive(editable);
    orderByPhrase.setStyle("completed");
    root.addLink(orderByPhrase);
    // The randomize line is deletable through the sort controller, so the clause can be removed in
    // edit mode.
    line.setController(controller);
    line.setDeleteable(editable);
    line.addPhrase(orderByPhrase);
    pvf.addNestedViewFormat(line);
  }else{
    // A "sort" group with an empty statement list falls through to the "order as is" rendering
    // below.
    if (orderGroup.getOrderType().equals("sort") && orderGroup.getSortStatements().size() > 0) {
       LinkPhrase orderByPhrase = new LinkPhrase(util.getString("ORDER_BY"), null, "order by", hashCode++);
       controller = new RuleSortLinkController(ruleName, orderByPhrase, orderGroup, cmcontext);
       orderByPhrase.setController(controller);
       orderByPhrase.setActive(editable);
       orderByPhrase.setStyle("completed");
       root.addLink(orderByPhrase);
       line.addPhrase(orderByPhrase);
       line.setController(controller);
       line.setDeleteable(editable);
       pvf.addNestedViewFormat(line);
      //traverse all sort statements.
       Vector sortList = orderGroup.getSortStatements();
       SortStatement sortStatement = null;
       Enumeration e = sortList.elements();
       while (e.hasMoreElements()) {
         sortStatement = (SortStatement) e.nextElement();
         // Each statement is rendered by getSortStatementViewFormat; tail is true only for the
         // last, so statements A and B render as "A then", "B".
         pvf.addNestedViewFormat(getSortStatementViewFormat(sortStatement, controller, !(e.hasMoreElements())));
       }
       // Returns early so the fallback "order as is" line below is not added after the sort lines.
       return pvf;
    }

    //Order as is or order by an invalid statement

    LinkPhrase orderByPhrase = new LinkPhrase(util.getString("ORDER_AS_IS"), null, "order", hashCode++);
    controller = new RuleSortLinkController(ruleName, orderByPhrase, orderGroup, cmcontext);
    orderByPhrase.setController(controller);
    orderByPhrase.setActive(editable);
    orderByPhrase.setStyle("completed");
    root.addLink(orderByPhrase);
    line = new Line(orderByPhrase, util);
    pvf.addNestedViewFormat(line);
  }
  return pvf;
}

/**
 * Renders the otherwise-actions clause in the same pattern as the always and exclude clauses,
 * using an OtherwiseActionsLinkController.
 */
public ViewFormat getOtherwiseActionsViewFormat(AbstractBindingProfiler profiler) {
  RuleRef actionRef;
  Vector otherwiseActionList = profiler.getOtherwiseActions();
  Paragraph pvf = new Paragraph();
  pvf.setViewType("otherwiseActions");
  pvf.setModel(profiler);
  // Create a nested view format for each action

  Paragraph para = new Paragraph();

  // With no actions, a single optional "do action" link is shown; getProfilerCompletionViewFormat
  // relies on this branch when the profiler has neither otherwise actions nor otherwise profilers.
  if (otherwiseActionList == null || otherwiseActionList.isEmpty()) {
    LinkPhrase actionsPhrase = new LinkPhrase(util.getString("RULE_DO_ACTION"), profiler,
                                              "otherwiseActions", hashCode++);
    OtherwiseActionsLinkController controller = new OtherwiseActionsLinkController(profiler, rule,actionsPhrase,cmcontext);
    actionsPhrase.setStyle("optional");
    root.addLink(actionsPhrase);
    actionsPhrase.setActive(editable);
    actionsPhrase.setController(controller);
    ( (AbstractRuleLinkController) controller).setLinkPhrase(actionsPhrase);
    para.addNestedViewFormat(new Line(actionsPhrase, util));
  }
  else {
    // All action lines share this phrase and controller; getActionViewFormat sets the last
    // action's phrase on the controller.
    LinkPhrase phrase = new LinkPhrase(hashCode++);
    OtherwiseActionsLinkController controller = new OtherwiseActionsLinkController(profiler, rule, phrase, cmcontext);
    Enumeration e = otherwiseActionList.elements();
    while (e.hasMoreElements()) {
      Line line = new Line(util);
      actionRef = (RuleRef) e.nextElement();
      line = getActionViewFormat(actionRef, profiler, "otherwiseActions",
                                 controller, !e.hasMoreElements());
      line.setController(controller);
      line.setDeleteable(editable,actionRef.getActionName());
      // "and" joins every action line except the last one.
      if (e.hasMoreElements()) {
        line.addPhrase(new Phrase("&nbsp;&nbsp;"));
        line.addPhrase(new Phrase(util.getString("RULE_AND")));
      }
      para.addNestedViewFormat(line);
    }
  }
  pvf.addNestedViewFormat(para);
  return pvf;
}

/**
 * Renders the profilers that apply in the otherwise case, one sub-paragraph each; the list is
 * enumerated without a null check, and the only shown caller passes a non-empty one.
 */
public ViewFormat getOtherwiseProfilersViewFormat(AbstractBindingProfiler profiler) {

  Vector otherwiseProfilerList = profiler.getOtherwiseProfilers();

  Enumeration e;
  Paragraph pvf = new Paragraph();
  pvf.setViewType("otherwise profilers");
  pvf.setModel(profiler);

  LinkPhrase phrase = new LinkPhrase(hashCode++);
  OtherwiseActionsLinkController controller = new OtherwiseActionsLinkController(profiler, rule, phrase, cmcontext);
  boolean initial = true;

  e = otherwiseProfilerList.elements();
  while (e.hasMoreElements()) {
    // All nested otherwise profilers share one OtherwiseActionsLinkController; initial is true
    // only for the first (adding "when") and tail only for the last.
    pvf.addNestedViewFormat(getProfilerViewFormat( (AbstractBindingProfiler) e.nextElement(),
                                                  "otherwise profilers", controller, !e.hasMoreElements(), initial));
    initial = false;

  }

  return pvf;

}

/**
 * Builds the same optional "do action" paragraph as the empty branch of
 * getOtherwiseActionsViewFormat, without looking at the profiler's lists.
 */
public ViewFormat getOtherwiseDefaultViewFormat(AbstractBindingProfiler otherwiseProfiler) {
  Paragraph otherwiseParagraph = new Paragraph();
  otherwiseParagraph.setViewType("otherwiseActions");
  otherwiseParagraph.setModel(otherwiseProfiler);
  LinkPhrase actionsPhrase = new LinkPhrase(util.getString("RULE_DO_ACTION"), otherwiseProfiler,
                      "otherwiseActions", hashCode++);
  OtherwiseActionsLinkController controller = new OtherwiseActionsLinkController(otherwiseProfiler, rule, actionsPhrase, cmcontext);
  actionsPhrase.setStyle("optional");
  root.addLink(actionsPhrase);
  actionsPhrase.setActive(editable);
  actionsPhrase.setController(controller);
  ( (AbstractRuleLinkController) controller).setLinkPhrase(actionsPhrase);
  otherwiseParagraph.addNestedViewFormat(new Line(actionsPhrase, util));
  return otherwiseParagraph;
}

 public ViewFormat getSortStatementViewFormat(SortStatement sortStatement, RuleSortLinkController parentController, boolean tail) {
    Paragraph pvf = new Paragraph();
    // Only a case-insensitive "ascending" counts as ascending; any other sort order is shown with
    // the descending symbol, and a null sort order would fail here.
    boolean ascending = (sortStatement.getSortOrder().compareToIgnoreCase("ascending") == 0);
    // The controller turns the property name into a display name for the rule's output type; this
    // assumes the rule field has been set by getViewFormat.
    String sort = parentController.getPropertyDisplayName(((Rule) rule).getOutputType(), sortStatement.getPropertyName());

    // For example, property display name "Title" sorted ascending renders as "Title", the
    // localized double space, then the ascending symbol.
    sort = sort + util.getString("DOUBLE_SPACE") + (ascending ? util.getString("ASCENDING_SYMBOL") : util.getString("DESCENDING_SYMBOL"));
    Line line = new Line(util);
    line.addPhrase(new Phrase(sort));
    // Every statement except the last ends with "then", matching the order in which the sort keys
    // apply.
    if (!tail) {
      line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE")));
      line.addPhrase(new Phrase(util.getString("ACTION_THEN")));
    }
    pvf.addNestedViewFormat(line);
    return pvf;
  }

  /**
   * Renders one binding: its condition (an inline operation with operands, or a list of
   * classification profiles), then its actions or nested profilers, and, for the last binding in
   * edit mode, a trailing add link.
   */
  public ViewFormat getBindingViewFormat(AbstractRuleBinding binding, boolean initialBinding, AbstractBindingProfiler profiler, boolean tail) { // tail represents the last binding
    Paragraph pvf = new Paragraph();
    pvf.setModel(binding);
    pvf.setViewType("BindingRule");
    // Becomes true once the condition is filled in; it decides whether the placeholder "do action"
    // link below is styled required or optional.
    boolean actionRequired = false;
    Line line = new Line(util);


    if (binding.isInline()) { // case inline binding
      // The first binding always shows its operation, even when none has been set yet; later
      // bindings show it only once it has been set.
      if (((InlineRuleBinding)binding).hasOperationBeenSet() || initialBinding) {
        // The table maps operation keys that are valid for the source property's Java type to
        // localized display strings.
        Hashtable table = Operation.getOperationMap(((InlineRuleBinding)binding).getSourcePropertyTypeJava(), getLocale());
        Operation operation = ((InlineRuleBinding)binding).getOperation();

        String opDisplayString = "";

        // protect against an operation that is not in the operation map
        // of the source property type: fall back to the default operation.
        if ( table.get(operation.getOperation())==null ) {
          // If the current operation is not valid for the property type, the type's default
          // operation is written back onto the binding, so the model and the view agree.
          Operation newOp = Operation.getDefaultOperation(((InlineRuleBinding)(binding)).getSourcePropertyTypeJava());
          ((InlineRuleBinding)binding).setOperation(newOp);
          operation = newOp;
        }
        opDisplayString = table.get(operation.getOperation()).toString();

        LinkPhrase opPhrase = new LinkPhrase(opDisplayString, binding, "operation", hashCode++);
        // This controller handles changes to the operation; it receives the link id, the binding
        // and the operation key, and the line becomes deletable through it.
        BindingEvaluationLinkController evaluationController = new BindingEvaluationLinkController(opPhrase.getLinkID(),
          (InlineRuleBinding)binding, ((InlineRuleBinding)binding).getOperation().getOperation());
        evaluationController.setCmcontext(cmcontext);
        evaluationController.setLinkPhrase(opPhrase);
        evaluationController.setRuleName(ruleName);
        opPhrase.setController(evaluationController);
        opPhrase.setActive(editable);
        opPhrase.setStyle("completed");
        root.addLink(opPhrase);
        line.addPhrase(opPhrase);
        line.setDeleteable(editable);
        line.setController(evaluationController);

        // Creates the operands vector when the operation needs right operands and none exist,
        // sized for the operation's right-operand count.
        if (operation.getNumberOfRightOperands() > 0 && ((InlineRuleBinding)binding).getOperands() == null) {
            ((InlineRuleBinding)binding).setOperands(new Vector(operation.getNumberOfRightOperands()));
        }
        for (int i=0; i<operation.getNumberOfRightOperands(); i++) {
          line.addPhrase(new Phrase("&nbsp;&nbsp;"));
          StatementValue rightValue = null;
          AbstractOperands rightOperands = null;
          QuantifiableCondition quantifiableCondition = null;

          // No operand yet at position i: an Operands holding one empty StatementValue is
          // appended. For example, an operation with two right operands on a fresh binding appends
          // at i=0 (size 0) and again at i=1 (size 1).
          if (((InlineRuleBinding)binding).getOperands().size() <= i) {
            // no operands yet for this position, create an empty value
            rightValue = new StatementValue();
            Vector values = new Vector();
            values.add(rightValue);

            rightOperands = new Operands();
            rightOperands.setOperands(values);

            Vector operands = ((InlineRuleBinding)binding).getOperands();
            operands.add(rightOperands);
          }
          else {
            rightOperands = (AbstractOperands) ((InlineRuleBinding)binding).getOperands().elementAt(i);
            // Arithmetic "count" means the first element is a QuantifiableCondition; null or
            // "none" means it is a plain StatementValue; any other arithmetic leaves both null,
            // and the value link is built with a null value.
            if ("count".equals(rightOperands.getArithmetic())) {
              quantifiableCondition = (QuantifiableCondition) ((Operands)rightOperands).getOperands().firstElement();
            }
            else if ((rightOperands.getArithmetic()==null) || ("none".equals(rightOperands.getArithmetic()))) {
              rightValue = (StatementValue) ((Operands)rightOperands).getOperands().firstElement();
            }
          }

          // The phrase is created with the value (which may be null) and is completed below either
          // by quantifiableConditionViewFormat or by the plain value path.
          LinkPhrase myStatementValuePhrase = new LinkPhrase(rightValue, "value", hashCode++);
          InlineValueLinkController valueController;
          if (rightOperands != null) {
            if (quantifiableCondition != null) {
              // For a counted condition, the controller edits the condition's left side, and the
              // rendering of the whole condition is delegated.
              valueController = new InlineValueLinkController((BindingInlineProfiler) profiler, (InlineRuleBinding) binding,
                rightOperands, quantifiableCondition.getLeftSide(), rule, myStatementValuePhrase, cmcontext);
              quantifiableConditionViewFormat(line, quantifiableCondition,
                                              valueController,
                                              myStatementValuePhrase, rule);
            } else {
              valueController = new InlineValueLinkController( (BindingInlineProfiler) profiler,
              (InlineRuleBinding) binding, rightOperands, rightValue, rule, myStatementValuePhrase, cmcontext);
              valueController.setLinkPhrase(myStatementValuePhrase);
              myStatementValuePhrase.setController(valueController);
              myStatementValuePhrase.setActive(editable);
              // The link text comes from the controller's display string for the current value,
              // not from the phrase constructor.
              myStatementValuePhrase.setPhrase(valueController.getDisplayString());
              String style = "completed";
              // An invalid value is styled required to prompt the user; a null value keeps the
              // completed style.
              if (rightValue != null && !rightValue.isValid()) {
                 style = "required";
              }
               myStatementValuePhrase.setStyle(style);
               root.addLink(myStatementValuePhrase);
               line.addPhrase(myStatementValuePhrase);
              }
            }
           // Operands are joined by "and", so two right operands render as "v1 and v2".
           if (i < operation.getNumberOfRightOperands()-1) {
             line.addPhrase(new Phrase("&nbsp;&nbsp;"));
             line.addPhrase(new Phrase(util.getString("AND")));
          }
        }
        actionRequired = true;
      }
      else { // else for if operation has been selected
        // The operation has not been chosen: a bare "condition" link is shown instead, with no
        // controller; it is required when the binding already holds data and optional otherwise.
        LinkPhrase conditionPhrase = new LinkPhrase(util.getString("CONDITION"), binding, "operation", hashCode++);
        if (binding != null && !binding.isEmpty()) {
          conditionPhrase.setStyle("required");
          }
        else {
          conditionPhrase.setStyle("optional");
          }
          root.addLink(conditionPhrase);
          line.addPhrase(conditionPhrase);
          actionRequired = false;
        }
        pvf.addNestedViewFormat(line);
        line = new Line(util);

    } else { // case for else binding is rule binding
        // grouping operator for profiles, defaults to OR
        String operation = ((RuleBinding)binding).getProfileOperation();
        // A missing profile grouping operator is shown as the localized "or".
        if (operation == null || "".equals(operation)) {
          operation = util.getString("RULE_OR");
        }

        ProfileList classificationList = ((RuleBinding)binding).getProfileList();
        Enumeration e = classificationList.getProfiles().elements();

        Profile currentProfile;

        // Each profile gets its own line and link, all sharing one SelectProfilesLinkController;
        // every line except the last ends with the operator, so P1, P2 with "and" render as "P1
        // and", "P2".
        if (!classificationList.getProfiles().isEmpty()){
          actionRequired = true;

          // create a Profiles Link Controller
          // each profile gets its own deleteable attribute and link
          SelectProfilesLinkController controller = new SelectProfilesLinkController(classificationList, (RuleBinding) binding, (BindingProfiler)profiler, cmcontext, ruleName);
          while (e.hasMoreElements()){
            currentProfile = (Profile) e.nextElement();
            LinkPhrase linkPhrase = new LinkPhrase(currentProfile.getProfileName(), binding, "profile", hashCode++);
            linkPhrase.setController(controller);
            linkPhrase.setActive(editable);
            linkPhrase.setStyle("completed");
            root.addLink(linkPhrase);
            line.addPhrase(linkPhrase); line.addPhrase(new Phrase("&nbsp;&nbsp;"));
            // Deletion is keyed by profile name, so the controller can tell which profile a delete
            // refers to.
            line.setDeleteable(editable, currentProfile.getProfileName());
            line.setController(controller);
           if(e.hasMoreElements()){
              line.addPhrase(new Phrase(operation));
              pvf.addNestedViewFormat(line);
              line = new Line(util);
            } else {
              ((AbstractRuleLinkController)controller).setLinkPhrase(linkPhrase);
              pvf.addNestedViewFormat(line);
            }
          }
        line = new Line(util);
        }else {
          // No profiles yet: a classification placeholder link is shown, and an action is required
          // only for the first binding.
          actionRequired = initialBinding;
          SelectProfilesLinkController controller = new SelectProfilesLinkController(classificationList, (RuleBinding) binding, (BindingProfiler)profiler, cmcontext, ruleName);
          LinkPhrase classificationLink = new LinkPhrase(util.getString("RULE_CLASSIFICATION"), binding, "BindingRule", hashCode++);
          classificationLink.setActive(editable);
          ((AbstractRuleLinkController)controller).setLinkPhrase(classificationLink);
          classificationLink.setController(controller);
          line.addPhrase(classificationLink);
          // The placeholder is optional only for a later binding that has no actions and no nested
          // profilers; otherwise the user must pick a classification.
          if (!initialBinding && (binding.getActions() == null || binding.getActions().isEmpty()) && (binding.getProfilers() == null || binding.getProfilers().isEmpty())) {
            classificationLink.setStyle("optional");
          }
          else {
            classificationLink.setStyle("required");
          }
          root.addLink(classificationLink);
          pvf.addNestedViewFormat(line);
          line = new Line(util);
        }
      }
      // After the condition comes the binding's actions if it has any, else its nested profilers,
      // else a placeholder "do action" paragraph.
      if (binding.getActions() != null && !binding.getActions().isEmpty()) {
        pvf.addNestedViewFormat(getActionsViewFormat(binding));
      }
      else if (binding.getProfilers() != null && !binding.getProfilers().isEmpty()) {
        pvf.addNestedViewFormat(getProfilersViewFormat(binding));
      }
      else {
        Paragraph bindingParagraph = new Paragraph();
        bindingParagraph.setViewType("actions");
        pvf.addNestedViewFormat(bindingParagraph);

        LinkPhrase actionsPhrase = new LinkPhrase(util.getString("RULE_DO_ACTION"), binding, "actions", hashCode++);
        // This constructor takes the profiler as well as the binding, which differs from the one
        // used in getActionsViewFormat.
        SelectBindingsLinkController controller = new SelectBindingsLinkController(profiler, binding, rule, actionsPhrase, cmcontext);
        if (actionRequired) {
          actionsPhrase.setStyle("required");
        } else {
          actionsPhrase.setStyle("optional");
        }
        root.addLink(actionsPhrase);
        controller.setLinkPhrase(actionsPhrase);
        actionsPhrase.setController(controller);
        actionsPhrase.setActive(editable);
        line.addPhrase(actionsPhrase);
        bindingParagraph.addNestedViewFormat(line);
        line = new Line(util);
    }
    // for the last binding, add either an "add attribute" link or a
    // classification link, depending on whether the binding is inline
    if (tail && editable) {
      if (binding.isInline()) {
        pvf.setViewType("add attribute");
        LinkPhrase inlinePhrase = new LinkPhrase(util.getString("ACTION_ADD_ATTRIBUTE"), null, "add attribute", hashCode++);
        // This controller is built from the profiler alone, without a binding, because the link
        // stands for a binding that does not exist yet.
        BindingEvaluationLinkController evaluationController = new BindingEvaluationLinkController(inlinePhrase.getLinkID(),
          (BindingInlineProfiler) profiler);
        evaluationController.setCmcontext(cmcontext);
        evaluationController.setRuleName(ruleName);
        evaluationController.setLinkPhrase(inlinePhrase);
        inlinePhrase.setController(evaluationController);
        inlinePhrase.setActive(editable);
        inlinePhrase.setStyle("optional");
        root.addLink(inlinePhrase);
        pvf.addNestedViewFormat(new Line(inlinePhrase, util));
        }
        else {
        // link for adding another classification binding at the end of the rule
          ProfileList classificationList = new ProfileList();
          // A fresh empty ProfileList and a null binding are passed to the controller, because the
          // link stands for a classification binding that does not exist yet.
          SelectProfilesLinkController controller = new SelectProfilesLinkController(classificationList, null,(BindingProfiler) profiler, cmcontext, ruleName);
          LinkPhrase newPhrase = new LinkPhrase(util.getString("RULE_CLASSIFICATION"), hashCode++);
          ((AbstractRuleLinkController)controller).setLinkPhrase(newPhrase);
          newPhrase.setController(controller);
          newPhrase.setStyle("optional");
          root.addLink(newPhrase);
          newPhrase.setActive(editable);
          pvf.addNestedViewFormat(new Line(newPhrase, util));
        }
      }
    return pvf;
  }

/**
 * getProfilerCompletionViewFormat:
 * creates any or all of the following: otherwise link, always link, exclude link
 * @param profiler The profiler.
 * @param initial The profiler is the initial profiler or not.
 * @return ViewFormat
 */
protected ViewFormat getProfilerCompletionViewFormat(AbstractBindingProfiler profiler, boolean initial) {
  // Combines the profiler's bindings with the otherwise, always and exclude clauses; each clause
  // appears in edit mode or when it has content.
  ParentViewFormat paragraph = new ParentViewFormat();
  paragraph.addNestedViewFormat(getBindingsViewFormat(profiler));
  Line line = new Line(util);

// put "otherwise" in a line of its own, followed by the otherwise actions or profilers

  boolean complete = ((profiler.getOtherwiseProfilers()!=null && !profiler.getOtherwiseProfilers().isEmpty())
                    ||(profiler.getOtherwiseActions()!=null && !profiler.getOtherwiseActions().isEmpty()));
  if (editable ||complete){
    line.addPhrase(new Phrase("&nbsp;&nbsp;"));
    line.addPhrase(new Phrase(util.getString("RULE_OTHERWISE")));
    paragraph.addNestedViewFormat(line);
    line= new Line(util);
    // Otherwise actions take priority over otherwise profilers; with neither,
    // getOtherwiseActionsViewFormat renders its optional placeholder link.
    if (profiler.getOtherwiseActions()!=null && !profiler.getOtherwiseActions().isEmpty()){
      paragraph.addNestedViewFormat(getOtherwiseActionsViewFormat(profiler) );
    } else if (profiler.getOtherwiseProfilers()!=null  && !profiler.getOtherwiseProfilers().isEmpty()) {
      paragraph.addNestedViewFormat( getOtherwiseProfilersViewFormat(profiler));
    } else {
      paragraph.addNestedViewFormat(getOtherwiseActionsViewFormat(profiler));
    }
  }

// Add always actions if necessary
  if (editable || ((profiler.getAlwaysActions()!=null)&&!(profiler.getAlwaysActionList().isEmpty()))) {
    line.addPhrase(new Phrase("&nbsp;&nbsp;"));
    line.addPhrase(new Phrase(util.getString("RULE_ALWAYS")));
    paragraph.addNestedViewFormat(line);
    paragraph.addNestedViewFormat(getAlwaysActionsViewFormat(profiler));
  }
// Add Exclude actions when editing the first profiler, or when there are any.
  if ((initial&&editable) ||
     (profiler.getExcludeActions()!= null && !profiler.getExcludeActions().isEmpty())){
    line= new Line(util);
    line.addPhrase(new Phrase("&nbsp;&nbsp;"));
    line.addPhrase(new Phrase(util.getString("RULE_EXCLUDE")));
    paragraph.addNestedViewFormat( line);
    paragraph.addNestedViewFormat(getExcludeActionsViewFormat(profiler));
  }
  return paragraph;
}


/**
 * Renders the exclude-actions clause in the same pattern as the always and otherwise clauses,
 * using an ExcludeActionsLinkController.
 */
public ViewFormat getExcludeActionsViewFormat(AbstractBindingProfiler profiler) {
  Vector excludeActionList = profiler.getExcludeActions();
  Paragraph pvf = new Paragraph();
  pvf.setViewType("excludeActions");
  pvf.setModel(profiler);

// Create a nested view format for each action

  Paragraph para = new Paragraph();

  // With no exclude actions, a single optional "do action" link is shown, and it is wired both
  // ways to its controller.
  if (excludeActionList == null || excludeActionList.isEmpty()) {
    LinkPhrase linkPhrase = new LinkPhrase(util.getString("RULE_DO_ACTION"), profiler,
                                           "excludeActions", hashCode++);
    linkPhrase.setStyle("optional");
    root.addLink(linkPhrase);

    ExcludeActionsLinkController controller = new ExcludeActionsLinkController(linkPhrase,profiler,rule,cmcontext);
    linkPhrase.setController(controller);
    controller.setLinkPhrase(linkPhrase);
    linkPhrase.setActive(editable);
    para.addNestedViewFormat(new Line(linkPhrase, util));

  }
  else {
    // create a link phrase for the root view.
    LinkPhrase linkPhrase = new LinkPhrase(hashCode++);

    // create the link controller shared by all action lines.
    ExcludeActionsLinkController controller = new ExcludeActionsLinkController(linkPhrase, profiler, rule, cmcontext);
    Enumeration e = excludeActionList.elements();
    while (e.hasMoreElements()) {
      Line line = new Line(util);
      RuleRef actionRef = (RuleRef) e.nextElement();
      line = getActionViewFormat(actionRef, profiler, "excludeActions",
                                 controller, !e.hasMoreElements());
      // "and" joins every line except the last.
      if (e.hasMoreElements()) {
        line.addPhrase(new Phrase("&nbsp;&nbsp;"));
        line.addPhrase(new Phrase(util.getString("RULE_AND")));

      }
      para.addNestedViewFormat(line);
    }
  }
  pvf.addNestedViewFormat(para);
  return pvf;
}

public ViewFormat getLimitStatementViewFormat(LimitStatement limit) {
  Paragraph pvf = new Paragraph();
//create a new phrase and controller necessary to build the limit statement info
  LinkPhrase phrase = new LinkPhrase(hashCode++);
  phrase.setActive(editable);
  phrase.setModel(limit);
  phrase.setStyle("completed");
  root.addLink(phrase);
  // limit is used here before the null checks below, so callers must pass a non-null statement;
  // both shown callers do.
  Operands operands = limit.getLimitOperand();
  StatementValue value = null;
  if (limit != null) {
    if (limit.getLimitOperand() != null) {
      // The value is extracted only when the operand has data and holds exactly one element;
      // otherwise the controller receives a null value.
      if (limit.getLimitOperand().hasData()){
        if(limit.getLimitOperand().getOperands().size() ==1){
          value = (StatementValue) limit.getLimitOperand().getOperands().firstElement();
        }
      }
    }
  }
  RuleLimitLinkController controller = new RuleLimitLinkController(operands, limit, value, rule, phrase, cmcontext);
  controller.setCmcontext(cmcontext);

  phrase.setPhrase(controller.getDisplayString());
  Line line = new Line(phrase, util);
  //Only set deletable if the limit statement is valid.
  if (limit!=null && limit.isValid()){
    line.setDeleteable(editable);
    line.setController(controller);
  }
  pvf.addNestedViewFormat(line);
  return pvf;
}

/**
 * Builds one "do <action>" line with a deletable link for an action reference; callers in the
 * actions, always, otherwise and exclude clauses share a controller across lines.
 */
public Line getActionViewFormat(RuleRef actionRef, RuleArtifact model, String actionType,
                                IDeleteableLinkController controller, boolean tail) {

  // Create Line
  Line line = new Line(util);
  line.addPhrase(new Phrase(util.getString("RULE_DO")));
  line.addPhrase(new Phrase("&nbsp;&nbsp;"));
  line.setController(controller);
  // Deletion is keyed by the full action name, while the link shows only the short name.
  line.setDeleteable(editable, actionRef.getActionName());

// Create Phrase
  String name = actionRef.getActionName();
  // Strips everything up to the last dot, so "pkg.sub.ShowBanner" is shown as "ShowBanner"; a name
  // without a dot is shown unchanged, and a name ending in a dot becomes empty.
  int index = name.lastIndexOf(".");
  if (index != -1 && index < name.length()) {
    name = name.substring(index + 1);
  }
  LinkPhrase phrase = new LinkPhrase(name, model, actionType, hashCode++);
  phrase.setController(controller);
  // An invalid action reference is styled optional rather than completed.
  if (actionRef.isValid()) {
    phrase.setStyle("completed");
  }
  else {
    phrase.setStyle("optional");
  }
  root.addLink(phrase);
  phrase.setActive(editable);
  // Only the last action's phrase is set on the shared controller, so the controller ends up
  // holding the final link.
  if (tail) {
    controller.setLinkPhrase(phrase);
  }
  line.addPhrase(phrase);

  return line;
}

/**
 * creates a profiler view format (when this profiler), the completion view format, the order view format
 * and the limit view format.
 *
 * @param bindingProfiler
 * @param profilerType is a string used as the viewtype attribute for the link phrase
 * @param controller
 * @param tail is true if this profiler is the last one in a series of nested profilers, false if this profiler is a nested profiler but not last.
 * @param initial is true if this is the first profiler in a sequence of nested profilers, false if not.
 * @return ViewFormat
 */
protected ViewFormat getProfilerViewFormat(AbstractBindingProfiler bindingProfiler, String profilerType,
                                        IRuleLinkController controller, boolean tail, boolean initial) {
  // Renders "when <profiler> is" (or an inline profiler's display text), then the completion
  // clauses, the order group and the limit statement.
  Paragraph pvf = new Paragraph();
  pvf.setModel(bindingProfiler);
  pvf.setViewType("profilers");
  Line line = new Line(util);

  // Only the first profiler in a sequence starts with "when".
  if (initial){
    line.addPhrase(new Phrase(util.getString("RULE_WHEN")));
    line.addPhrase(new Phrase("&nbsp;&nbsp;"));
  }

  // The line is made deletable through the controller only when the controller supports deletion
  // and the profiler already holds data.
  if (controller instanceof IDeleteableLinkController && ((RuleArtifact)bindingProfiler).hasData()) {
    line.setDeleteable(editable);
    line.setController((IDeleteableLinkController)controller);
  }

  if (bindingProfiler.isInline()) {
    LinkPhrase phrase = new LinkPhrase(bindingProfiler, profilerType, hashCode++);
    if (tail) {
      controller.setLinkPhrase(phrase);
    }
    phrase.setController(controller);
    phrase.setActive(editable);
    phrase.setStyle("completed");
    root.addLink(phrase);
    // For inline profilers the link text is the controller's display string, which requires the
    // controller to be an AbstractBindingsLinkController.
    phrase.setPhrase( ( (AbstractBindingsLinkController) controller).getDisplayString());
    line.addPhrase(phrase);
  }
  else { // is a profiler
    String profilerName = ( (BindingProfiler) bindingProfiler).getProfilerName();
    String linkStyle = "completed";
    // A profiler with no name shows the classifier placeholder, styled required; a named
    // profiler's line is made deletable.
    if (profilerName == null || profilerName.length() < 1) {
      profilerName = util.getString("RULE_CLASSIFIER");
      linkStyle = "required";
    }
    else {
      line.setDeleteable(editable);
    }

    // Drops any dotted prefix, so a qualified profiler name shows only its last segment.
    int index = profilerName.lastIndexOf(".");
    if (index != -1 && index < profilerName.length()) {
      profilerName = profilerName.substring(index + 1);
    }
    LinkPhrase phrase = new LinkPhrase(profilerName, bindingProfiler, profilerType, hashCode++);

    if (tail) {
      controller.setLinkPhrase(phrase);
    }
    phrase.setController(controller);
    phrase.setActive(editable);
    phrase.setStyle(linkStyle);

    root.addLink(phrase);
    line.addPhrase(phrase);

    // Named profilers read "<name> is", followed by the binding clauses.
    line.addPhrase(new Phrase("&nbsp;&nbsp;"));
    line.addPhrase(new Phrase(util.getString("RULE_IS")));
  }
  pvf.addNestedViewFormat(line);

//Add to this profilerViewFormat a new profilerCompletionViewFormat containing appropriate always, otherwise, and exclude view formats.
  ViewFormat profilerCompletion = getProfilerCompletionViewFormat(bindingProfiler, profilerType.equals("initialProfiler"));
  pvf.addNestedViewFormat(profilerCompletion);
//Create the order group and the limit statement
  pvf.addNestedViewFormat(getOrderGroupViewFormat(bindingProfiler.getOrderGroup()));
  LimitStatement limit = bindingProfiler.getLimitStatement();
  // A missing limit is created and stored on the profiler only in edit mode, so a read-only view
  // omits the limit line.
  if (limit == null){
    if (editable){
      limit = new LimitStatement();
      bindingProfiler.setLimitStatement(limit);
      pvf.addNestedViewFormat(getLimitStatementViewFormat(limit));}
  }else{
      pvf.addNestedViewFormat(getLimitStatementViewFormat(limit));
  }
  return pvf;
}

  /**
   * This is the binding rule's main view format method. It triggers the chain of calls to build the view.
   *
   * @param rule
   * @return ViewFormat
   */
  public ViewFormat getViewFormat(Rule rule) {
    // The cast requires a BindingRule; the field must be set first because every controller built
    // during the walk receives it.
    this.rule = (BindingRule) rule;
    // Each call starts a fresh root, so links registered by an earlier call are not carried over.
    root = new Paragraph();
    root.setViewType("rule");
    root.setModel(rule);

    root.setIndentationLevel(1);
    Line line = new Line(util);
    // The root begins with an indented line holding an empty phrase, before the profiler's
    // content.
    line.addPhrase(new Phrase());
    root.addNestedViewFormat(line);
    AbstractBindingProfiler bindingProfiler = (AbstractBindingProfiler) ( (BindingRule) rule).getIBindingProfiler();

    // A rule with no binding profiler gets a new BindingProfiler, stored through the rule params
    // (cast to BindingRuleParams), so the rest of the walk always has a profiler.
    if (bindingProfiler == null) {
      bindingProfiler = new BindingProfiler();
      ( (BindingRuleParams) rule.getRuleParams()).replaceIBindingProfiler(bindingProfiler);
    }

    LinkPhrase phrase = new LinkPhrase(hashCode++);
    SelectProfilerLinkController controller = new SelectProfilerLinkController(bindingProfiler, rule, phrase,
        cmcontext);
    // The top profiler is rendered as both initial and tail, under the "initialProfiler" type that
    // enables the exclude clause in edit mode.
    root.addNestedViewFormat(getProfilerViewFormat(bindingProfiler, "initialProfiler", controller, true, true));
    return root;
  }

}
