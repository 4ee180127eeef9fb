/*
 * Works out the personalization runtime's directories from system properties, opens its
 * configuration files and performs JAAS logins. getPznInstallRoot and getPznConfigDir compute
 * their paths once and cache them in static fields. getPznConfigDir also sets splitInstall, which
 * getConfigFileAsStream reads after calling it to decide whether to search a second directory.
 * getSecuritySubject() ties these together: it reads persconfig.xml through that search, takes the
 * runtime user's id and password from it, and logs in with the two-argument overload.
 */
package com.ibm.servlet.personalization.util;

import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.utils.XMLProperties;
import com.ibm.wcp.runtime.util.PasswordUtil;
import com.ibm.websphere.security.auth.WSPrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class WASUtils
{
    private final static String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "© Copyright IBM Corp.  2001, 2002";

    public static final String RUNTIME_READONLY_INSTALL_PATH_KEY = "pzn.install.dir";
    public static final String RUNTIME_INSTALL_PATH_KEY = "pzn.root.dir";
    public static final String RUNTIME_INSTALL_BASE_DIR = "wcp" + File.separator + "runtime";
    public static final String RUNTIME_CONFIG_DIR = "pznConfig";
    public static final String RUNTIME_USER_CONFIG_DIR = "userConfig";

    /**
     * Always ends with a separator once set; it is computed on first use and never again, so later
     * property changes have no effect.
     */
    private static String normalizedInstallRoot = null;
    private static String configPath = null;
    /**
     * True only when pzn.install.dir named a separate read-only base, and meaningful only after
     * getPznConfigDir has run.
     */
    private static boolean splitInstall = false;

    public static String getPznInstallRoot() {
      if (normalizedInstallRoot == null) {
        normalizedInstallRoot = System.getProperty(RUNTIME_INSTALL_PATH_KEY);
        if (normalizedInstallRoot == null) {
          // Without pzn.root.dir the root sits under server.root; for example, server.root /was
          // gives /was/wcp/runtime/ on a system that uses slashes.
          normalizedInstallRoot = getWasInstallRoot() + File.separator +
                                  RUNTIME_INSTALL_BASE_DIR + File.separator;
        } else {
          // Backslashes are compared as slashes, so either separator style counts as already
          // terminated; for example, /opt/pzn becomes /opt/pzn/ while C:\pzn\ is kept as it is.
          if (!(normalizedInstallRoot.replace('\\', '/')).endsWith("/")) {
            normalizedInstallRoot = normalizedInstallRoot + File.separator;
          }
        }
      }

      return normalizedInstallRoot;
    }

    public static String getUserConfigDir() {
      return getPznInstallRoot() + RUNTIME_USER_CONFIG_DIR +
             File.separator;
    }

    public static String getPznConfigDir() {
        if (configPath == null) {
            String configPathBase = System.getProperty(RUNTIME_READONLY_INSTALL_PATH_KEY);
            // An empty pzn.install.dir counts as unset, so the config directory falls back to the
            // install root and splitInstall stays false.
            if ((configPathBase == null) || (configPathBase.equals(""))) {
              configPathBase = getPznInstallRoot();
            } else {
              splitInstall = true;
              if (!(configPathBase.replace('\\', '/')).endsWith("/")) {
                configPathBase = configPathBase + File.separator;
              }
            }
            configPath = configPathBase + RUNTIME_CONFIG_DIR + File.separator;

        }
        return configPath;
    }

    public static String getWasInstallRoot() {
        return (System.getProperty("server.root"));
    }

    public static InputStream getPersConfigAsStream() {
        return getConfigFileAsStream("persconfig.xml", true);
    }

    public static InputStream getConfigFileAsStream(String fileName) {
      return getConfigFileAsStream(fileName, false);
    }

    /**
     * Searches first the config directory from getPznConfigDir, then, for a split install, the
     * pznConfig directory under the install root, and then, only if useDefault is set, the class
     * path resource /fileName. Returns null when nothing is found; the caller owns any returned
     * stream and must close it.
     */
    public static InputStream getConfigFileAsStream(String fileName, boolean useDefault) {
        InputStream in = null;
        String configFilePath = getPznConfigDir() + fileName;

        try {
            TraceManager.debug("WASUtils - using config file:" + configFilePath);
            in = new FileInputStream(configFilePath);
        } catch (Exception e) {
            TraceManager.debug("WASUtils - could not open config file:" + e);

            if (splitInstall) {
                try {
                    configFilePath = getPznInstallRoot() + RUNTIME_CONFIG_DIR + File.separator + fileName;
                    TraceManager.debug("WASUtils - using config file:" + configFilePath);
                    in = new FileInputStream(configFilePath);
                } catch (Exception e2) {
                    TraceManager.debug("WASUtils - could not open config file:" + e2);
                   if (useDefault) {
                       TraceManager.debug("WASUtils - using default search for config file");
                       // getResourceAsStream with a leading slash resolves fileName as an absolute
                       // resource name through the class loader of WASUtils and returns null when
                       // the resource is absent.
                       in=(wasUtilsClass == null ? (wasUtilsClass = classForName("com.ibm.servlet.personalization.util.WASUtils")) : wasUtilsClass).getResourceAsStream("/" + fileName);
                   }
                }
            }
            else {
                if (useDefault) {
                    TraceManager.debug("WASUtils - using default search for config file");
                    in=(wasUtilsClass == null ? (wasUtilsClass = classForName("com.ibm.servlet.personalization.util.WASUtils")) : wasUtilsClass).getResourceAsStream("/" + fileName);
                }
            }
            if (useDefault && in == null) {
                TraceManager.debug("WASUtils - using default search for config file");
                in=(wasUtilsClass == null ? (wasUtilsClass = classForName("com.ibm.servlet.personalization.util.WASUtils")) : wasUtilsClass).getResourceAsStream("/" + fileName);
            }
        }
        return(in);
    }

    /**
     * Walks from the class loader of forObject's class up through its parents, collecting whatever
     * each loader returns from a public no-argument getClassPath, then appends java.class.path.
     * The combined text is split on semicolons only, and empty or repeated entries are dropped
     * while first-seen order is kept; for example, a loader path a.jar;b.jar followed by a system
     * path b.jar yields [a.jar, b.jar]. forObject must be non-null.
     */
    public static Vector getClassPathComponents(Object forObject) {
      TraceManager.entry("WASUtils.getClassPathComponents");
      Vector cpComponents = new Vector();
      StringBuffer cpath = new StringBuffer(1024);
      
      ClassLoader myCl = forObject.getClass().getClassLoader();
      String sep = ";";

      // A class loaded by the bootstrap loader has a null loader, in which case only
      // java.class.path is used.
      while (myCl != null) {
        try {
          // Ask the class loader for its class path, where it offers one
          Method gcMeth = myCl.getClass().getMethod("getClassPath", null);
          Object o = gcMeth.invoke(myCl, null);
          cpath.append(o.toString());
          cpath.append(sep);
        }
        catch(Exception e) { /* class loaders without getClassPath are skipped */ }
        myCl = myCl.getParent();
      }
      
      // Add system defined class path components
      cpath.append(System.getProperty("java.class.path"));

      StringTokenizer st = new StringTokenizer(cpath.toString(),sep);
      while (st.hasMoreTokens()) {
        String tmp = st.nextToken();
        if ((tmp.length() > 0) && (!cpComponents.contains(tmp))) {
          cpComponents.add(tmp);
        }
      }
      TraceManager.exit("WASUtils.getClassPathComponents");
      return(cpComponents);
    }

    // *************************************************************************
    // getSecuritySubject - performs a JAAS login for the specified user id and password
    // *************************************************************************
    public static Subject getSecuritySubject(String userid, String password) {
      // Returns the logged-in Subject, or null when the LoginContext cannot be created or the
      // login fails; both kinds of failure are printed to standard error.
      java.lang.String SECURITY_USER = userid;
      java.lang.String SECURITY_PASSWORD = password;
      LoginContext lc = null;
      Subject s = null;

      try {
        // WSLogin names the JAAS login configuration, and the callback handler passes it the given
        // id and password when login runs.
        lc = new LoginContext("WSLogin", new com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl(SECURITY_USER, SECURITY_PASSWORD));
      } catch (LoginException e) {
        System.err.println("ERROR: failed to instantiate a LoginContext and the exception: " + e.getMessage());
        e.printStackTrace();
      }

      if (lc != null) {
        try  {
          // login to WS Security
          lc.login();
          s = lc.getSubject();
          
          if (TraceManager.isTraceEnabled()) {
            // getPrincipals filters by class, so every element is a WSPrincipal and the cast in
            // the loop holds.
            Set ps = s.getPrincipals(wsPrincipalClass == null ? (wsPrincipalClass = classForName("com.ibm.websphere.security.auth.WSPrincipal")) : wsPrincipalClass);
            Iterator it = ps.iterator();
            while (it.hasNext()) {
              WSPrincipal p = (WSPrincipal) it.next();
              TraceManager.debug("WASUtils.getSecuritySubject: Principal: " + ((Principal)p).getName());
            }
          }
          return s;
        } catch (LoginException e) {
          System.err.println("ERROR: login failed with exception: " + e.getMessage());
          e.printStackTrace();
        }
      }
      return s;
    }


    // *************************************************************************
    // getSecuritySubject - loads the user name and password from persconfig.xml
    // and performs a WebSphere JAAS login
    // *************************************************************************
    public static Subject getSecuritySubject() {
      if (TraceManager.isTraceEnabled()) {
        TraceManager.debug("WASUtils.getSecuritySubject");
      }
      Subject subject = null;

      try {
        // Uses the full search, including the class path fallback, so null comes back here only
        // when persconfig.xml cannot be found anywhere.
        InputStream in = getPersConfigAsStream();

         if (in == null) {
            if (TraceManager.isTraceEnabled()) {
              TraceManager.debug("missing required resource: /persconfig.xml");
            }
            return(subject);
         }

         XMLProperties helper = new XMLProperties();
         try {
            helper.load(new InputStreamReader(in, "UTF-8"));
         } finally {
            in.close();
         }
         // If user id is empty, return a null subject
         String userId = helper.getOptionalTextValue("/runtimeRoleUser/userid");
         if (TraceManager.isTraceEnabled()) {
           TraceManager.debug("WASUtils.getSecuritySubject - userId:" + userId);
         }

         if ((userId == null) || (userId.length() == 0))
            return(subject);

         String password = helper.getTextValue("/runtimeRoleUser/password");

         // On OS/390 and z/OS the password is used as stored. Elsewhere it is
         // decoded, keeping the stored value if decoding yields nothing.
         String osName = System.getProperty("os.name");
         // If the os.name property is missing, this line throws NullPointerException, which the
         // Throwable catch turns into a null subject.
         if ((!osName.equals("OS/390")) && (!osName.equals("z/OS"))) {
            String decodedPassword = PasswordUtil.decode(password);
            if (decodedPassword != null) password = decodedPassword;
         }

         // If the password is empty after decoding, no login is attempted and the subject stays
         // null.
         if ((password != null) && (password.length() != 0)) {
             subject = getSecuritySubject(userId, password);
         }
         if (TraceManager.isTraceEnabled()) {
           TraceManager.debug("WASUtils.getSecuritySubject: thread login complete");
         }
      } catch (Throwable t) {
         // Because Throwable is caught, even Errors from parsing or login end as a logged message
         // and a null return, never reaching the caller.
         TraceManager.debug("WASUtils.getSecuritySubject - exception while authenticating " + t.getMessage());
         t.printStackTrace();
      }
      return (subject);
    }

    // Loads a class by name, turning a missing class into NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled on first use by the conditional expressions in getConfigFileAsStream and
     * getSecuritySubject, so each class is looked up only once.
     */
    static Class wsPrincipalClass,wasUtilsClass;
}
