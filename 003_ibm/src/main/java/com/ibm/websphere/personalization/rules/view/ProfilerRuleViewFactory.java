/*
 * Builds a tree of view formats (paragraphs, lines, plain phrases and clickable link phrases) that
 * shows a profiler rule as editable sentence text. getViewFormat is the entry point: it resets
 * root and the rule field, writes a heading line, then one block per profiler params statement, an
 * optional add-profile link and the otherwise block. Each params statement shows its profile name
 * and then recurses through its statement group, where conditions and profiler statements become
 * lines of link phrases wired to controllers. Link phrases take ids from the inherited hashCode
 * counter and are registered on root with addLink, so getViewFormat must set root before any other
 * builder runs. The inherited editable flag decides whether links are active and whether add and
 * delete choices appear.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.OtherwiseProfilerParamsStatement;
import com.ibm.websphere.personalization.rules.model.ProfileName;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.rules.model.ProfilerOperation;
import com.ibm.websphere.personalization.rules.model.ProfilerParamsStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerRuleParams;
import com.ibm.websphere.personalization.rules.model.ProfilerStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns the ProfilerRule model into nested view formats. Several builders also repair the model as
 * they go, filling in missing operands and resetting unknown operations, so rendering can change
 * the rule object.
 */
public class  ProfilerRuleViewFactory extends AbstractRuleViewFactory implements PznConstants {

    private static final String copyright = "Licensed Materials - Property of Sample Vendor\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Sample Vendor Corp.  2001, 2002";
    
   /**
    * Set only by getViewFormat and handed to every controller built here. The other builders read
    * it as it stands, so called before getViewFormat they pass null to their controllers.
    */
   ProfilerRule rule;

   public ProfilerRuleViewFactory()
   {
	   super();
   }

   /**
    * Chains to the no-argument constructor first, then overrides the inherited editable flag. That
    * flag controls link activity and deletability in every builder.
    */
   public ProfilerRuleViewFactory(boolean allowEdits)
   {
	   this();
	   this.editable = allowEdits;  
   }
   
   /**
    * Builds the "add profile" paragraph: one optional-style link whose controller knows only the
    * link id, the rule and the context, with no statement attached. getViewFormat adds it only in
    * edit mode.
    */
   ViewFormat getAddProfileViewFormat() {
      Paragraph vf = new Paragraph();
      vf.setViewType("add profile");
      vf.setModel(null);

      LinkPhrase profilerPhrase = new LinkPhrase(util.getString("CLASSIFIER_ADD_CLASSIFICATION"), null, "add profile", hashCode++);
      // The controller is given the phrase's link id, so the phrase must exist before the
      // controller is built.
      ProfileNameLinkController controller = new ProfileNameLinkController(profilerPhrase.getLinkID(), rule, cmcontext);
      controller.setLinkPhrase(profilerPhrase);
      profilerPhrase.setController(controller);
      profilerPhrase.setActive(editable);
      profilerPhrase.setStyle("optional");
      ((ParentViewFormat) this.root).addLink(profilerPhrase);

      profilerPhrase.setActive(this.editable);
      Line line = new Line(this.util);
      line.addPhrase(profilerPhrase);

      vf.addNestedViewFormat(line);
      return vf;
   }



