/*
 * The database settings of the personalization runtime: the data source the resource hierarchy
 * and the multi-valued resources use (name, user, password), the JNDI context data sources are
 * bound under, and the platform of the feedback database. initializeFromXML takes them from the
 * database section of pznConfig/persconfig.xml; the setters override them.
 */
package com.ibm.servlet.personalization.util.db;

import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.utils.XMLProperties;
import com.ibm.wcp.runtime.util.PasswordUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

public class DBManager
{
    private static String dataSourceName = null;
    private static String userId = null;
    private static String password = null;
    private static String dataSourceContext = "jdbc";
    private static String feedbackDBPlatform = null;

    private DBManager()
    {
    }

    /**
     * Reads the settings under database in persconfig.xml: dataSource, userid, password (plain or
     * {xor}), dataSourceContext and feedbackPlatform. Settings the file lacks keep their values.
     */
    public static synchronized void initializeFromXML()
    {
        try {
            InputStream in = WASUtils.getPersConfigAsStream();
            if (in == null)
                return;
            XMLProperties config = new XMLProperties();
            try {
                config.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            dataSourceName = value(config, "/database/dataSource", dataSourceName);
            userId = value(config, "/database/userid", userId);
            String pw = value(config, "/database/password", null);
            if (pw != null)
                password = pw.startsWith("{xor}") ? PasswordUtil.decode(pw) : pw;
            dataSourceContext = value(config, "/database/dataSourceContext", dataSourceContext);
            feedbackDBPlatform = value(config, "/database/feedbackPlatform", feedbackDBPlatform);
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.DBManager.initializeFromXML", "DBManager: cannot read the database settings");
        }
    }

    private static String value(XMLProperties config, String scope, String current)
    {
        String v = config.getOptionalTextValue(scope);
        return (v == null || v.length() == 0) ? current : v;
    }

    public static void setDataSourceName(String name)
    {
        dataSourceName = name;
    }

    public static void setUserId(String id)
    {
        userId = id;
    }

    public static void setPassword(String pw)
    {
        password = pw;
    }

    /**
     * The JNDI context data sources are bound under, "jdbc" unless configured.
     */
    public static String getDataSourceContext()
    {
        return dataSourceContext;
    }

    /**
     * The platform of the feedback database as configured, or null.
     */
    public static String getFeedbackDBPlatform()
    {
        return feedbackDBPlatform;
    }
}
