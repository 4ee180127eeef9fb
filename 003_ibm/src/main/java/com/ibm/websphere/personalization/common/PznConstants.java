/*
 * Collects the string constants shared across personalization: archive and class-file extensions,
 * XML header text, HTML fragments, rule and action keywords, JavaScript dialog templates, type
 * tags and resource types. Implementers also inherit every constant of XMLConstants. Most values
 * are literals, but the class-name constants are computed when the interface is initialized: each
 * loads its class through ClassLiteralHelper.classForName, caches the Class in a static field
 * there and stores the class's getName(). PznExtendableClassLoader uses the class and archive
 * extensions here to turn class names into file names and to pick jar handling.
 */
package com.ibm.websphere.personalization.common;

import com.ibm.websphere.personalization.rules.XMLConstants;

/**
 * This interface defines common constants used by Personalization.
 */
public interface PznConstants extends XMLConstants {

  // ==> [ZIP Extension]
  /**
   * File extension of zipped bundles.
   */
  public static final String DOT_ZIP_EXTENSION = ".zip";

  // ==> [JAR Extension]
  /**
   * File extension of jar archives.
   */
  public static final String DOT_JAR_EXTENSION = ".jar";

  // ==> [CLASS Extension]
  /**
   * File extension of class files.
   */
  public static final String DOT_CLASS_EXTENSION = ".class";

  // ==> [Timestamp Pattern 3.5.2]
  /**
   * 3.5.2 specific timestamp pattern.
   */
  public static final String TIMESTAMP_PATTERN_352 = "yyyy-MM-dd HH:mm";

  // ==> [XML Encoding : UTF-8]
  /**
   * Encoding String to use for writing XML.
   */
  public static final String XML_ENCODING = "UTF-8";

  // ==> [XML Doctype statement : PznProject]
  /**
   * Doctype statement for the PznProject DTD.
   */
  public static final String XML_PROJECT_DOCTYPE_STATEMENT = "<!DOCTYPE projectDescriptor SYSTEM \"PznProject.dtd\">\n";

  // ==> [XML Version statement]
  /**
   * Version statement for use with XML documents.
   */
  public static final String XML_VERSION_STATEMENT = "<?xml version=\"1.0\" encoding=\"" + XML_ENCODING + "\"?>";

  //==> [Action Descriptor Attribute, "supportedInWhereClause"]
  /**
   * Descriptor attribute name for supported in where clause
   */
  public static final String SUPPORTED_IN_WHERE_CLAUSE = "isSupportedInWhereClause";
  /**
   * Style names, followed by HTML fragments: non-breaking-space entities and a line break ending
   * in CRLF.
   */
  public static final String COMPLETED_STYLE = "completed";
  public static final String REQUIRED_STYLE = "required";
  public static final String OPTIONAL_STYLE = "optional";
  public static final String BLANK_STRING = "&nbsp;";
  public static final String DOUBLE_SPACE = "&nbsp;&nbsp;";
  public static final String NEWLINE = "<br>\r\n";
  public static final String ATTRIBUTE = "attribute";
  public static final String OPEN_PARENTHESIS = "(";
  public static final String CONJUNCTION = "conjunction";
  public static final String DOT_STRING = ".";
  public static final String ADD_ATTRIBUTE = "add attribute";
  public static final String CLOSE_PARENTHESIS = ")";
  public static final String ADD_PROFILE = "add profile";
  public static final String OTHERWISE_PROFILE = "otherwise profile";
  /**
   * Zero-length string, unlike BLANK_STRING, which renders as one visible HTML space.
   */
  public static final String EMPTY_STRING = "";