   /**
    * Walks the group's statements in order and recurses into nested groups. head is true only for
    * the first statement, so the opening parenthesis is written at most once, before it.
    * e.hasMoreElements() is passed as more, so every statement except the last gets a trailing
    * conjunction link. A top-level call (depth 0, 0 open parens) gets an empty start paragraph and
    * no closing parenthesis. A child group is called with depth+1 and exactly 1 open paren, so its
    * parentheses sit at indentation 1+depth-1, which equals its own depth.
    */
   ViewFormat getProfilerStatementGroupViewFormat(ProfilerStatementGroup profilerStatementGroup, ProfilerStatementGroup parentProfilerStatementGroup, boolean more, int nestedGroupsDeep, int numOpenParens) {
      ParentViewFormat pvf = new ParentViewFormat();
      pvf.setViewType("profilerStatements");
      pvf.setModel(profilerStatementGroup);

   	  // Cleared after the first statement is handled.
   	  boolean head = true;
   	  
      Vector conditionStatementList = profilerStatementGroup.getIConditionStatements(); 
      
      if (!conditionStatementList.isEmpty()) {
      	Enumeration e = conditionStatementList.elements();
      	while (e.hasMoreElements()) {
	 		IConditionStatement statement = (IConditionStatement)e.nextElement();

	 		if (statement.isConditionGroup()) {
	 		
	 			// When a nested group comes first, the enclosing group's own start paragraph is
	 			// still written before the child's, so each level opens its own parenthesis.
	 			if (head)
	 				pvf.addNestedViewFormat(getStartGroupViewFormat(numOpenParens, nestedGroupsDeep));

	 			ProfilerStatementGroup childProfilerStatementGroup = (ProfilerStatementGroup)statement; 
	 			// The child group's more flag follows the same rule as statements: it is true
	 			// unless the child is the last entry, which decides whether its closing
	 			// parenthesis carries a conjunction.
	 			pvf.addNestedViewFormat(getProfilerStatementGroupViewFormat(childProfilerStatementGroup, profilerStatementGroup, e.hasMoreElements(), (nestedGroupsDeep+1), 1)); 
         	}	
         	else {

	 			if (head)
	 				pvf.addNestedViewFormat(getStartGroupViewFormat(numOpenParens, nestedGroupsDeep));
	 				
           		// Non-group statements are either conditions on attributes or profiler statements
           		// that test profile membership. Any statement that is not a ProfilerCondition is
           		// cast to ProfilerStatement.
           		if (statement instanceof ProfilerCondition) {  
            		ProfilerCondition profilerCondition = (ProfilerCondition)statement; 
            		pvf.addNestedViewFormat(getProfilerConditionViewFormat(profilerCondition, profilerStatementGroup, head, e.hasMoreElements(), nestedGroupsDeep, numOpenParens));
            	}
            	else {
            		ProfilerStatement profilerStatement = (ProfilerStatement)statement; 
            		pvf.addNestedViewFormat(getProfilerStatementViewFormat(profilerStatement, profilerStatementGroup, head, e.hasMoreElements(), nestedGroupsDeep, numOpenParens));
            	}            	
	 		}

     		head = false;
     	}
      } 
      else {
      		// An empty group still shows one blank condition, rendered with head true and more
      		// false, so the user has something to fill in. This placeholder is not added to the
      		// group's list here.
      		ProfilerCondition newProfilerCondition = new ProfilerCondition();
       		pvf.addNestedViewFormat(getProfilerConditionViewFormat(newProfilerCondition, profilerStatementGroup, true, false, nestedGroupsDeep, numOpenParens));
      }

      // The add-condition link receives both this group and its parent, along with more, so its
      // controller knows where a new condition belongs.
      if (editable) {
          pvf.addNestedViewFormat(getAddConditionViewFormat( profilerStatementGroup, parentProfilerStatementGroup, more, nestedGroupsDeep));
      }	

      // Only nested groups are closed. The top level (depth 0) is never wrapped in parentheses.
      if (nestedGroupsDeep > 0)
      	pvf.addNestedViewFormat(getEndGroupViewFormat( profilerStatementGroup, parentProfilerStatementGroup, more, nestedGroupsDeep, numOpenParens));


      return pvf;

   }



   /**
    * Shows the fallback profile used when no params statement matches. A missing or empty profile
    * shows a placeholder in optional style. A set profile shows its name and lets the line be
    * deleted in edit mode. The controller receives the profile string, or "" when unset, and the
    * field name "otherwiseProfilerParamsStatement".
    */
   public ViewFormat getOtherwiseProfilerParamsStatementViewFormat(OtherwiseProfilerParamsStatement otherwiseClassifierParamsStatement) {
      Paragraph pvf = new Paragraph();
      pvf.setViewType("otherwise profile");
      pvf.setModel(otherwiseClassifierParamsStatement);

      Line line = new Line(this.util);
   	  line.addPhrase(new Phrase(util.getString("CLASSIFIER_OTHERWISE") ));
      line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE") ));

      // This phrase and the one built just after it are both replaced further down. They still use
      // up link ids from hashCode.
      LinkPhrase profilerPhrase = new LinkPhrase(hashCode++);

      String style = "completed";
      String otherwiseClassification = new String();
      ProfileNameLinkController controller;
              
      profilerPhrase = new LinkPhrase(otherwiseClassification, otherwiseClassifierParamsStatement, "otherwise profile", hashCode++);
      if ( otherwiseClassifierParamsStatement == null || otherwiseClassifierParamsStatement.getProfile() == null || 
      		otherwiseClassifierParamsStatement.getProfile().length() == 0 )
      {
			otherwiseClassification = util.getString("CLASSIFIER_FIRST_CLASSIFICATION");
	        controller = new ProfileNameLinkController(profilerPhrase.getLinkID(),"", otherwiseClassifierParamsStatement,
                                                       "otherwiseProfilerParamsStatement", rule, cmcontext);
			style = "optional";
			if ( !editable )
			{
				// In read-only mode with no otherwise profile, a bare empty Line is returned
				// instead of a paragraph, before any link is registered on root, so nothing is
				// shown.
				return new Line(this.util);
			}
	  }
	  else
	  {
			otherwiseClassification = otherwiseClassifierParamsStatement.getProfile();
	        controller = new ProfileNameLinkController(profilerPhrase.getLinkID(),otherwiseClassification, otherwiseClassifierParamsStatement,
	                                                   "otherwiseProfilerParamsStatement",rule, cmcontext);
	        // Deleting is offered only when a profile is actually set.
	        line.setDeleteable(editable);                                                         
	  }

 	  // The phrase is rebuilt here so that its text is the chosen display string. The controller
 	  // was created with the link id of the earlier phrase, not this one.
 	  profilerPhrase = new LinkPhrase(otherwiseClassification, otherwiseClassifierParamsStatement, "otherwise profile", hashCode++);
 	  controller.setLinkPhrase(profilerPhrase);
      // The line and the phrase share one controller, so a delete on the line and a click on the
      // link are handled by the same object.
      line.setController(controller);
      profilerPhrase.setController(controller);
      profilerPhrase.setActive(editable);
      profilerPhrase.setStyle(style);
      ((ParentViewFormat) this.root).addLink(profilerPhrase);

      profilerPhrase.setActive(this.editable);
      line.addPhrase(profilerPhrase);

      pvf.addNestedViewFormat(line);

      return pvf;
   }

