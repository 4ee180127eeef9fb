package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionTypeParams;
import com.ibm.websphere.personalization.rules.model.RecommendationActionParams;
import com.ibm.websphere.personalization.rules.model.RecommendationRule;
import com.ibm.websphere.personalization.rules.model.Rule;

/**
 * RecommendationActionListLinkController. This class has model validation for
 * the output type setting of the Recommendation rule
 */
public class RecommendationActionListLinkController extends ActionListLinkController {
	private final static String copyright =
	    "Licensed Materials - Property of Northwind\n\n" +
	    "5724-B88\n\n" +
	    "© Copyright Northwind Ltd.  2001, 2002";

    public static final short INCLUDE_ONLY_CONTROLLER = 0;
    public static final short ITEM_CONTEXT_CONTROLLER = 1;
    private short controllerType;
    private RecommendationRule recRule;

	public RecommendationActionListLinkController(RecommendationRule recRule, ActionList actionList, Cmcontext cmcontext, String ruleName, short controllerType) {
	    super(recRule, actionList, cmcontext, ruleName);
	    this.recRule = recRule;
	    this.controllerType = controllerType;
	}
	
	public RecommendationActionListLinkController(RecommendationRule recRule, ActionList actionList, boolean limitToOutputType, Cmcontext cmcontext, String ruleName, short controllerType) {
	    super(recRule, actionList, limitToOutputType, cmcontext, ruleName);
	    this.recRule = recRule;
	    this.controllerType = controllerType;
	}
   /**
    * Set the output type in the model.
    * If the resource collection for the output type cannot be found, the resource collection
    * and the output type are set to null.
    * @param outputType a String representing the fully qualified Java output type name
    */
   public void setOutputTypeToModel(String outputType) {
      // Nothing happens when the type is null or unchanged. Otherwise the collection is looked up
      // first, so a failed lookup clears both the collection and the output type together.
      if(outputType!=null && !outputType.equals(((Rule)recRule).getOutputType())) {
      	try{
            ((ActionTypeParams)recRule.getAction()).setResourceCollection(
                     ResourceClassInfoManager.getInstance().getResourceCollectionClassInfo(outputType,cmcontext).getResourceCollectionName());
            super.setOutputTypeToModel(outputType);
      	}
         catch(PersonalizationException e) {
            ((DistributedException)e).printStackTrace();
            ((ActionTypeParams)recRule.getAction()).setResourceCollection(null);
            super.setOutputTypeToModel(null);
         }		
	  }
   }

	/**
	 * Convenience method to set the action list represented by this controller
	 * into the corresponding rule.
	 * @param actionList the action list to be set into the rule
	 */
	public void setActionListToModel(ActionList actionList) {
		RecommendationActionParams recAction = recRule.getAction();
		if (recAction != null) {
		    // The controller type decides which list of the action receives the value; any other
		    // type value, or a missing action, leaves the rule unchanged.
		    if (controllerType == INCLUDE_ONLY_CONTROLLER) {
	    	    recAction.setIncludeOnly(actionList);
		    } else if (controllerType == ITEM_CONTEXT_CONTROLLER) {
	    	    recAction.setItemContext(actionList);
		    }
		}
	}
}
