/*
 * Helpers of the ID mapper. findBrowsersPlatforms classifies a user agent string: the first entry
 * of each match list whose pattern matches the whole string gives the browser and the platform
 * name.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.admin.share.IDNamePatternCombo;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class IDMapperUtils
{
    private static final String CLASSNAME = IDMapperUtils.class.getName();
    private static final String METHOD_FIND = "findBrowsersPlatforms";
    private static final String DEFAULT_UNKNOWN = "Unknown";

    /**
     * Classifies a user agent.
     *
     * @param agent           the user agent string
     * @param browsers        browser match list (IDNamePatternCombo), may be null
     * @param platforms       platform match list (IDNamePatternCombo), may be null
     * @param unknownBrowser  name given when no browser entry matches; null gives "Unknown"
     * @param unknownPlatform name given when no platform entry matches; null gives "Unknown"
     * @return the agent with the browser and platform names found
     */
    public static IDAgentTokenObj findBrowsersPlatforms(AsciiString agent, List browsers, List platforms,
                                                        String unknownBrowser, String unknownPlatform)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(CLASSNAME, METHOD_FIND, agent);
        }
        String agentString = agent.toString();

        IDAgentTokenObj agentObj = new IDAgentTokenObj();
        try
        {
            agentObj.agentName = agentString.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException e)
        {
            agentObj.agentName = agentString.getBytes();
        }
        agentObj.browserName = findName(agentString, browsers,
                                        unknownBrowser == null ? DEFAULT_UNKNOWN : unknownBrowser);
        agentObj.platformName = findName(agentString, platforms,
                                         unknownPlatform == null ? DEFAULT_UNKNOWN : unknownPlatform);

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(CLASSNAME, METHOD_FIND, agentObj.browserName + "; " + agentObj.platformName);
        }
        return agentObj;
    }

    private static String findName(String agent, List matchList, String unknown)
    {
        if (matchList != null)
        {
            for (int i = 0; i < matchList.size(); i++)
            {
                IDNamePatternCombo combo = (IDNamePatternCombo) matchList.get(i);
                if (matches(agent, 0, combo.getPattern(), 0))
                {
                    return combo.getName();
                }
            }
        }
        return unknown;
    }

    /*
     * True when pattern[p..] matches text[t..] as a whole; "*" stands for any run of characters.
     */
    private static boolean matches(String text, int t, String pattern, int p)
    {
        while (p < pattern.length())
        {
            char c = pattern.charAt(p);
            if (c == '*')
            {
                // a run of stars is one star; try every rest of the text
                while (p < pattern.length() && pattern.charAt(p) == '*')
                {
                    p++;
                }
                if (p == pattern.length())
                {
                    return true;
                }
                for (int k = t; k <= text.length(); k++)
                {
                    if (matches(text, k, pattern, p))
                    {
                        return true;
                    }
                }
                return false;
            }
            if (t >= text.length() || text.charAt(t) != c)
            {
                return false;
            }
            t++;
            p++;
        }
        return t == text.length();
    }
}