	 /**
	  * Renders one condition as attribute, operation, right-hand values and an optional
	  * conjunction. On the way it writes defaults back into the condition: left operands when
	  * missing, a default operation when the current one is not valid for the type, and empty
	  * right operands up to the count the operation needs.
	  */
	 public ViewFormat getProfilerConditionViewFormat(ProfilerCondition profilerCondition, ProfilerStatementGroup parentProfilerStatementGroup, boolean head, boolean more, int nestedGroupsDeep, int numOpenParens) {
    	 
      Paragraph pvf = new Paragraph();
      pvf.setViewType("attribute");
      pvf.setModel(profilerCondition);
      // Conditions sit one level deeper than their group, so a top-level condition is at level 1
      // and one inside a single nested group is at level 2.
      pvf.setIndentationLevel((1+nestedGroupsDeep));

      Line line = new Line(this.util);

      ProfilerAttributeLinkController controller = null;
      LinkPhrase attributePhrase = new LinkPhrase(profilerCondition, "attribute", hashCode++);
      
      RuleArtifact leftValue = null;
      
      Operands operands = profilerCondition.getLeftOperands();
     
      // The Java type of the left side selects the operation table. Missing operands or a blank
      // type fall back to java.lang.String.
      String propertyTypeJava = "";
      if (operands != null)
      		propertyTypeJava = operands.getPropertyTypeJava();
      
  		if (propertyTypeJava == null || "".equals(propertyTypeJava))
  			propertyTypeJava = "java.lang.String";
      
      if ((operands != null) && (operands.getOperands() != null))
      {
      		// plain or counted operands hold a single value or quantifiable condition;
    		// arithmetic operands are used as a whole
      		if(operands.getArithmetic().equals("none") || operands.getArithmetic().equals("count")) {
      			// Precondition: for "none" or "count" arithmetic, the operand vector must hold at
      			// least one element, because firstElement throws NoSuchElementException on an
      			// empty vector.
      			leftValue = (RuleArtifact)profilerCondition.getLeftOperands().getOperands().firstElement();
      		}
      		else
      			leftValue = operands;      			
		}		

	 // With no usable left side, a fresh StatementValue wrapped in new Operands is stored on the
	 // condition. After this method runs, the condition always has left operands.
	 if (leftValue == null) {
          leftValue = new StatementValue();
		  Vector v = new Vector();
		  v.add(leftValue);
		  operands = new Operands();
	  	  operands.setOperands(v);

          profilerCondition.setLeftOperands(operands);
     }

 	 // For a quantifiable left side, the inherited quantifiableConditionViewFormat adds the
 	 // phrases to the line. The controller is built on the quantifiable condition's left side
 	 // rather than the condition itself.
 	 if (leftValue instanceof QuantifiableCondition) {
           
           controller = new ProfilerAttributeLinkController(parentProfilerStatementGroup, profilerCondition, operands, ((QuantifiableCondition)leftValue).getLeftSide(), this.rule, attributePhrase, cmcontext);
           quantifiableConditionViewFormat(line, (QuantifiableCondition) leftValue, controller, attributePhrase, this.rule);
           
        }
     else {

         // A single value and a whole arithmetic Operands use different controller constructors.
         // The Operands form takes no separate value.
         if (leftValue instanceof StatementValue)
           	controller = new ProfilerAttributeLinkController(parentProfilerStatementGroup, profilerCondition, operands, (StatementValue)leftValue, this.rule, attributePhrase, cmcontext);
         else if (leftValue instanceof Operands)
            controller = new ProfilerAttributeLinkController(parentProfilerStatementGroup, profilerCondition, operands, this.rule, attributePhrase ,cmcontext);
         controller.setLinkPhrase(attributePhrase);
         attributePhrase.setController(controller);

         // The link text comes from the controller, so it reflects whatever the controller derives
         // from the left side.
         attributePhrase.setPhrase(((AbstractStatementLinkController)controller).getDisplayString());
         
         attributePhrase.setActive( editable);
         // An invalid or unfilled left value is styled "required", to mark it for the user.
         if (leftValue.isValid())
         	 attributePhrase.setStyle("completed");
         else
         	 attributePhrase.setStyle("required");
         
         ((ParentViewFormat) this.root).addLink(attributePhrase);
		 line.addPhrase(attributePhrase);
         line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE") ));

     }

      // Only a condition with data can be deleted. When the left side is quantifiable, the
      // controller used here is the one built for the quantifiable condition above.
      if (profilerCondition.getLeftOperands() != null && profilerCondition.getLeftOperands().hasData())
      {
      		line.setDeleteable(this.editable);
      		line.setController(controller);
      }          
      //insert operation link
      Hashtable table = Operation.getOperationMap(propertyTypeJava, getLocale());
 
      // The operation must be a key in the table built for propertyTypeJava. For example, an
      // operation kept from a String attribute can be missing from a number attribute's table, and
      // is then replaced.
      String operation = profilerCondition.getOperation().getOperation();
      String opDisplayString = "";

      // An operation missing from the map for this type is reset to the type's default and written
      // back to the condition. That guarantees table.get(operation) is non-null below.
      if ( table.get(operation) == null ){
         Operation newOperation = Operation.getDefaultOperation(propertyTypeJava);

         profilerCondition.setOperation(newOperation);
         operation = newOperation.getOperation();
      }
      
      // Non-null because of the reset above. The map value is the localized text shown for the
      // operation.
      opDisplayString = table.get(operation).toString();
      LinkPhrase opPhrase = new LinkPhrase(opDisplayString, profilerCondition, "operation", hashCode++);
      // The evaluation controller is tied to the operation link by its id and also gets the
      // context and the rule name.
      ProfilerEvaluationLinkController evalController = new ProfilerEvaluationLinkController(opPhrase.getLinkID(), profilerCondition);
      evalController.setCmcontext(cmcontext);
  	  evalController.setLinkPhrase(opPhrase);
      evalController.setRuleName(ruleName);
      opPhrase.setController(evalController);
      opPhrase.setActive(editable);
      opPhrase.setStyle("completed");
      ((ParentViewFormat) this.root).addLink(opPhrase);
      line.addPhrase(opPhrase);

      Operation op = profilerCondition.getOperation();
      // new Vector(n) sets only the capacity and leaves the size at 0. The loop below therefore
      // fills every slot through its append branch.
      if( (op.getNumberOfRightOperands() > 0) && (profilerCondition.getRightOperands() == null) )
          profilerCondition.setRightOperands(new Vector(op.getNumberOfRightOperands()));
      
      // One value link per right operand. For an operation with two right operands, the line reads
      // value, "and", value.
      for (int i = 0; i < op.getNumberOfRightOperands(); i++) {

		line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE") ));

 		StatementValue rightValue = null;
 		Operands rightOperands = null;
 		QuantifiableCondition quantifiableCondition = null;
 		
         // A missing slot gets a new StatementValue in new Operands, appended to the condition.
         // Because slots are filled in order, the append lands at index i.
         if (profilerCondition.getRightOperands().size() <= i) {
         	rightValue = new StatementValue();
		  	Vector values = new Vector();
		  	values.add(rightValue);
		  	rightOperands = new Operands();
	  		rightOperands.setOperands(values);
	  	  	
	  	  	Vector v = profilerCondition.getRightOperands();
            v.add(rightOperands);
         }
         else {
         	// "count" arithmetic holds a quantifiable condition, and "none" or null holds a single
         	// value. Any other arithmetic leaves both null, so the value controller gets a null
         	// value and the link keeps the "completed" style.
         	rightOperands = (Operands)profilerCondition.getRightOperands().elementAt(i); 
			if ("count".equals(rightOperands.getArithmetic()))
				quantifiableCondition = (QuantifiableCondition)rightOperands.getOperands().firstElement();
		   	else if (rightOperands.getArithmetic() == null || "none".equals(rightOperands.getArithmetic()))
	      		rightValue = (StatementValue)rightOperands.getOperands().firstElement();
         }

	     // Built before the branch so both the quantifiable and the plain paths share the same
	     // link id.
	     LinkPhrase valuePhrase = new LinkPhrase(rightValue, "value", hashCode++);
		 if (rightOperands != null) {
	       ProfilerValueLinkController valueController = null;	
	       // Quantifiable right sides are laid out by the inherited helper, which receives
	       // valuePhrase.
	       if (quantifiableCondition != null) { // it's a quantifiable condition
	       		valueController = new ProfilerValueLinkController(rightOperands, quantifiableCondition.getLeftSide(), profilerCondition, 
				          											  rule, valuePhrase, cmcontext);
	
	  			quantifiableConditionViewFormat(line, quantifiableCondition, valueController, valuePhrase, this.rule);
	  		}
	  		else { // if we have a Statement.. treat as usual
		 	   valueController = new ProfilerValueLinkController(rightOperands, rightValue, profilerCondition,rule, valuePhrase, cmcontext);

			   valueController.setLinkPhrase(valuePhrase);
		       valuePhrase.setController(valueController);
               valuePhrase.setActive(this.editable);
               valuePhrase.setPhrase(valueController.getDisplayString());
               String style = "completed";
               // Only a present but invalid value is marked "required". A null value stays
               // "completed".
               if (rightValue != null && ! rightValue.isValid())
			   		style = "required";
		       valuePhrase.setStyle(style);
			   ((ParentViewFormat) this.root).addLink(valuePhrase);
    		   line.addPhrase(valuePhrase);
	        }
		 }
		 
		// Adds "and" between operands but not after the last one: with two operands it follows
		// index 0 only.
		if( i < (op.getNumberOfRightOperands() - 1) ) {
          line.addPhrase( new Phrase("&nbsp;&nbsp;") );
          line.addPhrase(new Phrase(util.getString("CLASSIFIER_AND")));
       }
       
      }



      // A conjunction link follows the condition when more statements come after it in the group.
      // Its text comes from ProfilerConditionLinkController.
      if (more) {
          line.addPhrase( new Phrase(util.getString("DOUBLE_SPACE")));
          LinkPhrase conjPhrase = new LinkPhrase(null, null, "conjunction", hashCode++);
          ProfilerConditionLinkController condController = new ProfilerConditionLinkController(conjPhrase, profilerCondition, parentProfilerStatementGroup, rule, cmcontext);
          conjPhrase.setPhrase(condController.getDisplayString());
          conjPhrase.setController(condController);
          conjPhrase.setActive(this.editable);
          conjPhrase.setStyle("completed");
          ((ParentViewFormat) this.root).addLink(conjPhrase);
          line.addPhrase(conjPhrase);
      }

      pvf.addNestedViewFormat(line);

      return pvf;
   }

 


