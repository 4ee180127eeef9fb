/*
 * Provides static helpers that personalization hook code calls to look up resources by collection
 * name, and holds the process-wide rule exception-handling scheme and the BRB flag. The static
 * initializer reads both settings from the personalization config stream once, when the class is
 * first used. After that, every resource lookup follows one path: a public overload resolves the
 * collection to a ResourceDomainWrapper through getResourceDomain, then asks that domain for the
 * resource. Overloads without a RequestContext take the one from PersonalizationContext and pass
 * it on. All state here is static, so changing the current scheme affects every later caller in
 * the JVM.
 */
package com.ibm.wcp.runtime.util;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.utils.XMLProperties;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;

/**
 * Exposes accessory services for developers.
 */
public class RuntimeUtils {

  private static final String copyright = "Licensed Materials - Property of IBM\n\n" + "5724-B88\n\n" + "© Copyright IBM Corp.  2001, 2002";
  /**
   * Read once at class initialization, so trace output for this class follows the trace setting as
   * it was then, not as it is later.
   */
  private static boolean traceEnabled = TraceManager.isTraceEnabled();

  // These represent the options available for setting rule runtime exception handling
  public static final String WCP_RUNTIME_EXCEPTION_HANDLING_KEY =
    "wcpRuntimeExceptionHandlingKey";
  public static final String IGNORE = "ignore";
  public static final String LOG_MESSAGE_STDOUT = "logMessage_stdout";
  public static final String LOG_MESSAGE_STDERR = "logMessage_stderr";
  public static final String LOG_MESSAGE_STDOUT_AND_RETHROW = "logMessage_stdout_rethrow";
  public static final String LOG_MESSAGE_STDERR_AND_RETHROW = "logMessage_stderr_rethrow";
  public static final String LOG_STACKTRACE_STDOUT = "logStackTrace_stdout";
  public static final String LOG_STACKTRACE_STDERR = "logStackTrace_stderr";
  public static final String LOG_STACKTRACE_STDOUT_AND_RETHROW =
    "logStackTrace_stdout_rethrow";
  public static final String LOG_STACKTRACE_STDERR_AND_RETHROW =
    "logStackTrace_stderr_rethrow";
  public static final String LOG_MESSAGE_AND_STACKTRACE_STDOUT =
    "logMessageAndStackTrace_stdout";
  public static final String LOG_MESSAGE_AND_STACKTRACE_STDERR =
    "logMessageAndStackTrace_stderr";
  public static final String LOG_MESSAGE_AND_STACKTRACE_STDOUT_AND_RETHROW =
    "logMessageAndStackTrace_stdout_rethrow";
  public static final String LOG_MESSAGE_AND_STACKTRACE_STDERR_AND_RETHROW =
    "logMessageAndStackTrace_stderr_rethrow";
  public static final String RETHROW_EXCEPTION =
    "rethrow_exception";

  /**
   * Starts as LOG_MESSAGE_STDOUT and is replaced only by a non-empty runtimeDefault value in the
   * config. It must be declared before the static block, because static initializers run in
   * textual order and a later initializer would overwrite the loaded value.
   */
  static private String DEFAULT_RUNTIME_EXCEPTION_HANDLING_SCHEME = LOG_MESSAGE_STDOUT;

  /**
   * Starts as LOG_MESSAGE_STDOUT no matter what the config says. The configured default reaches
   * this field only when resetRuntimeExceptionHandlingScheme is called.
   */
  static private String CURRENT_RUNTIME_EXCEPTION_HANDLING_SCHEME = LOG_MESSAGE_STDOUT;

  /**
   * Stays true unless the config gives a non-empty useBrb value.
   */
  static private boolean brbAvail = true; // default to true

