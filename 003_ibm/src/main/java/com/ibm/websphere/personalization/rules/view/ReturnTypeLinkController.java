/*
 * Handles the link in a recommendation rule that chooses which resource collection the rule
 * returns. It builds a ResourceAttributeBean filled with the collection class infos, checks the
 * user's choice against the rule, and writes the choice back. createIRuleDialogBean must run
 * before process, because process reads the bean field that createIRuleDialogBean sets. Moving to
 * a different collection clears the include-only list and resets any order group.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionTypeParams;
import com.ibm.websphere.personalization.rules.model.RecommendationRule;
import com.ibm.websphere.personalization.rules.model.ReturnContentActionParams;
import com.ibm.websphere.personalization.rules.model.Rule;

public class ReturnTypeLinkController extends AbstractRuleLinkController {
    private RecommendationRule rule;
    private ResourceAttributeBean bean;
public ReturnTypeLinkController(RecommendationRule rule, LinkPhrase linkPhrase, Cmcontext context, String ruleName) {
    super(linkPhrase, context, ruleName);
    this.rule = rule;
}
public String getDialogWindowId() {
    return "editContentTypeDialog";
}
/**
 * Refuses a change of collection only when the include-only list has data and the old collection
 * name is non-empty and different; otherwise it returns true.
 */
public boolean isValid(Object obj) throws PersonalizationException {
    
    String oldResourceCollectionName = ((ActionTypeParams) rule.getAction()).getResourceCollection(); 
    
    String resourceCollectionName = ((ResourceAttributeBean) obj).getResource();
    if (rule.getAction().getIncludeOnly() != null && rule.getAction().getIncludeOnly().hasData() && oldResourceCollectionName != null && oldResourceCollectionName.length() > 0 && !oldResourceCollectionName.equals(resourceCollectionName)) 
        throw new PersonalizationException(1, "InconsistentDataTypeWithRule");
    return true;
}
/**
 * Stores the new collection name, then looks up the class info with that collection name to set
 * the rule's output type.
 */
public void process(Object returnType) throws PersonalizationException {

    String oldResourceCollectionName = ((ActionTypeParams) rule.getAction()).getResourceCollection();
    
    String resourceCollectionName = ((ResourceAttributeBean) returnType).getResource();
    ((ActionTypeParams) rule.getAction()).setResourceCollection(resourceCollectionName);
    int current = -1;
    IResourceClassInfo[] availableResourceClassInfos = bean.getAvailableResourceClassInfos();
    for (int i = 0; i < availableResourceClassInfos.length; i++) {
        if (resourceCollectionName.equals(availableResourceClassInfos[i].getResourceCollectionName())) {
            current = i;
            break;
        }
    }
    // When no class info matches, the output type keeps its previous value.
    if (current != -1)
        ((Rule) rule).setOutputType(availableResourceClassInfos[current].getResourceName());
        

    // The old include-only entries and order group belong to the previous collection, so they are
    // cleared when the name changes.
    if (oldResourceCollectionName != null && oldResourceCollectionName.length() > 0 && !oldResourceCollectionName.equals(resourceCollectionName)) {
        rule.getAction().setIncludeOnly(new ActionList());
        if ( ((ReturnContentActionParams) rule.getAction()).getOrderGroup() != null)
            ((ReturnContentActionParams) rule.getAction()).getOrderGroup().reset();
    }
}
public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
 
    
    // Replaces any earlier bean, so process always reads the bean built last.
    bean = new ResourceAttributeBean();
    IResourceClassInfo[] classInfos = getResourceClassInfos();
    // A null or empty list stops the dialog with the ERR_NO_RESOURCES error.
    if (classInfos == null || classInfos.length == 0) {
        PersonalizationException pe = new PersonalizationException(0, "ERR_NO_RESOURCES");
        throw pe;
    }
    
    bean.setAvailableResourceClassInfos(classInfos);
    ((RuleDialogBean)bean).setController(this);
    bean.setResource(((ActionTypeParams) rule.getAction()).getResourceCollection());

    return bean;
}
protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
    // Returns the collection class infos that the ResourceClassInfoManager singleton holds for
    // this context.
    return ResourceClassInfoManager.getInstance().getResourceCollectionClassInfos(super.cmcontext);
}
}