   /**
    * Renders a profiler statement as profiler link, operation link, profile-name links and an
    * optional conjunction. Like the condition builder, it writes a default operation and an empty
    * profile list back into the statement when they are missing or unknown.
    */
   public ViewFormat getProfilerStatementViewFormat(ProfilerStatement profilerStatement, ProfilerStatementGroup parentProfilerStatementGroup, boolean head, boolean more, int nestedGroupsDeep, int numOpenParens) {
      Paragraph pvf = new Paragraph();
      pvf.setViewType("profilers");
      pvf.setModel(profilerStatement);
      pvf.setIndentationLevel((1+nestedGroupsDeep));

      Line line = new Line(this.util);

      //profiler (clause, objecttype)
      String profilerName = profilerStatement.getProfilerName().getProfilerName();
      String linkStyle = "completed";
      // A blank profiler name shows a localized placeholder in "required" style.
      if ((profilerName == null)||(profilerName.length()<1)){
      	profilerName = util.getString("RULE_CLASSIFIER");
      	linkStyle = "required";
      }

      // Only the last dotted segment is shown, so "a.b.Visitor" becomes "Visitor", while a name
      // ending in "." becomes empty.
      int index = profilerName.lastIndexOf(".");
      if ((index != -1) && (index < profilerName.length()))
           profilerName = profilerName.substring(index + 1);

      LinkPhrase profilerPhrase = new LinkPhrase(profilerName, profilerStatement, "profiler", hashCode++);
      // The profiler link's controller gets the parent group and the statement but no operands,
      // unlike the condition builder.
      ProfilerAttributeLinkController controller = new ProfilerAttributeLinkController(parentProfilerStatementGroup,profilerStatement, null, this.rule,profilerPhrase, cmcontext);
      controller.setLinkPhrase(profilerPhrase);
      profilerPhrase.setPhrase(profilerName);
      profilerPhrase.setController(controller);
      profilerPhrase.setActive(this.editable);
      profilerPhrase.setStyle(linkStyle);
      ((ParentViewFormat) this.root).addLink(profilerPhrase);
      line.addPhrase(profilerPhrase);

      //is operation link
      line.addPhrase( new Phrase("&nbsp;&nbsp;"));

      
      
      // Deletion is offered only for statements that already hold data.
      if (profilerStatement.hasData())
      {
          line.setDeleteable(this.editable);
          line.setController(controller);
      }
      
      // Unlike the condition builder, this operation table depends only on the locale, not on a
      // property type.
      Hashtable table = ProfilerOperation.getConditionOperationMap(getLocale());      
      String operation = profilerStatement.getProfilerOperation().getOperation();
      String opDisplayString = "";

      // An unknown operation is replaced with the default one and written back to the statement,
      // so the table.get below is non-null.
      if ( table.get(operation) == null ){
          ProfilerOperation newOperation = new ProfilerOperation();
          newOperation.setOperation(newOperation.getDefaultOperation());
  		  profilerStatement.setProfilerOperation(newOperation);
          operation = newOperation.getOperation();
      }

      opDisplayString = table.get(operation).toString();
      LinkPhrase opPhrase = new LinkPhrase(opDisplayString, profilerStatement, "operation", hashCode++);
      InlineProfilerEvaluationLinkController evalController = new InlineProfilerEvaluationLinkController(opPhrase.getLinkID(), profilerStatement);
      evalController.setCmcontext(cmcontext);
      evalController.setLinkPhrase(opPhrase);
      evalController.setRuleName(ruleName);
      
      opPhrase.setController(evalController);
      opPhrase.setActive(this.editable);
      opPhrase.setStyle("completed");
      ((ParentViewFormat) this.root).addLink(opPhrase);
      line.addPhrase(opPhrase);
      
      //Create controller for profile links and classification links
      line.addPhrase( new Phrase("&nbsp;&nbsp;") );
      // A null profile list is replaced by an empty one stored on the statement, so the
      // controllers below see the same vector.
      Vector v = profilerStatement.getProfileNames();
      if (v == null) {
      		v = new Vector();
      		profilerStatement.setProfileName(v);
      }
      if ( !v.isEmpty() ) {
      	  // Profile names are joined with "or" by default. The three operations named below join
      	  // them with "and" instead.
      	  String connector = util.getString("RULE_OR");
      	  
      	  // if the user selected "isNotAnyOf", "isAllOf" or "is"
          if(operation.equals("isNotAnyOf") ||
             operation.equals("isAllOf") ||
             operation.equals("is"))
             connector = util.getString("RULE_AND");
             
       	 // One controller serves all profile links. Its own link phrase is set to the last
       	 // profile's phrase, so for A, B, C it points at C's link.
       	 InlineProfilerSelectProfilesLinkController ipcontroller = new InlineProfilerSelectProfilesLinkController(this.rule, profilerStatement.getProfileNames(), profilerStatement, cmcontext);
         Enumeration e = v.elements();
         while(e.hasMoreElements()) {
        	ProfileName profileName = (ProfileName) e.nextElement();
         	String profileNameString = profileName.getProfileName();
         	LinkPhrase profilePhrase = new LinkPhrase(profileNameString, profilerStatement,"profile", hashCode++);
	 		profilePhrase.setController(ipcontroller);
	        profilePhrase.setActive(this.editable);
	        profilePhrase.setStyle("completed");
        	((ParentViewFormat) this.root).addLink(profilePhrase);
         	line.addPhrase(profilePhrase);
         	if (e.hasMoreElements()) {
         	   line.addPhrase( new Phrase("&nbsp;&nbsp;"));
         	   line.addPhrase(new Phrase(connector));
         	   line.addPhrase( new Phrase("&nbsp;&nbsp;"));
         	}
         	else {
         	  ipcontroller.setLinkPhrase(profilePhrase);
         	}
         }	
      }
      else {
       	// With no profiles, a single "required" placeholder link opens the profile selection.
       	// Setting it as the line controller replaces any controller set above for deletion.
       	InlineProfilerSelectProfilesLinkController ipcontroller = new InlineProfilerSelectProfilesLinkController(this.rule, profilerStatement.getProfileNames(), profilerStatement, cmcontext);
         LinkPhrase profilePhrase = new LinkPhrase(util.getString("RULE_CLASSIFICATION"), profilerStatement, "profile", hashCode++);
         ipcontroller.setLinkPhrase(profilePhrase);
         profilePhrase.setController(ipcontroller);
         profilePhrase.setActive(this.editable);
         profilePhrase.setStyle("required");
         ((ParentViewFormat) this.root).addLink(profilePhrase);
         line.addPhrase(profilePhrase);
         line.setController(ipcontroller);
      }

      // Same conjunction handling as for conditions, keyed on this statement and its parent group.
      if (more) {
          line.addPhrase( new Phrase(util.getString("DOUBLE_SPACE")));
          LinkPhrase conjPhrase = new LinkPhrase(null, null, "conjunction", hashCode++);
          ProfilerConditionLinkController condController = new ProfilerConditionLinkController(conjPhrase, profilerStatement, parentProfilerStatementGroup, rule, cmcontext);
          conjPhrase.setPhrase(condController.getDisplayString());
          conjPhrase.setController(condController);
          conjPhrase.setActive(this.editable);
          conjPhrase.setStyle("completed");
          ((ParentViewFormat) this.root).addLink(conjPhrase);
          line.addPhrase(conjPhrase);
      }

      pvf.addNestedViewFormat(line);

      return pvf;
   }





