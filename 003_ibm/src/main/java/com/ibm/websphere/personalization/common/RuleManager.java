package com.ibm.websphere.personalization.common;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.author.LockManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.CTARuleManagerAuthor;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

public class RuleManager {
   private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
	"5724-B88\n\n" +
	"© Copyright IBM Corp.  2001, 2002";    
    
   protected static final String NEW_RULE_KEY = "newRule";

   /**
    * Rule type constants
    */
   public static final String PROFILE_RULETYPE = "ProfilerRule";
   public static final String SELECT_ACTION_RULETYPE = "SelectAction";
   public static final String UPDATE_ACTION_RULETYPE = "UpdateAction";
   public static final String BINDING_RULETYPE = "BindingRule";
   public static final String EMAIL_RULETYPE = "EmailAction";
   public static final String RECOMMENDATION_RULETYPE = "RecommendationAction"; 

   // Cached class references, resolved lazily by name
   static Class actionRuleClass,
	  profilerRuleClass,
	  bindingRuleClass,
	  emailRuleClass,
	  recommendationRuleClass,
	  ctaRuleManagerAuthorClass,
	  ruleBaseClass,
	  ctaRuleClass;

   protected static Hashtable  ruleTypeModelClassMapping = new Hashtable();
   static {
      /**Fill in rule type mappings**/
      ruleTypeModelClassMapping.put(SELECT_ACTION_RULETYPE, (actionRuleClass == null ? (actionRuleClass = classForName("com.ibm.websphere.personalization.rules.model.ActionRule")) : actionRuleClass).getName());
	  ruleTypeModelClassMapping.put(UPDATE_ACTION_RULETYPE, (actionRuleClass == null ? (actionRuleClass = classForName("com.ibm.websphere.personalization.rules.model.ActionRule")) : actionRuleClass).getName());
      ruleTypeModelClassMapping.put(PROFILE_RULETYPE, (profilerRuleClass == null ? (profilerRuleClass = classForName("com.ibm.websphere.personalization.rules.model.ProfilerRule")) : profilerRuleClass).getName());
      ruleTypeModelClassMapping.put(BINDING_RULETYPE, (bindingRuleClass == null ? (bindingRuleClass = classForName("com.ibm.websphere.personalization.rules.model.BindingRule")) : bindingRuleClass).getName());
	  ruleTypeModelClassMapping.put(EMAIL_RULETYPE, (emailRuleClass == null ? (emailRuleClass = classForName("com.ibm.websphere.personalization.rules.model.EmailRule")) : emailRuleClass).getName());
	  ruleTypeModelClassMapping.put(RECOMMENDATION_RULETYPE, (recommendationRuleClass == null ? (recommendationRuleClass = classForName("com.ibm.websphere.personalization.rules.model.RecommendationRule")) : recommendationRuleClass).getName());
      
   }
   
