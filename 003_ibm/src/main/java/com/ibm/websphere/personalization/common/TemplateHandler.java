/*
 * Supplies fixed XML documents used as starting templates for rules. Each rule template is one
 * rule element with a type attribute naming the rule kind, an empty contextId and one empty
 * parameter element. getTypeRuleTemplate picks a template by exact, case-sensitive type name, and
 * getUserProfileTemplate returns a separate empty userProfile document. The class keeps no state,
 * and every template is a constant string.
 */
package com.ibm.websphere.personalization.common;

/**
 * TemplateHandler is used to aid in the creation and manipulation of Rule templates.
 *
 */

public class TemplateHandler implements PznConstants
{
    private static final String copyright =	"Licensed Materials - Property of Northwind Systems" +
            "\n"+
            "\n5724-B88"+
            "\n"+
            "\n© Copyright Northwind "+
            "Systems Inc.  2001, 2002";
    
    /**
     * These five pieces only give well-formed markup when joined in this order: open, type
     * attribute, type name, contextId attribute, context value, open end, body, close.
     * RULE_CONTEXTID_ATTR closes the quote of the type value, and RULE_NODE_OPEN_END closes the
     * quote of the contextId value.
     */
    public static final String RULE_NODE_OPEN = "<rule ";
    public static final String RULE_TYPE_ATTR = "type=\"";
    public static final String RULE_CONTEXTID_ATTR = "\" contextId=\"";
    public static final String RULE_NODE_OPEN_END = "\">";
    public static final String RULE_NODE_CLOSE = "</rule>";
        
    public static final String UPDATE_ACTION_PARMS_SECT = "<updateActionParams/>";
    public static final String SELECT_ACTION_PARMS_SECT = "<selectActionParams/>";
    public static final String EMAIL_ACTION_PARMS_SECT =  "<emailParams/>";
    public static final String PROFILE_ACTION_PARMS_SECT = "<profilerParams/>";
    public static final String BINDINING_PARAMS_SECT = "<bindingParams/>";
    /**
     * Unlike the other parameter sections, this one carries a fixed engineType attribute, so every
     * recommendation template starts with the clickStream engine.
     */
    public static final String RECOMMENDATION_ACTION_PARMS_SECT = "<recommendationActionParams engineType=\"clickStream\"/>";

    /**
     * Traced through the pieces, this yields the XML declaration followed by <rule
     * type="ProfilerRule" contextId=""><profilerParams/></rule>; the empty string before
     * RULE_NODE_OPEN_END leaves contextId blank.
     */
    public static final String PROFILE_RULE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "ProfilerRule" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + PROFILE_ACTION_PARMS_SECT + RULE_NODE_CLOSE;
    public static final String SELECT_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "SelectAction" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + SELECT_ACTION_PARMS_SECT + RULE_NODE_CLOSE;
    public static final String UPDATE_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "UpdateAction" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + UPDATE_ACTION_PARMS_SECT + RULE_NODE_CLOSE;
    public static final String BINDING_RULE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "BindingRule" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + BINDINING_PARAMS_SECT + RULE_NODE_CLOSE;
    public static final String EMAIL_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "EmailAction" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + EMAIL_ACTION_PARMS_SECT + RULE_NODE_CLOSE;
    public static final String USER_PROFILE_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><userProfile></userProfile>";
    public static final String RECOMMENDATION_ACTION_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + RULE_NODE_OPEN + RULE_TYPE_ATTR + "RecommendationAction" + RULE_CONTEXTID_ATTR + "" + RULE_NODE_OPEN_END + RECOMMENDATION_ACTION_PARMS_SECT + RULE_NODE_CLOSE;

    /**
     * return the default XML template for a specified rule type
     * @param ruleType the rule type
     * @return String
     */
    public static String getTypeRuleTemplate( String ruleType )
    {
        // Stays null when ruleType matches none of the six names; for example "selectaction"
        // returns null because equals is case-sensitive.
        String templateString = null;
        // ruleType is dereferenced directly, so a null argument throws NullPointerException
        // instead of returning null.
        if ( ruleType.equals("SelectAction") )
        {
            templateString = SELECT_ACTION_TEMPLATE;
        } else
            if ( ruleType.equals("UpdateAction") )
            {
                templateString = UPDATE_ACTION_TEMPLATE;
            } else
                if ( ruleType.equals("EmailAction") )
                {
                    templateString = EMAIL_ACTION_TEMPLATE;
                } else
                    if ( ruleType.equals("BindingRule") ) 
                    {
                        templateString = BINDING_RULE_TEMPLATE;
                    } else if ( ruleType.equals("ProfilerRule")) {
                        templateString = PROFILE_RULE_TEMPLATE;
                    } else if ( ruleType.equals("RecommendationAction")) {
                        templateString = RECOMMENDATION_ACTION_TEMPLATE;
                    }
                    
        return templateString;
    }
    
    /**
     * The user profile template is not built from the rule pieces and has no type or contextId
     * attribute.
     */
    public static String getUserProfileTemplate() {
        return USER_PROFILE_TEMPLATE;
    }
}
