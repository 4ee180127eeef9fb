/*
 * Collects the string names used for XML elements and attributes in rule documents, along with the
 * keywords for rule types, comparison, arithmetic, update, sort and order operations, and the keys
 * under which browser state is stored as attributes. As interface fields, every entry is
 * implicitly public, static and final, and each is a constant expression. Classes that read them
 * hold their own copy of the value, so a changed value reaches those classes only when they are
 * rebuilt. Several names share one value, so code that compares only the strings cannot tell those
 * names apart.
 */
package com.ibm.websphere.personalization.rules;

public interface XMLConstants 
{   
    static final String RULE = "rule";
    static final String PROFILER_PARAMS = "profilerParams";    
    static final String PROFILER_PARAMS_STATEMENT = "profilerParamsStatement";
    static final String PROFILER_STATEMENTS = "profilerStatements";
    static final String PROFILER_STATEMENT = "profilerStatement";
    static final String PROFILER_CONDITION = "profilerCondition";
    static final String PROFILER_OPERATION = "profilerOperation";
    static final String PROFILER_NAME = "profilerName";
    static final String PROFILE_NAME = "profileName";
    static final String OPERANDS = "operands";
    static final String QUANTIFIABLE = "quantifiable";
    static final String OPERATION = "operation";   
    static final String OTHERWISE_PROFILER_PARAMS_STATEMENT = "otherwiseProfilerParamsStatement";
    static final String VALUE = "value";
    static final String EMAIL_PARAMS = "emailParams";
    /**
     * Holds the same value as RECIPIENT_TYPE, so a "recipient" element and a recipient-type
     * attribute are spelled identically.
     */
    static final String EMAIL_RECIPIENT = "recipient";
    static final String SUBJECT = "subject";
    static final String FROM = "from";
    static final String BODY_URI = "bodyURI";
    static final String RECOMMENDATION_ACTION_PARAMS = "recommendationActionParams"; 
    static final String ITEM_CONTEXT = "itemContext";
    static final String SELECT_ACTION_PARAMS = "selectActionParams";
    static final String SORT_STATEMENT = "sortStatement";
    static final String ORDER_STATEMENTS = "orderStatements";
    static final String ACTION_STATEMENTS = "actionStatements";
    static final String ACTION_CONDITION = "actionCondition";
    static final String ACTION_OPERANDS = "actionOperands";
    static final String RESOURCE_INSTANCE = "resourceInstance";
    static final String KEY_FIELD = "keyField";
    static final String RESOURCE = "resource";
    static final String LIMIT_STATEMENT = "limitStatement";    
    static final String BINDING_PARAMS = "bindingParams";
    static final String PROFILER = "profiler";
    static final String INLINE_PROFILER = "inlineProfiler";
    static final String INLINE_BINDING = "inlineBinding";
    static final String BINDING = "binding";    
    static final String PROFILES = "profiles";
    static final String PROFILE = "profile";
    static final String ACTIONS = "actions";
    static final String OTHERWISE_ACTIONS = "otherwiseActions";
    static final String ALWAYS_ACTIONS = "alwaysActions";
    static final String EXCLUDE_ACTIONS = "excludeActions";
    static final String INCLUDE_ONLY_ACTIONS = "includeOnlyActions";
    static final String ACTION_REF = "actionRef"; 
    static final String RULE_REF = "ruleRef";
    static final String UPDATE_ACTION_PARAMS = "updateActionParams";
    static final String UPDATE_OPERATION = "updateOperation";
    static final String UPDATE_ACTION_CONDITION = "updateActionCondition";
    static final String OPERAND = "operand";
    /**
     * RULE_TYPE and TYPE are both "type"; either name reads the same attribute.
     */
    static final String RULE_TYPE = "type";
    static final String TYPE = "type";
    static final String CONTEXT_ID = "contextId";
    static final String DESCRIPTION = "description";
    static final String OUTPUT_TYPE = "outputType";
    static final String CUSTOM_IMPL = "customImpl";
    static final String JAVA_RULE_IMPL = "javaRuleImpl";
    static final String VERSION = "version";
    /**
     * PROFILE_ATTR equals PROFILE and OPERATION_ATTR equals OPERATION, so an element and an
     * attribute carry the same name and only their position in the document separates them.
     */
    static final String PROFILE_ATTR = "profile";
    static final String OPERATION_ATTR = "operation";
    static final String ARITHMETIC = "arithmetic";
    static final String BEAN_NAME = "beanName";
    static final String PROPERTY_NAME = "propertyName";
    static final String PROPERTY_TYPE = "propertyType";
    static final String PROPERTY_TYPE_JAVA = "propertyTypeJava";
    static final String PZN_CONTEXT_ID = "pznContextId";
    static final String RESOURCE_COLLECTION = "resourceCollection";
    static final String RECIPIENT_TYPE = "recipient";
    static final String ENGINE_TYPE = "engineType";
    static final String SORT_ORDER = "sortOrder";
    static final String ORDER_TYPE  = "orderType";
    static final String NAME = "name";
    static final String ID = "id";
    /**
     * Same value as VALUE above.
     */
    static final String VALUE_ATTR = "value";
    