   /**
    * Precondition: the argument must be an OtherwiseProfilerParamsStatement, because getProfile is
    * read through that cast. A statement with a profile can be deleted in edit mode. An unnamed
    * one can be deleted only when more than one params statement exists.
    */
   public ViewFormat getProfilerParamsStatementViewFormat(ProfilerParamsStatement profilerParamsStatement, boolean hasMultipleProfiles) {
      Paragraph vf = new Paragraph();
      vf.setViewType("profile");
      vf.setModel(profilerParamsStatement);

      // This placeholder phrase is replaced in both branches below but still consumes a link id.
      LinkPhrase profilerPhrase = new LinkPhrase(hashCode++);


      Line line = new Line(this.util);

      if (((OtherwiseProfilerParamsStatement) profilerParamsStatement).getProfile() != null && 
      	  ! ((OtherwiseProfilerParamsStatement) profilerParamsStatement).getProfile().equals("") ) {
			profilerPhrase = new LinkPhrase(((OtherwiseProfilerParamsStatement) profilerParamsStatement).getProfile(), profilerParamsStatement,"profile", hashCode++);
			profilerPhrase.setStyle("completed");
            line.setDeleteable(this.editable);            
	  }
	  else {
			profilerPhrase = new LinkPhrase(util.getString("CLASSIFIER_FIRST_CLASSIFICATION"), profilerParamsStatement,"profile", hashCode++);
	        profilerPhrase.setStyle("required");
	        line.setDeleteable(this.editable && hasMultipleProfiles);            
	  }

	  ((ParentViewFormat) this.root).addLink(profilerPhrase);
	  // Built after the phrase so it can take the final link id. It receives the profile (possibly
	  // null) and the field name "profilerParamsStatement".
	  ProfileNameLinkController controller = new ProfileNameLinkController(profilerPhrase.getLinkID(), ((OtherwiseProfilerParamsStatement) profilerParamsStatement).getProfile(), profilerParamsStatement,"profilerParamsStatement", this.rule, cmcontext);
	  controller.setLinkPhrase(profilerPhrase);
	  profilerPhrase.setController(controller);
      profilerPhrase.setActive(this.editable);
      line.addPhrase(profilerPhrase);
      
      line.addPhrase( new Phrase("&nbsp;&nbsp;"));

      line.addPhrase(new Phrase(util.getString("CLASSIFIER_WHEN") ));

      // The line shares this controller with the link, so deleting the line goes through the
      // profile-name controller.
      line.setController(controller);

      vf.addNestedViewFormat(line);

      // The statement group starts at depth 0 with no open parens and no parent. more is fixed at
      // true and is passed on to the add-condition link.
      vf.addNestedViewFormat(getProfilerStatementGroupViewFormat(profilerParamsStatement.getProfilerStatementGroup(), null, true, 0, 0));

      return vf;
   }