  // ==> [Class names of commonly used classes]
  public static final String DATE_CLASS = ClassLiteralHelper.dateClass == null
      ? (ClassLiteralHelper.dateClass = ClassLiteralHelper.classForName("com.ibm.beanmr.pzn.Date"))
          .getName() : ClassLiteralHelper.dateClass.getName();
  /**
   * These class-name fields are not compile-time constants, so callers do not inline them, and the
   * first read of any of them initializes the interface. At that point the cached field is still
   * null, so the first branch loads the class and stores it in ClassLiteralHelper; the second
   * branch only matters if that field was already set.
   */
  public static final String SESSION = ClassLiteralHelper.sessionClass == null
      ? (ClassLiteralHelper.sessionClass = ClassLiteralHelper.classForName("javax.servlet.http.HttpSession"))
          .getName() : ClassLiteralHelper.sessionClass.getName();
  /**
   * If a named class cannot be found, classForName throws NoClassDefFoundError during interface
   * initialization; as an Error it propagates unwrapped, and later uses of the interface then fail
   * with NoClassDefFoundError.
   */
  public static final String REQUEST = ClassLiteralHelper.requestClass == null
      ? (ClassLiteralHelper.requestClass = ClassLiteralHelper.classForName("javax.servlet.http.HttpServletRequest"))
          .getName() : ClassLiteralHelper.requestClass.getName();
  /**
   * Class.forName here resolves through the loader of ClassLiteralHelper, so every class named in
   * these fields must be visible to that loader.
   */
  public static final String BROWSER = ClassLiteralHelper.browserClass == null
      ? (ClassLiteralHelper.browserClass = ClassLiteralHelper
          .classForName("com.ibm.websphere.personalization.util.BrowserCapability")).getName()
          : ClassLiteralHelper.browserClass.getName();
  public static final String CATEGORY = ClassLiteralHelper.categoryClass == null
      ? (ClassLiteralHelper.categoryClass = ClassLiteralHelper
          .classForName("com.ibm.wcp.analysis.rulebeans.Category")).getName()
          : ClassLiteralHelper.categoryClass.getName();
  public static final String ACTION = ClassLiteralHelper.actionClass == null
      ? (ClassLiteralHelper.actionClass = ClassLiteralHelper
          .classForName("com.ibm.wcp.analysis.rulebeans.Action")).getName()
          : ClassLiteralHelper.actionClass.getName();
  /**
   * The stored value is the name of the loaded class, which for a class found under this name
   * equals the string passed in.
   */
  public static final String PORTLET = ClassLiteralHelper.portletClass == null
      ? (ClassLiteralHelper.portletClass = ClassLiteralHelper
          .classForName("com.ibm.websphere.personalization.PznPortletRequestObjectInterface"))
          .getName() : ClassLiteralHelper.portletClass.getName();
  /**
   * Marks a select-action statement, unlike SELECT_ACTION below, which names the action type.
   */
  public static final String ACTIONSELECT = "actionSelect";

  // ==> [Rule Selection Type]
  public static final String PROFILE_RULETYPE = "ProfilerRule";
  // ==> [Action Types]
  public static final String SELECT_ACTION = "select";
  /**
   * Action type keywords.
   */
  public static final String UPDATE_ACTION = "update";
  public static final String EMAIL_ACTION = "email";
  public static final String RECOMMENDATION_ACTION = "recommendation";
  // ==> [Statement Types]
  public static final String STATEMENTS = "statements";
  /**
   * Statement keywords, including the two-word "order by" clause.
   */
  public static final String ORDER = "order";
  public static final String RANDOMIZE = "random";
  public static final String ORDER_BY = "order by";
  public static final String ACTION_RULE = "actionRule";
  public static final String USER_PROFILE = "userProfile";