  /**
   * Loads the runtime behavior settings from the personalization config:
   *  1. exception handling 
   *  2. whether BRB is used
   */
  static {
    try {
	    // A null stream means no config was found, and every setting keeps its initial value.
	    InputStream in = WASUtils.getPersConfigAsStream();

      if (in != null) {
        try {
        XMLProperties helper = new XMLProperties();

        // The config is decoded as UTF-8 whatever the platform default encoding is.
        helper.load(new InputStreamReader(in, "UTF-8"));
        // retrieve from runtime config section in pers config
        String tmp = helper.getOptionalTextValue("/exceptionHandling/runtimeDefault");

        // Both a missing element (null) and an empty element leave the default unchanged.
        if (tmp != null && !tmp.equals("")) {
          DEFAULT_RUNTIME_EXCEPTION_HANDLING_SCHEME = tmp;

          TraceManager.debug("RuntimeUtils.defaultRuntimeExceptionHandlingScheme loaded: "
          + DEFAULT_RUNTIME_EXCEPTION_HANDLING_SCHEME);
        }

        tmp = helper.getOptionalTextValue("runtimeConfig/useBrb");

        if (tmp != null && !tmp.equals("")) {
          // Boolean parsing is case-insensitive and only for "true": "TRUE" gives true, while
          // "yes" or "1" gives false and disables BRB.
          brbAvail = (new Boolean(tmp)).booleanValue();
        }
        } finally {
          in.close();
        }
      }
    } catch (Exception e) {
      // Any failure while loading or parsing is swallowed after printing the stack trace. Class
      // initialization still succeeds, and values assigned before the failure stay in effect.
      TraceManager.debug("RuntimeUtils.defaultRuntimeSettings error reading config.");
      e.printStackTrace();
    }
  }

  /**
   * Copies in the default loaded from config, or LOG_MESSAGE_STDOUT when none was loaded.
   */
  public static void resetRuntimeExceptionHandlingScheme() {
    CURRENT_RUNTIME_EXCEPTION_HANDLING_SCHEME = DEFAULT_RUNTIME_EXCEPTION_HANDLING_SCHEME;
  }

  public static void setRuntimeExceptionHandlingScheme(String value) {
    // Accepts any value, including null or a string that matches no constant, and applies it to
    // every thread, because the field is static.
    CURRENT_RUNTIME_EXCEPTION_HANDLING_SCHEME = value;
  }

  public static String getRuntimeExceptionHandlingScheme() {
    return CURRENT_RUNTIME_EXCEPTION_HANDLING_SCHEME;
  }

  /**
    * return true or false depending on whether
    * BRB is used on the system. false indicates XDQL
    * is used.
    */
  public static boolean isBRBAvail() {
    // Writes the flag to standard output on every call before returning it.
    System.out.println("brbAvail = " + (new Boolean(brbAvail)).toString() );
    return brbAvail;
  }


  public static String getWcpInstallPath() {
    // Delegates to WASUtils for the install root.
    return WASUtils.getPznInstallRoot();
  }

  /**
  * Exposed API to find a resource by id for use in an individual hook point
  */
  public static Resource findById(String collectionName, String name) {
    // Only the entry trace is written here. The three-argument overload writes its own entry and
    // exit traces using the current request's context.
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findById(collectionName:" + collectionName + ", id:" + name + ")");
    }