   /**
    * Produces one block per params statement. An empty list gives an empty parent view.
    */
   public ViewFormat getProfilerParamsStatementsViewFormat(Vector profilerParamsStatementList) {
      ParentViewFormat pvf = new ParentViewFormat();
      pvf.setViewType("profilerParams");

      // Computed once for the whole list. With 2 statements it is true, so even an unnamed profile
      // may be deleted. With 1 it is false, so the only statement stays.
      boolean hasMultipleProfiles = profilerParamsStatementList.size() > 1;
      
		Enumeration e = profilerParamsStatementList.elements();
        while (e.hasMoreElements()) {
        	ProfilerParamsStatement profilerParamsStatement = (ProfilerParamsStatement) e.nextElement();
        	pvf.addNestedViewFormat(getProfilerParamsStatementViewFormat(profilerParamsStatement, hasMultipleProfiles));

        }

      return pvf;
   }




   /**
    * The add-condition link's controller gets the target group but no statement or operands. The
    * phrase is passed to the constructor instead of set afterwards. Its indentation matches the
    * conditions of that group.
    */
   public ViewFormat getAddConditionViewFormat(ProfilerStatementGroup profilerStatementGroup, ProfilerStatementGroup parentProfilerStatementGroup, boolean more, int nestedGroupsDeep) {
      Paragraph pvf = new Paragraph();
      pvf.setViewType("add attribute");
      pvf.setModel(null);

      pvf.setIndentationLevel(1+nestedGroupsDeep);

      LinkPhrase profilerStatementPhrase = new LinkPhrase(util.getString("CLASSIFIER_ADD_ATTRIBUTE"), null, "add attribute", hashCode++);
      ProfilerAttributeLinkController controller = new ProfilerAttributeLinkController(profilerStatementGroup, null, null, this.rule,profilerStatementPhrase, cmcontext);
      profilerStatementPhrase.setController(controller);
      profilerStatementPhrase.setActive(editable);
      profilerStatementPhrase.setStyle("optional");
      ((ParentViewFormat) this.root).addLink(profilerStatementPhrase);

      pvf.addNestedViewFormat(new Line(profilerStatementPhrase, util));


      return pvf;
   }