    //rule types
    static final String PROFILER_RULETYPE = "ProfilerRule";
    /**
     * Unlike the element names above, these rule-type values start with a capital letter, so any
     * case-sensitive match must keep that exact spelling.
     */
    static final String BINDING_RULETYPE = "BindingRule";
    static final String SELECT_ACTION_RULETYPE = "SelectAction";
    static final String UPDATE_ACTION_RULETYPE = "UpdateAction";
    static final String RECOMMENDATION_RULETYPE = "RecommendationAction";
    static final String EMAIL_RULETYPE = "EmailAction";
    /**
     * ProfilerManager passes AND when a resource must be in every given profile (getGroupMembers
     * and getGroupMembersAll) and OR when any one profile is enough (getGroupMembersAny).
     */
    static final String AND = "and";
    static final String OR = "or";

    //evaluation operations
    static final String EVAL_IS = "is";
    static final String EVAL_ISNOT = "isNot";
    static final String EVAL_ISANYOF = "isAnyOf";
    static final String EVAL_ISNOTANYOF = "isNotAnyOf";
    static final String EVAL_ISALLOF = "isAllOf";
    static final String EVAL_EQUAL = "equal";
    static final String EVAL_NOTEQUAL = "notEqual";
    static final String EVAL_LESSTHAN = "lessThan";
    static final String EVAL_GREATERTHAN = "greaterThan";
    static final String EVAL_LESSTHANOREQUAL = "lessThanOrEqual";
    static final String EVAL_GREATERTHANOREQUAL = "greaterThanOrEqual";
    static final String EVAL_ISBETWEEN = "isBetween";
    static final String EVAL_INCLUDES = "includes";
    static final String EVAL_ISBETWEENBUTNOTEQUAL = "isBetweenButNotEqual";
    /**
     * The value is "includedIn", with no "is" prefix, and EVAL_INCLUDESANYOF below is
     * "includesAny"; rule documents must use these values, not the constant names.
     */
    static final String EVAL_ISINCLUDEDIN = "includedIn";
    static final String EVAL_INCLUDESANYOF = "includesAny";
    static final String EVAL_ISEMPTY = "isEmpty";
    static final String EVAL_ISNOTEMPTY = "isNotEmpty";
    
    //arithmetic
    static final String ARITHMETIC_ADD = "add";
    static final String ARITHMETIC_SUBTRACT = "subtract";
    static final String ARITHMETIC_MULTIPLY = "multiply";
    static final String ARITHMETIC_DIVIDE = "divide";
    /**
     * ARITHMETIC_NONE and ORDER_TYPE_NONE are both "none", so the word alone does not show which
     * group it belongs to.
     */
    static final String ARITHMETIC_NONE = "none";
    static final String ARITHMETIC_COUNT = "count";
    
    //property type
    static final String PROP_TYPE_FIXED = "fixed";
    static final String PROP_TYPE_DATE = "date";
    static final String PROP_TYPE_DYNAMIC = "dynamic";
    static final String PROP_TYPE_SESSION = "session";
    static final String PROP_TYPE_REQUEST_PARAM = "requestParameter";
    static final String PROP_TYPE_REQUEST_ATTRIBUTE = "requestAttribute";
    static final String PROP_TYPE_PORTLET = "portlet";
    
    //recipient type
    static final String RECIPIENT_TO = "to";
    static final String RECIPIENT_CC = "cc";
    static final String RECIPIENT_BCC = "bcc";

    //profile types
    static final String CLICK_STREAM = "clickStream";
    static final String PREFERENCE = "preference";
    static final String ITEM_AFFINITY = "itemAffinity";

    //Sort types
    static final String SORT_ASCENDING = "ascending";
    static final String SORT_DESCENDING = "descending";

    //order types
    static final String ORDER_TYPE_SORT = "sort";
    static final String ORDER_TYPE_RANDOM = "random";
    static final String ORDER_TYPE_NONE = "none";

    //update set evaluation operations
    static final String EVAL_SETTO = "setTo";
    static final String EVAL_PREPEND = "prepend";
    static final String EVAL_APPEND = "append";
    static final String EVAL_REMOVE = "remove";
    static final String EVAL_REMOVEALL = "removeAll";

    //update number operations
    static final String EVAL_INCREMENTBY = "incrementBy";
    static final String EVAL_DECREMENTBY = "decrementBy";
    static final String EVAL_MULTIPLYBY = "multiplyBy";
    static final String EVAL_DIVIDEBY = "divideBy";

    //browser register
    public static final String BROWSER_ATTRIBUTE = "pzn.browser";
    public static final String CATEGORYCOUNT_ATTRIBUTE = "pzn.catcount";
    public static final String CATEGORYBEAN_ATTRIBUTE = "pzn.catbean";
    public static final String ACTIONCOUNT_ATTRIBUTE = "pzn.actcount";
    public static final String ACTIONBEAN_ATTRIBUTE = "pzn.actbean";
    public static final String ACTIONNAMES_ATTRIBUTE = "actionNames";
    public static final String CATEGORYNAMES_ATTRIBUTE = "categoryNames";

    //Save Action
    public static final String SA_ATTRIBUTE = "pzn.sa";

};