  // ==> [Target TEMPLATES]
  public static final String TARGET_PROFILE_EDIT = "openDialog(''editProfileFrame.jsp?pznProfileName={0}&linkID={1}&ruleName={2}&ruleType=clf'',''350'',''120'')";
  /**
   * Each target template is a JavaScript openDialog call with {n} placeholders, and each doubled
   * single quote stands for one quote once formatted by java.text.MessageFormat. For example,
   * TARGET_VALUE_EDIT formatted with "L1", "R" and "rul" gives
   * openDialog('editValueFrame.jsp?linkID=L1&ruleName=R&ruleType=rul','370','270').
   */
  public static final String TARGET_ATTRIBUTE_EDIT = "openDialog(''editAttributeFrame.jsp?linkID={0}&resource={1}&attribute={2}&ruleName={3}&ruleType={4}'',''750'',''250'')";
  public static final String TARGET_EVALUATION_EDIT = "openDialog(''editEvaluationFrame.jsp?eval={0}&linkID={1}&ruleName={2}&ruleType={3}'',''270'',''260'')";
  public static final String TARGET_VALUE_EDIT = "openDialog(''editValueFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''370'',''270'')";
  /**
   * Uses the same page as the profile-edit template, but {0} fills classficationName instead of
   * pznProfileName, and linkID still comes second.
   */
  public static final String TARGET_PROFILE_ADD = "openDialog(''editProfileFrame.jsp?classficationName={0}&linkID={1}&ruleName={2}&ruleType=clf'',''400'',''300'')";
  /**
   * The rule type here is passed as the pznRuleType parameter, not ruleType.
   */
  public static final String TARGET_LIMIT = "openDialog(''limitFrame.jsp?linkID={0}&ruleName={1}&pznRuleType={2}'',''370'',''270'')";
  /**
   * ruleType is fixed to rul in the URL, so only linkID and ruleName are filled in.
   */
  public static final String TARGET_SELECT_CLASSIER = "openDialog(''selectProfilerFrame.jsp?linkID={0}&ruleName={1}&ruleType=rul'',''400'',''300'')";
  public static final String TARGET_RULE_SELECT_PROFILE = "openDialog(''selectProfilesFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')";
  /**
   * Takes only two arguments; no rule type is sent.
   */
  public static final String TARGET_GROUP = "openDialog(''selectGroupFrame.jsp?linkID={0}&ruleName={1}'',''270'',''260'')";
  public static final String TARGET_SELECT_ACTION = "openDialog(''selectActionsFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''460'',''300'')";
  public static final String TARGET_SELECT_BINDING = "openDialog(''selectBindingsFrame.jsp?linkID={0}&ruleName={1}&ruleType=rul'',''460'',''500'')";
  public static final String TARGET_RULE_SORT = "openDialog(''sortFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''600'',''300'')";
  /**
   * ruleType is fixed to act, and {0} fills actionName ahead of linkID.
   */
  public static final String TARGET_ACTION_ADD = "openDialog(''editActionFrame.jsp?actionName={0}&linkID={1}&ruleType=act'',''400'',''300'')";
  public static final String TARGET_CONDITION_EDIT = "openDialog(''editConditionFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''400'',''200'')";
  /**
   * {0} fills pznOrderName and {2} the rule type; no rule name is passed.
   */
  public static final String TARGET_ORDER_EDIT = "openDialog(''editOrderFrame.jsp?pznOrderName={0}&linkID={1}&ruleType={2}'',''400'',''300'')";

  // ==> [ALert]
  public static final String ERROR_ALERT = "alert";

  // ==> [Elements]
  public static final String PROFILERS = "profilers";
  /**
   * Element labels; unlike the camel-case keys above, most contain spaces.
   */
  public static final String INITIAL_PROFILER = "initialProfiler";
  public static final String ORDER_TYPE_RANDOMIZE = "order type randomize";
  public static final String OTHERWISE_PROFILERS = "otherwise profilers";
  public static final String RULE_BINDING = "rule binding";
  public static final String RULE_BINDINGS = "rule bindings";

  // ==> [Confirmation]
  public static final String ERROR_CONFIRM = "confirm";

  // ==> [limit]
  public static final String LIMIT = "limit";


  // ==> [Type]
  public static final String TYPE_VECTOR = "TYPE_VECTOR";

  /**
   * Type tags: each value is identical to its own field name.
   */
  public static final String TYPE_BOOLEAN = "TYPE_BOOLEAN";

  public static final String TYPE_STRING = "TYPE_STRING";

  public static final String TYPE_INTEGER = "TYPE_INTEGER";

  public static final String TYPE_FLOAT = "TYPE_FLOAT";

	public static final String TYPE_DATETIME = "TYPE_DATETIME";

	public static final String TYPE_DATE = "TYPE_DATE";

	public static final String TYPE_MONTH = "TYPE_MONTH";

	public static final String TYPE_DAY = "TYPE_DAY";

	public static final String TYPE_TIME = "TYPE_TIME";

	public static final String TYPE_WEEKDAY = "TYPE_WEEKDAY";

	public static final String TYPE_YEAR = "TYPE_YEAR";

	public static final String TYPE_OBJECT = "TYPE_OBJECT";

	public static final String TYPE_DATA = "TYPE_DATA";

	/**
	 * Resource type keys, all sharing the res prefix.
	 */
	public static final String RESTYPE_NORMALVIEW = "resNormalView";
	public static final String RESTYPE_CAMPAIGN = "resCampaign";
	public static final String RESTYPE_CAMPAIGNS = "resCampaigns";
	public static final String RESTYPE_MAPPINGS = "resMappings";
	public static final String RESTYPE_EMAIL = "resEmail";

}