	/**
	 * With numOpenParens 0 it returns an empty paragraph with no indentation set. At depth 2 with
	 * 1 open paren, the parenthesis goes at level 1+2-1 = 2.
	 */
	public ViewFormat getStartGroupViewFormat(int numOpenParens, int nestedGroupsDeep) {
      Paragraph pvf = new Paragraph();
      
  	  if (numOpenParens > 0) {
  	  
  	  		// the opening parenthesis is indented back by the number of open parens
  	  		pvf.setIndentationLevel((1+nestedGroupsDeep-numOpenParens));
      
      		Line line = new Line(this.util);
      		line.addPhrase(new Phrase(util.getString("OPEN_PARENTHESIS")));
      		pvf.addNestedViewFormat(line);
      }

      return pvf;
    }
    
    /**
     * Always writes a closing parenthesis at level 1+depth-numOpenParens, the same level as the
     * matching opening one. When more is true, a conjunction keyed on the closed group follows it,
     * linking the group to its next sibling.
     */
    public ViewFormat getEndGroupViewFormat(ProfilerStatementGroup profilerStatementGroup, ProfilerStatementGroup parentProfilerStatementGroup, boolean more, int nestedGroupsDeep, int numOpenParens) {
   	
 		Paragraph pvf = new Paragraph();
      
  	  	// the closing parenthesis is indented back by the number of open parens
  		pvf.setIndentationLevel((1+nestedGroupsDeep-numOpenParens));
  	  
 		Line line = new Line(this.util);
      	line.addPhrase(new Phrase(util.getString("CLOSE_PARENTHESIS")));

      	if (more) {
          	line.addPhrase( new Phrase(util.getString("DOUBLE_SPACE")));
          	LinkPhrase conjPhrase = new LinkPhrase(null, null, "conjunction", hashCode++);
          	ProfilerConditionLinkController condController = new ProfilerConditionLinkController(conjPhrase, profilerStatementGroup, parentProfilerStatementGroup, rule, cmcontext);
          	conjPhrase.setPhrase(condController.getDisplayString());
          	conjPhrase.setController(condController);
          	conjPhrase.setActive(this.editable);
          	conjPhrase.setStyle("completed");
          	((ParentViewFormat) this.root).addLink(conjPhrase);
      	  	
          	line.addPhrase(conjPhrase);
      	}

    	pvf.addNestedViewFormat(line);

      	return pvf;
    }