   protected static Hashtable  ruleTypeImplMapping = new Hashtable();
   static {
      /**Fill in rule type mappings**/      
      ruleTypeImplMapping.put(SELECT_ACTION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLActionInterpreter");
	  ruleTypeImplMapping.put(UPDATE_ACTION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLUpdateInterpreter");
      ruleTypeImplMapping.put(PROFILE_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLProfilerInterpreter");
      ruleTypeImplMapping.put(BINDING_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLBindingInterpreter");
	  ruleTypeImplMapping.put(EMAIL_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLEmailInterpreter");
	  ruleTypeImplMapping.put(RECOMMENDATION_RULETYPE, "com.ibm.websphere.personalization.rules.PznXMLRecommendationInterpreter");
      
   }      

   private static LockManager lockManager = new LockManager();

   private static RuleManager ruleManager = null;
   private static CTARuleManagerAuthor ruleManagerAuthor = new CTARuleManagerAuthor();

   private static final Attribute CONTENTTYPE_ATTRIBUTE = new Attribute("contentType");
   private static final Attribute RULETYPE_ATTRIBUTE = new Attribute("ruleType");
   private static final Attribute RULECONTEXTID_ATTRIBUTE = new Attribute("ruleContextId");
   /**
    * Attribute used to Order by rule type
    */
   private static final OrderBy ORDERBY_RULETYPE_ASCENDING = new OrderBy(new OrderByExpression(QueryUtility.operatorAsc, RULETYPE_ATTRIBUTE));
   
   private static final OrderBy ORDERBY_RULECONTEXTID_ASCENDING = new OrderBy(new OrderByExpression(QueryUtility.operatorAsc, new Attribute("ruleContextId")));

   /** 
    * Predicate created using the CONTENTTYPE attribute for content type "none"
    *
    */
   private static Predicate ruleContentTypeNonePredicate;   

   /**
    * Returns singleton instance of the RuleManager
    */
   public static synchronized RuleManager getInstance()
   {
      // Lazy creation; the method is synchronized so concurrent first calls share one instance.
      if (ruleManager == null)
      ruleManager = new RuleManager();

      return ruleManager;
   }

   /**
    * Protected constructor; use getInstance()
    */   
   protected RuleManager()
   {
      super();
   }

   protected AuthoringManagerWrapper getRuleAuthoringManagerWrapper()
   {
      // A new wrapper is built on every call around the one shared author instance, and it takes
      // the current request context.
      AuthoringManagerWrapper _ruleAuthoringManager = new AuthoringManagerWrapper((ctaRuleManagerAuthorClass == null ? (ctaRuleManagerAuthorClass = classForName("com.ibm.websphere.personalization.resources.CTARuleManagerAuthor")) : ctaRuleManagerAuthorClass).getName(), ruleManagerAuthor);
      _ruleAuthoringManager.setRequestContext();
      return _ruleAuthoringManager;
   }   

   /**
    * Unlocks any rules the user has locked.
    *
    * @param cmCTX The personalization context for the current user
    */
   public void unlockRulesForUser(Cmcontext cmCTX) {
      lockManager.unlockForUser(cmCTX);
   }

   /**
    * Adding a mapping here lets getRule build custom model classes. Removing one makes that type
    * fall back to the base Rule class.
    */
   public static void addRuleTypeModelClassMapping(String ruleType, String ruleTypeClassName)
   {
      ruleTypeModelClassMapping.put(ruleType, ruleTypeClassName);
   }

   public static void removeRuleTypeModelClassMapping(String ruleType)
   {
      ruleTypeModelClassMapping.remove(ruleType);
   }

   public static String getRuleTypeModelClassName(String ruleType)
   {
      String ruleTypeClassName = (String)ruleTypeModelClassMapping.get(ruleType);
      if (ruleTypeClassName == null) {
	 ruleTypeClassName = (ruleBaseClass == null ? (ruleBaseClass = classForName("com.ibm.websphere.personalization.rules.model.Rule")) : ruleBaseClass).getName();
      }
      return ruleTypeClassName;
   }
   
   /**
    * The class name set here is stored as the rule's implementation when rules of this type are
    * created or their type is reset.
    */
   public static void addRuleTypeImplMapping(String ruleType, String ruleTypeImplClassName)
   {
      ruleTypeImplMapping.put(ruleType, ruleTypeImplClassName);
   }

   public static void removeRuleTypeImplMapping(String ruleType)
   {
      ruleTypeImplMapping.remove(ruleType);
   }

   /**
    * Unmapped types get the generic XML interpreter.
    */
   public static String getRuleTypeImplClassName(String ruleType)
   {
      String ruleTypeImplClassName = (String)ruleTypeImplMapping.get(ruleType);
      if (ruleTypeImplClassName == null) {
	 ruleTypeImplClassName = "com.ibm.websphere.personalization.rules.PznXMLInterpreter";
      }
      return ruleTypeImplClassName;
   }
   
   /**
    * Returns a Rule object built from the supplied CTARule resource
    *
    * @param ruleResource the CTARule filled in from the rule data
    *
    * @return a Rule object built from the supplied CTARule resource
    */
   protected Rule getRule(CTARule ruleResource) throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getRule", new Object[]{ruleResource});
      }
      Rule rule = null;
      // A null resource, for example from a failed lookup by id, gives a null rule rather than an
      // exception.
      if (ruleResource != null) {
	 String ruleType = ruleResource.getRuleType();
	 try {
	    String ruleClassName = getRuleTypeModelClassName(ruleType);
	    // The model class is chosen by rule type and must have a public constructor taking a
	    // CTARule. Unknown types fall back to the base Rule class.
	    Class ruleClass = Class.forName(ruleClassName);
	    java.lang.reflect.Constructor ruleConstructor = ruleClass.getConstructor(new Class[] {ctaRuleClass == null ? (ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass});

	    rule = (Rule)ruleConstructor.newInstance(new Object[] {ruleResource});
	 } catch (ClassNotFoundException cnfe) {
	    String[] args = new String[2];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    args[1] = cnfe.getLocalizedMessage();
	    throw new PersonalizationException("ERR_RULE_CLASS_NOT_FOUND",args);
	 } catch (NoSuchMethodException nsme) {
	    String[] args = new String[2];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    args[1] = nsme.getLocalizedMessage();
	    throw new PersonalizationException("ERR_RULE_CLASS_NOT_FOUND",args);
	 } catch (IllegalAccessException iae) {
	    String[] args = new String[2];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    args[1] = iae.getLocalizedMessage();
	    throw new PersonalizationException("ERR_RULE_CLASS_NOT_FOUND",args);
	 } catch (InstantiationException ex) {
	    String[] args = new String[1];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    throw new PersonalizationException("ERR_RULE_INIT", args);
	 } catch (IllegalArgumentException ex) {
	    String[] args = new String[1];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    throw new PersonalizationException("ERR_RULE_INIT", args);
	 } catch (InvocationTargetException ex) {
	    ex.fillInStackTrace();
	    String[] args = new String[2];
	    args[0] = getRuleTypeModelClassName(ruleType);
	    args[1] = ex.getTargetException().getLocalizedMessage();
	    throw new PersonalizationException("ERR_RULE_INIT2", args);
	 }
      }
      return rule;
   }


   /**
    * Creates a new Rule object of type ruleType.  A rule context id is generated for the rule
    * but the name is not set.  The rule is locked by the specified user.
    *
    * @param ruleType The rule type for which a Rule should be returned for.
    * @param cmCTX The personalizationcontext for the current user
    *
    * @return a new Rule object of type ruleType
    */
   public Rule createTypeRule(String ruleType, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "createTypeRule", new Object[]{ruleType, cmCTX});
      }
      return createTypeRule(null, ruleType, cmCTX);
   }
   
   public Rule resetRuleType(Rule rule, String newRuleType)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "resetRuleType", new Object[]{rule, newRuleType});
      }
      // Nothing happens when the type is unchanged, so the existing body is kept. A type change
      // replaces the body with the new type's template and clears the content type.
      if (!newRuleType.equals(rule.getRuleType())) {
	 // The resource is modified in place and then rebuilt into a model object of the class for the
	 // new type.
	 CTARule ruleResource = rule.getRuleResource(false);
	 ruleResource.setContentType(null);
	 ruleResource.setRuleType(newRuleType);
	 ruleResource.setRuleBody(TemplateHandler.getTypeRuleTemplate(newRuleType));
	 ruleResource.setRuleImpl(getRuleTypeImplClassName(newRuleType));
	 rule = getRule(ruleResource);
      }
      return rule;
   }

   /**
    * Creates a new Rule object of type ruleType.  A rule context id is generated for the rule
    * but the name is not set.  The rule is locked by the specified user.
    *
    * @param path The folder path to be used to create the rule
    * @param ruleType The rule type for which a Rule should be returned for.
    * @param cmCTX The personalizationcontext for the current user
    *
    * @return a new Rule object of type ruleType in the specified folder
    */
   public synchronized Rule createTypeRule(String path, String ruleType, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "createTypeRule", new Object[]{path, ruleType, cmCTX});
      }

      // get base user locale so can generate base identifier in the same language
      Locale locale = (Locale)( ( cmCTX.getPropertyValue("WCP.LOCALE") )  );
      UIUtility uiUtility = new UIUtility();
      uiUtility.setResourceBundle( locale );

      // calculate unique identifier.  that is, not in database or locked
      int index = 1;
      String baseContextId = uiUtility.getString(NEW_RULE_KEY);
      String ruleContextId;
      // Null, empty and "/" all mean the root folder, so the bare localized base name is used with
      // no path prefix.
      if (path == null || path.length() == 0 || path.equals("/")) {
	 ruleContextId = baseContextId;
      } else {
	 // A non-root path is prefixed to the localized base name and sanitized, so the counter suffix
	 // goes after the sanitized path plus name.
	 baseContextId = PznUtility.sanitizeRuleContextId(path + baseContextId);
	 ruleContextId = baseContextId;
      }
      // The returned set is changed below by adding the locked ids to it, so it must be a mutable
      // set. A null result would fail at the contains check.
      Set ruleContextIds = getRuleContextIds(cmCTX);
      Collection editionLockedRules = lockManager.getEditionLockList(cmCTX);
      if ((editionLockedRules != null)) {
	 ruleContextIds.addAll(editionLockedRules);
      }

      // Appends a counter starting at 2 until the id is neither stored nor edition-locked, e.g.
      // base "newRule" is tried first, then "newRule2", "newRule3" and so on. The set must already
      // hold the locked ids, or two users could both get the same unsaved name.
      while (ruleContextIds.contains(ruleContextId)) {
	 //rule name exists, try another
	 ruleContextId = baseContextId + ++index;
      }

      // After here, no other identifier is found so we are free to create the rule
      
      return createTypeRule(path, ruleContextId, ruleType, cmCTX);
   }
   
   protected Set getRuleContextIds(Cmcontext cmCTX)
         throws PersonalizationException {
      Set ruleContextIds = null;
      AuthoringManagerWrapper ruleManagerAuthor = getRuleAuthoringManagerWrapper();
      RequestContext rqCTX = ruleManagerAuthor.getRequestContext();
      // The request context is pointed at the user's context so the id lookup covers that user's
      // project.
      rqCTX.setResourceContext(cmCTX);
      try {
	 ruleContextIds = ((CTARuleManagerAuthor)ruleManagerAuthor.getAuthoringManager3()).findIdsByProject(rqCTX);
      } catch (QueryException qe) {
	 throw new PersonalizationException(0, "ERR_GET_RULES");
      }
      return ruleContextIds;
   }

   protected Rule createTypeRule(String path, String contextId, String ruleType, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "createTypeRule", new Object[]{path, contextId, cmCTX});
      }
      CTARule ruleResource = new CTARule(contextId);

      ruleResource.setRuleBody(TemplateHandler.getTypeRuleTemplate(ruleType));
      ruleResource.setRuleType(ruleType);
      ruleResource.setRuleDescription("");
      ruleResource.setRuleImpl(getRuleTypeImplClassName(ruleType));
      Cmcontent.setPath(ruleResource, path);

      Rule rule = getRule(ruleResource);
      Locale locale = (Locale)( ( cmCTX.getPropertyValue("WCP.LOCALE") )  );
      ((RuleArtifact)rule).setLocale(locale);
      // A new rule is locked under its generated id so that later generated names skip it until it
      // is saved or cancelled.
      lockManager.lock(contextId, cmCTX);

      return rule;
   }

   /**
    * Returns an array of all Rule objects of ruleType EMAIL_ACTION in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of ruleType EMAIL_ACTION in the system
    */
   public Rule[] getAllEmailActions(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllEmailActions", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {EMAIL_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects of ruleType PROFILE in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of ruleType PROFILE in the system
    */
   public Rule[] getAllProfileRules(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllProfileRules", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {PROFILE_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects of ruleType SELECT_ACTION in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of ruleType SELECT_ACTION in the system
    */
   public Rule[] getAllSelectActions(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllSelectActions", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {SELECT_ACTION_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects of ruleType UPDATE_ACTION in the system
    *
    * @param cmCTX The personalizationcontext for the current user
    *
    * @return an array of all Rule objects of ruleType UPDATE_ACTION in the system
    */
   public Rule[] getAllUpdateActions(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllUpdateActions", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {UPDATE_ACTION_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects of ruleType BINDING in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of ruleType BINDING in the system
    */
   public Rule[] getAllBindingRules(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllBindingRules", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {BINDING_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects of ruleType select/update action, binding, email or recommendation in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of ruleType in the system
    */
   public Rule[] getAllNonProfileRules(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllNonProfileRules", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {SELECT_ACTION_RULETYPE, UPDATE_ACTION_RULETYPE, BINDING_RULETYPE, EMAIL_RULETYPE, RECOMMENDATION_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects which may contribute contents to a slot in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects which may contribute contents to a slot in the system
    */
   public Rule[] getAllReturnContentRules(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllReturnContentRules", new Object[]{cmCTX});
      }

      return getTypeRules(new String[] {SELECT_ACTION_RULETYPE, BINDING_RULETYPE, RECOMMENDATION_RULETYPE}, cmCTX);
   }

   /**
    * Returns an array of all Rule objects in the system
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects in the system
    */
   public Rule[] getAllRules(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllRules", new Object[]{cmCTX});
      }
      ArrayList rulesArrayList = new ArrayList();
      Enumeration ruleResources = getAllRuleResources(cmCTX);

      if (ruleResources != null) {
	 while (ruleResources.hasMoreElements()) {
	    CTARule ruleResource = (CTARule)ruleResources.nextElement();
	    Rule rule = getRule(ruleResource);
	    if (rule != null)
	    rulesArrayList.add(rule);
	 }
      }
      // Rules that come back as null are skipped, so the array may be shorter than the number of
      // stored resources.
      return (Rule[])rulesArrayList.toArray(new Rule[0]);
   }

   public Rule[] getRulesInPath(String path, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllRulesInPath", new Object[]{path, cmCTX});
      }
      ArrayList rulesArrayList = new ArrayList();

      Enumeration ruleResources = getRuleResourcesInPath(path, cmCTX);
      while (ruleResources.hasMoreElements()) {
	 CTARule ruleResource = (CTARule)ruleResources.nextElement();
	 Rule rule = getRule(ruleResource);
	 if (rule != null)
	 rulesArrayList.add(rule);
      }

      return (Rule[])rulesArrayList.toArray(new Rule[0]);
   }

   protected Enumeration getRuleResourcesInPath(String path, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllRuleResourcesInPath", new Object[]{path, cmCTX});
      }

      Enumeration ruleResources = null;
      try {
	 SelectQuery query = new SelectQuery();
	 Condition rulePathCondition = new Condition(QueryUtility.PATH_ATTRIBUTE, QueryUtility.operatorEqual, new Value(path, java.sql.Types.VARCHAR));
	 query.setPredicate(rulePathCondition);
	 query.setOrderBy(ORDERBY_RULECONTEXTID_ASCENDING);
	 ruleResources = getRuleAuthoringManagerWrapper().findResourcesByQuery(query, cmCTX);
      } catch (QueryException qe) {
	 throw new PersonalizationException(0, "ERR_GET_RULES");
      }
      return ruleResources;
   }
   /**
    * Returns an array of all Rule objects of the given rule types in the system
    * @param ruleTypes The ruleTypes for which corresponding of Rule objects should be returned.
    * @param cmCTX The personalization context for the current user
    *
    * @return an array of all Rule objects of the given rule types in the system
    */
   public Rule[] getTypeRules(String[] ruleTypes, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getTypeRules", new Object[]{ruleTypes, cmCTX});
      }

      ArrayList rulesArrayList = new ArrayList();

      Enumeration ruleResources = getTypeRuleResources(ruleTypes, cmCTX);
      while (ruleResources.hasMoreElements()) {
	 CTARule ruleResource = (CTARule)ruleResources.nextElement();
	 Rule rule = getRule(ruleResource);
	 if (rule != null)
	 rulesArrayList.add(rule);
      }

      if (Logger.isTraceEnabled(Logger.EXIT)) {
	 Logger.traceExit(this.getClass().getName(), "getTypeRules", rulesArrayList);
      }
      return (Rule[])rulesArrayList.toArray(new Rule[0]);
   }

   public Rule[] getContentTypeRules(String contentType, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getContentTypeRules", new Object[]{contentType, cmCTX});
      }

      return getContentTypeRules(new String[] {contentType}, cmCTX);
   }

   public Rule[] getContentTypeRules(String[] contentTypes, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getContentTypeRules", new Object[]{contentTypes, cmCTX});
      }

      ArrayList rulesArrayList = new ArrayList();

      try {
	 Enumeration ruleResources = null;
	 SelectQuery query = new SelectQuery();

	 // Each content type adds one OR branch. An empty array gives an OR with no branches, and what
	 // that matches depends on the query layer.
	 PredicateBase[] pb = new PredicateBase[contentTypes.length];
	 for (int i=0; i < contentTypes.length; i++) {
	    Predicate ruleContentTypePredicate = null;
	    // A null or empty content type selects rules whose content type is either empty or null,
	    // using the shared predicate built in the static block.
	    if (contentTypes[i] != null && !contentTypes[i].equals("")) {
	       Condition ruleContentTypeCondition = new Condition(CONTENTTYPE_ATTRIBUTE, QueryUtility.operatorEqual, new Value(contentTypes[i], java.sql.Types.VARCHAR));
	       ruleContentTypePredicate = new Predicate(QueryUtility.operatorOR, new PredicateBase[]{ruleContentTypeCondition});
	    } else {
	       ruleContentTypePredicate = ruleContentTypeNonePredicate;
	    }
	    pb[i] = ruleContentTypePredicate;
	 }
	 query.setOrderBy(ORDERBY_RULETYPE_ASCENDING);
	 Predicate p = new Predicate(QueryUtility.operatorOR, pb);
	 query.setPredicate(p);

	 ruleResources = getRuleAuthoringManagerWrapper().findResourcesByQuery(query, cmCTX);

	 while (ruleResources.hasMoreElements()) {
	    CTARule ruleResource = (CTARule)ruleResources.nextElement();
	    // Unlike the other list methods, null rules are added here without a check.
	    rulesArrayList.add(getRule(ruleResource));
	 }
      } catch (QueryException qe) {
	 qe.printStackTrace();
	 throw new PersonalizationException(0, "ERR_GET_RULES");
      }

      return (Rule[])rulesArrayList.toArray(new Rule[0]);
   }

   /**
    * Locates and returns the CTARule resource with context ID 'contextId' from the database.
    *
    * @param contextId - the context ID of the desired Rule
    * @param cmCTX The personalization context for the current user
    *
    * @return the CTARule resource from the database with context ID 'contextId'
    */
   protected CTARule getRuleResource(String contextId, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getRuleResource", new Object[]{contextId, cmCTX});
      }

      CTARule ruleResource = (CTARule)getRuleAuthoringManagerWrapper().findById(contextId, cmCTX);
      return ruleResource;
   }
   /**
    * Test to see if a rule with the given context ID exists
    */
   public boolean ruleExists(String ruleContextId, Cmcontext cmCTX)
   throws PersonalizationException
   {
      boolean ruleExists = false; 
      SelectQuery selectQuery = QueryUtility.getEmptyQuery();
      Condition nameCondition = new Condition(RULECONTEXTID_ATTRIBUTE, QueryUtility.operatorEqual, new Value(ruleContextId, java.sql.Types.VARCHAR));
      selectQuery.setPredicate(nameCondition);
      try {
	 Enumeration ruleEnum = getRuleAuthoringManagerWrapper().findResourcesByQuery(selectQuery, cmCTX);
	 ruleExists = ruleEnum.hasMoreElements();
      } catch (QueryException qe) {
	 qe.printStackTrace();
	 throw new PersonalizationException(0, "ERR_GET_RULES");
      }
      return ruleExists;
   }
   /**
    * Test to see if a rule is locked or exists
    */
   public boolean ruleExistsOrLocked(String ruleContextId, Cmcontext cmCTX)
   throws PersonalizationException
   {
      boolean ruleExistsOrLocked = false;
      Collection editionLockedRules = lockManager.getEditionLockList(cmCTX);
      if ((editionLockedRules != null)) {
	 // Locks are checked first because they are in memory. The database query only runs when the
	 // id is not locked.
	 ruleExistsOrLocked = editionLockedRules.contains(ruleContextId);
      }
      if (!ruleExistsOrLocked) {
	 ruleExistsOrLocked = ruleExists(ruleContextId, cmCTX);

      }
      return ruleExistsOrLocked;
   }
   /**
    * Locates and returns the CTARule resources with the given rule types from the database.
    *
    * @param ruleTypes - the types of the desired Rule resources
    * @param cmCTX The personalization context for the current user
    *
    * @return the CTARule resources from the database with the given rule types
    */
   protected Enumeration getTypeRuleResources(String[] ruleTypes, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getTypeRuleResources", new Object[]{ruleTypes, cmCTX});
      }
      Enumeration ruleResources = null;
      try {
	 SelectQuery query = new SelectQuery();

	 // Each requested type becomes one equality term joined by OR, e.g.
	 // {"SelectAction","BindingRule"} matches either type, ordered by context id.
	 PredicateBase[] pb = new PredicateBase[ruleTypes.length];
	 for (int i=0; i < ruleTypes.length; i++) {
	    Condition ruleTypeCondition = new Condition(RULETYPE_ATTRIBUTE, QueryUtility.operatorEqual, new Value(ruleTypes[i], java.sql.Types.VARCHAR));
	    pb[i] = ruleTypeCondition;
	 }
	 Predicate p = new Predicate(QueryUtility.operatorOR, pb);
	 query.setPredicate(p);
	 query.setOrderBy(ORDERBY_RULECONTEXTID_ASCENDING);
	 ruleResources = getRuleAuthoringManagerWrapper().findResourcesByQuery(query, cmCTX);
      } catch (QueryException qe) {
	 qe.printStackTrace();
	 throw new PersonalizationException(0, "ERR_GET_RULES");
      }
      return ruleResources;
   }
   /**
    * Locates and returns all of the CTARule resources from the database.
    *
    * @param cmCTX The personalization context for the current user
    *
    * @return all the CTARule resources from the database
    */
   protected Enumeration getAllRuleResources(Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getAllRuleResources", new Object[]{cmCTX});
      }

      Enumeration ruleResources = null;
      try {
	 SelectQuery query = QueryUtility.getEmptyQuery();
	 query.setOrderBy(ORDERBY_RULECONTEXTID_ASCENDING);
	 ruleResources = getRuleAuthoringManagerWrapper().findResourcesByQuery(query, cmCTX);
      } catch (QueryException qe) {
	 String[] args = {qe.getLocalizedMessage()};
	 throw new PersonalizationException("ERR_GET_RULES", args);
      }
      return ruleResources;
   }

   /**
    * Saves a rule to the database and unlocks the original name.  If the rule's context ID
    * differs from the original one, the old rule is deleted and the rule is added under the
    * new context ID, otherwise the existing rule is updated.
    *
    * @param oldRuleContextId The original context ID of the rule to unlock
    * @param rule The rule to save
    * @param cmCTX The personalization context for the current user
    * @exception PersonalizationException when the save fails
    */
   public synchronized void saveRule(String oldRuleContextId,
				     Rule rule,
				     Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "saveRule", new Object[]{oldRuleContextId, rule, cmCTX});
      }
      saveRule(oldRuleContextId, rule, false, cmCTX);
   }
   public synchronized void saveRule(String oldRuleContextId,
				     Rule rule,
				     boolean bypassLocking,
				     Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "saveRule", new Object[]{oldRuleContextId, rule, new Boolean(bypassLocking), cmCTX});
      }
      if (rule != null) {
	 boolean ruleRenamed = false;
	 rule.setContextId(PznUtility.sanitizeRuleContextId(rule.getContextId()));
	 String oldRuleName = PznUtility.sanitizeRuleContextId(oldRuleContextId);
	 // Both ids are sanitized before they are compared, so ids that differ only in ways the
	 // sanitizer removes count as the same rule and are not treated as a rename.
	 if (!rule.getContextId().equals(oldRuleName)) {
	    //if the new name exists or is locked, throw an exception
	    if (ruleExistsOrLocked(rule.getContextId(), cmCTX)) {
	       String[] extraParms = {rule.getContextId()};
	       throw new PersonalizationException(0, "ERR_RULE_EXISTS_OR_LOCKED", extraParms);
	    }
	    ruleRenamed = true;
	 }
	 CTARule ruleResource = rule.getRuleResource();

	 if (ruleRenamed) {
	    CTARule newRuleResource = new CTARule(rule.getContextId());

	    newRuleResource.setContentType(ruleResource.getContentType());
	    newRuleResource.setRuleBody(ruleResource.getRuleBody());
	    newRuleResource.setRuleDescription(ruleResource.getRuleDescription());
	    newRuleResource.setRuleType(ruleResource.getRuleType());
	    newRuleResource.setRuleImpl(ruleResource.getRuleImpl());
	    Enumeration keys = ruleResource.keys();
	    while (keys.hasMoreElements()) {
	       String nextKey = (String)keys.nextElement();
	       newRuleResource.put(nextKey, ruleResource.get(nextKey));
	    }
	    //create a new wpcp metadata object for the new resource
	    //otherwise, the identifiers won't match and you will get a matching
	    //error
	    newRuleResource.remove("WPCPMETADATA");

	    WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(newRuleResource);

	    metadata.setDescription(rule.getDescription());
	    // The title is only copied over when it differs from the old context id, so a title that
	    // merely echoed the old id does not carry over to the renamed rule.
	    if (!ruleResource.getRuleContextId().equals(rule.getTitle())) {
	       metadata.setTitle(rule.getTitle());
	    }
	    metadata.setLanguage(rule.getLanguage());
	    metadata.setType(rule.getType());
	    metadata.setKeywords(rule.getKeywords());

	    //add the new rule resource
	    saveRuleResource(newRuleResource, true, bypassLocking, cmCTX);
	    //now delete the old rule
	    deleteRule(oldRuleContextId, cmCTX);
	 } else {
	    //save the rule resource
	    saveRuleResource(ruleResource, false, bypassLocking, cmCTX);
	 }
	 // The lock is always released under the old id, even after a rename. The new id is never
	 // locked by this method.
	 if (!bypassLocking) {
	    lockManager.unlock(oldRuleContextId, cmCTX);
	 }
      }
   }

   protected void saveRuleResource(CTARule ruleResource, boolean add, boolean bypassLocking, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "saveRuleResource", new Object[]{ruleResource, new Boolean(add), new Boolean(bypassLocking), cmCTX});
      }
      // An update is only done when the rule already exists; otherwise it falls through to an add,
      // so saving a never-stored rule creates it.
      if (!add && ruleExists(ruleResource.getRuleContextId(), cmCTX)) {
	 try {
	    String usernameLocked = CMUtility.isResourceLockedByOtherUser(cmCTX, ruleResource);
	    // A lock held by another user blocks the update unless bypassLocking is set. Deletion has
	    // no such bypass.
	    if (usernameLocked != null && !bypassLocking) {
	       String[] args = {PznUtility.trimPackage(ruleResource.getRuleContextId())};
	       throw new PersonalizationException(0, "ERR_RULE_LOCKED", args);
	    }
	    getRuleAuthoringManagerWrapper().sync(ruleResource, cmCTX);
	 } catch (ResourceUpdateException rue) {
	    rue.printStackTrace();
	    String[] args = {ruleResource.getRuleContextId()};
	    throw new PersonalizationException("ERR_UPDATING_RULE", args);
	 }
      } else {
	 try {
	    // The flag marks this call as a creation for the authoring layer. It is removed after
	    // the add, also when the add throws.
	    cmCTX.put("resourceCreate", "true");
	    try {
	    getRuleAuthoringManagerWrapper().add(ruleResource, cmCTX);
	    } finally {
	    cmCTX.remove("resourceCreate");
	    }
	 } catch (DuplicateResourceException dre) {
	    dre.printStackTrace();
	    String[] args = {ruleResource.getRuleContextId()};
	    throw new PersonalizationException("ERR_RULE_EXISTS", args);
	 } catch (AddResourceException are) {
	    are.printStackTrace();
	    String[] args = {ruleResource.getRuleContextId()};
	    throw new PersonalizationException("ERR_ADDING_RULE", args);
	 }
      }
   }

   /**
    * Returns the Rule corresponding to context ID 'contextId' from the database.
    *
    * @param contextId The context ID of the rule to retrieve
    * @param cmCTX The personalization context for the current user
    *
    * @return The Rule corresponding to context ID 'contextId' from the database.
    */
   public Rule getRule(String contextId, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getRule", new Object[]{contextId, cmCTX});
      }

      CTARule ruleResource = getRuleResource(contextId, cmCTX);
      Rule rule = getRule(ruleResource);
      return rule;
   }

   /**
    * Deletes the Rule with context ID 'contextId' from the database.
    *
    * @param contextId The context ID of the rule
    * @param cmCTX The personalization context for the current user
    *
    * @exception PersonalizationException when the delete fails
    */
   public void deleteRule(String contextId, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "deleteRule", new Object[]{contextId, cmCTX});
      }
      CTARule ruleResource = getRuleResource(contextId, cmCTX);
      if (ruleResource != null) {
	 deleteRuleResource(ruleResource, cmCTX);
      }
   }

   protected void deleteRuleResource(CTARule ruleResource, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "getRuleResource", new Object[]{ruleResource, cmCTX});
      }
      if (ruleResource != null) {
	 try {
	    String username = CMUtility.isResourceLockedByOtherUser(cmCTX, ruleResource);
	    // A rule locked by another user cannot be deleted. This check also runs during a rename,
	    // after the new copy is added.
	    if (username != null){String[] args = {PznUtility.trimPackage(ruleResource.getRuleContextId())};
		       throw new PersonalizationException(0, "ERR_RULE_LOCKED", args);}
	    getRuleAuthoringManagerWrapper().delete(ruleResource, cmCTX);
	 } catch (DeleteResourceException dre) {
	    dre.printStackTrace();
	    String[] args = {ruleResource.getRuleContextId()};
	    throw new PersonalizationException("ERR_DELETE_RULE", args);
	 }
      }
   }

   /**
    * Creates a copy of the rule with a new unique context ID, locks it for the current user
    * and returns it.  The copy has the same data as the original and is not yet saved.
    *
    * @param sourceRule The rule to duplicate
    * @param cmCTX The personalization context for the current user
    *
    * @return a copy of the rule
    */
   public synchronized Rule duplicateRule(Rule sourceRule, Cmcontext cmCTX)
	  throws PersonalizationException {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "duplicateRule", new Object[]{sourceRule, cmCTX});
      }
      UIUtility uiUtility = new UIUtility();
      uiUtility.setResourceBundle( (Locale)( ( cmCTX.getPropertyValue("WCP.LOCALE") )  ) );
      String copyBaseName = PznUtility.trimPackage(sourceRule.getContextId());
      Object[] args = new Object[] {copyBaseName};
      String copyName = uiUtility.getString( "copyOf", args );

      CTARule sourceRuleResource = sourceRule.getRuleResource();
      String rp = PznUtility.getRulePath(sourceRuleResource.getRuleContextId());
      copyName = PznUtility.sanitizeRuleContextId(rp + copyName);
      int index = 1;
      // Copy names are tried as "copyOf" first, then as "copyIndexOf" with an index starting at 2.
      // Each candidate gets the source's path prefix and is sanitized, and is checked against both
      // stored and locked ids.
      while (ruleExistsOrLocked(copyName, cmCTX)) {
	 args = new Object[] {new Integer(++index), copyBaseName};
	 copyName = uiUtility.getString( "copyIndexOf", args );
	 copyName = PznUtility.sanitizeRuleContextId(rp + copyName);
      }

      CTARule ruleResource = new CTARule(copyName);
      ruleResource.setContentType(sourceRuleResource.getContentType());
      ruleResource.setRuleBody(sourceRuleResource.getRuleBody());
      ruleResource.setRuleDescription(sourceRuleResource.getRuleDescription());
      ruleResource.setRuleImpl(sourceRuleResource.getRuleImpl());
      ruleResource.setRuleType(sourceRuleResource.getRuleType());

      Cmcontent.setPath(ruleResource, rp);

      Rule rule = getRule(ruleResource);
      // The copy is locked but not saved, so its name stays reserved against other new or copied
      // rules until it is saved or cancelled.
      lockManager.lock(copyName, cmCTX);

      if (Logger.isTraceEnabled(Logger.EXIT)) {
	 Logger.traceExit(this.getClass().getName(), "duplicateRule", rule);
      }
      return rule;
   }

   /**
    * Moves the rule to the given path by changing its context ID and saving it.
    *
    * @param sourceRule The rule to move
    * @param newPath The target path
    * @param cmCTX The personalization context for the current user
    */
   public void moveRule(Rule sourceRule, String newPath, Cmcontext cmCTX)
   throws PersonalizationException
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "moveRule", new Object[]{sourceRule, cmCTX});
      }
      String oldContextId = sourceRule.getContextId();
      // The new id is the new path followed by the rule name, then sanitized. A changed id makes
      // saveRule do a rename, which deletes the old rule and adds the new one.
      sourceRule.setContextId(PznUtility.sanitizeRuleContextId(newPath + sourceRule.getName()));
      saveRule(oldContextId, sourceRule, cmCTX);
   }

   /**
    * Removes lock on rule
    *
    * @param ruleContextId - the context ID of the Rule to be unlocked
    * @param cmCTX The personalization context for the current user
    */
   public synchronized void cancelRule(String ruleContextId, Cmcontext cmCTX){
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
	 Logger.traceEntry(this, "cancelRule", new Object[]{ruleContextId, cmCTX});
      }
      lockManager.unlock(ruleContextId, cmCTX);
   }
   
   static {
      // create predicate for content type = none
      PredicateBase[] ruleContentTypeNonePredicateBase = new PredicateBase[2];
      ruleContentTypeNonePredicateBase[0] = new Condition(CONTENTTYPE_ATTRIBUTE,
	 QueryUtility.operatorEqual,
	 new Value("", java.sql.Types.VARCHAR));
      ruleContentTypeNonePredicateBase[1] = new Condition(CONTENTTYPE_ATTRIBUTE,
	 QueryUtility.operatorEqual,
	 new Value(null, java.sql.Types.VARCHAR));
      ruleContentTypeNonePredicate = new Predicate(QueryUtility.operatorOR, ruleContentTypeNonePredicateBase);
   }

   /**
    * Turns the checked lookup failure into an error, so that it can be used inside static
    * initializers and expressions.
    */
   static Class classForName(String className) {
      try {
	 return Class.forName(className);
      } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
   }
       
}