    return findById(collectionName, name, PersonalizationContext.getRequestContext());
  }


  /**
  * Exposed API to find a resource by id for use in an individual hook point when you know you have a reference to a request context
  */
  public static Resource findById(String collectionName, String name, RequestContext context) {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findById(collectionName:" + collectionName + ", id:" + name + ", context supplied)");
    }

    Resource resource = null;
    // Null when the collection name is unknown. In that case the method returns null without
    // asking any domain.
    ResourceDomainWrapper rdw = getResourceDomain(collectionName, context);

    if (rdw != null) {
      // The domain performs the lookup with the same context, so a result may depend on that
      // request.
      resource = rdw.findById(name, context);
    }

    if (traceEnabled) {
      TraceManager.exit("RuntimeUtils.findById(collectionName:" + collectionName + ", id:" + name + ", context supplied)");
    }

    return resource;
  }

  /**
   * Exposed API to find resources by filter (property name/value) for use in an individual hook point
   */
  public static Enumeration findResourcesByProperty(String collectionName, String name, String value) {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findResourcesByProperty(collectionName:" + collectionName + ", name:" + name + ", value:" + value + ")");
    }

    // Uses the context of the current request as held by PersonalizationContext.
    return findResourcesByProperty(collectionName, name, value, PersonalizationContext.getRequestContext());
  }


  /**
   * Exposed API to find resources by filter (property name/value) for use in an individual hook point when you know you have a request context
   */
  public static Enumeration findResourcesByProperty(String collectionName, String name, String value, RequestContext context) {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findResourcesByProperty(collectionName:" + collectionName + ", name:" + name + ", value:" + value + ", context supplied)");
    }

    Enumeration enumeration = null;
    // The result is null when the collection doesn't exist, which callers can't tell apart from a
    // null returned by the domain itself.
    ResourceDomainWrapper rdw = getResourceDomain(collectionName, context);

    if (rdw != null) {
      enumeration = rdw.findResourcesByProperty(name, value, context);
    }

    if (traceEnabled) {
      TraceManager.exit("RuntimeUtils.findResourcesByProperty(collectionName:" + collectionName + ", name:" + name + ", value:" + value + ", context supplied)");
    }

    return enumeration;
  }


  /**
   * Exposed API to find resources by filter (query) for use in an individual hook point
   */
  public static Enumeration findResourcesByQuery(String collectionName, Query query)
    throws QueryException {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findResourcesByQuery(collectionName:" + collectionName + ")");
    }

    // A QueryException from the domain propagates to the caller unchanged.
    return findResourcesByQuery(collectionName, query, PersonalizationContext.getRequestContext());
  }


  /**
   * Exposed API to find resources by filter (query) for use in an individual hook point when you know you have a request context
   */
  public static Enumeration findResourcesByQuery(String collectionName, Query query, RequestContext context)
    throws QueryException {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.findResourcesByQuery(collectionName:" + collectionName + ", context supplied)");
    }

    Enumeration enumeration = null;
    // Same resolution as the other finders. An unknown collection yields null instead of an
    // exception.
    ResourceDomainWrapper rdw = getResourceDomain(collectionName, context);

    if (rdw != null) {
      // The Query is handed to the domain unchanged, and any QueryException it throws leaves this
      // method before the exit trace.
      enumeration = rdw.findResourcesByQuery(query, context);
    }

    if (traceEnabled) {
      TraceManager.exit("RuntimeUtils.findResourcesByQuery(collectionName:" + collectionName + ", context supplied)");
    }

    return enumeration;
  }

	/** 
	 * Get the resourcedomain for the specified resource collection   
	 * 
	 * @param collectionName the collection name
	 * @param context where you may find a session context
	 *   
	 * @return ResourceDomainWrapper the resource domain of the collection, null if the collection is not found
	 */
  private static ResourceDomainWrapper getResourceDomain(String collectionName, RequestContext context) {
    if (traceEnabled) {
      TraceManager.entry("RuntimeUtils.getResourceDomain(collectionName:" + collectionName + ")");
    }

    // The collection is resolved by name on every call, with no caching here, so collections added
    // to the namespace later are found.
    ResourceCollection resColl = PersonalizationContext.getNameSpace().getResourceCollection(collectionName);

    if (resColl == null) {
      // The debug message is written only while tracing is enabled, so an unknown collection is
      // otherwise silent.
      if (traceEnabled) {
        TraceManager.debug("RuntimeUtils.getResourceDomain(collectionName:" + collectionName + ")" +
                           "ERROR - collection not found)");
      }

      return null;
    }

    // The domain may vary with the supplied context, so the same collection name can resolve to
    // different domains for different requests.
    return resColl.getResourceDomain(context);
  }
}