   /**
    * Entry point. It replaces root and the rule field, so an earlier view's links are no longer on
    * the new root. Precondition: the rule must be a ProfilerRule whose params are
    * ProfilerRuleParams, or the casts throw ClassCastException.
    */
   public ViewFormat getViewFormat(Rule rule) {
      this.root = new Paragraph();
      this.root.setViewType("ProfilerRule");
      this.root.setModel(rule);

      // Stored before any builder runs, because they all pass this.rule to their controllers.
      this.rule = (ProfilerRule) rule;

      this.root.setIndentationLevel(1);
      ((ParentViewFormat) root).addNestedViewFormat(new Phrase());

      // Only the part after the last dot is shown, and only when that dot is not the first
      // character. "pkg.Visitor" becomes "Visitor", while ".Visitor" is kept as is.
      String profilerName = rule.getContextId();
      int index = profilerName.lastIndexOf(".");
      if (index > 0){
          profilerName = profilerName.substring(index + 1,profilerName.length());
      }

      Line firstLine = new Line(util);
      firstLine.setInsertClassifierName(true);
      firstLine.addPhrase(new Phrase(profilerName));
      firstLine.addPhrase(new Phrase(util.getString("BLANK_STRING")));
      firstLine.addPhrase(new Phrase(util.getString("CLASSIFIER_IS")));
      ((ParentViewFormat) root).addNestedViewFormat(firstLine);

      // The params supply both the ordered list of profile statements and the single otherwise
      // statement, which is shown last.
      ProfilerRuleParams profilerRuleParams = (ProfilerRuleParams)rule.getRuleParams();

      Vector profilerParamsStatementList = profilerRuleParams.getProfilerParamsStatements();
      OtherwiseProfilerParamsStatement otherwiseProfilerParamsStatement = profilerRuleParams.getOtherwiseProfilerParamsStatement();
      ((ParentViewFormat) root).addNestedViewFormat(getProfilerParamsStatementsViewFormat(profilerParamsStatementList));

      // The add-profile link sits between the profile statements and the otherwise block, and
      // appears only in edit mode.
      if (editable)
          ((ParentViewFormat) root).addNestedViewFormat(getAddProfileViewFormat());

      ((ParentViewFormat) root).addNestedViewFormat(getOtherwiseProfilerParamsStatementViewFormat(otherwiseProfilerParamsStatement));


      return this.root;
   }


}
