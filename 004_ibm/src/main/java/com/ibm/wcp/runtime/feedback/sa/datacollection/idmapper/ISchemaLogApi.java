/*
 * Contract of the schema log writer: a request's tokens go in through logInfo, and the match lists
 * that classify user agents into browsers and platforms are given here. Each list entry is
 * {name, pattern}; a pattern is matched against the whole user agent string, "*" standing for any
 * run of characters, and the first entry that matches gives the name, so the more particular
 * entries come first.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import java.util.Vector;

public interface ISchemaLogApi
{
    /** browsers, most particular first */
    public static final String[][] browserNamePatterns = {
        {"Robot", "*bot*"},
        {"Opera", "*Opera*"},
        {"Konqueror", "*Konqueror*"},
        {"Safari", "*Safari*"},
        {"Internet Explorer 6", "*MSIE 6*"},
        {"Internet Explorer 5.5", "*MSIE 5.5*"},
        {"Internet Explorer 5", "*MSIE 5*"},
        {"Internet Explorer 4", "*MSIE 4*"},
        {"Internet Explorer", "*MSIE*"},
        {"Netscape 7", "*Netscape/7*"},
        {"Netscape 6", "*Netscape6*"},
        {"Mozilla", "*Gecko*"},
        {"Lynx", "Lynx*"},
        {"Netscape 4", "Mozilla/4*"},
        {"Netscape 3", "Mozilla/3*"},
        {"Netscape 2", "Mozilla/2*"},
        {"Java", "Java*"},
    };

    /** platforms, most particular first */
    public static final String[][] platformNamePatterns = {
        {"Windows XP", "*Windows NT 5.1*"},
        {"Windows 2000", "*Windows NT 5.0*"},
        {"Windows 2000", "*Windows 2000*"},
        {"Windows NT", "*Windows NT*"},
        {"Windows NT", "*WinNT*"},
        {"Windows ME", "*Win 9x 4.90*"},
        {"Windows 98", "*Windows 98*"},
        {"Windows 98", "*Win98*"},
        {"Windows 95", "*Windows 95*"},
        {"Windows 95", "*Win95*"},
        {"Windows CE", "*Windows CE*"},
        {"Windows 3.1", "*Win16*"},
        {"Windows", "*Windows*"},
        {"Mac OS X", "*Mac OS X*"},
        {"Macintosh", "*Mac_PowerPC*"},
        {"Macintosh", "*Mac_PPC*"},
        {"Macintosh", "*Macintosh*"},
        {"Linux", "*Linux*"},
        {"FreeBSD", "*FreeBSD*"},
        {"OpenBSD", "*OpenBSD*"},
        {"NetBSD", "*NetBSD*"},
        {"SunOS", "*SunOS*"},
        {"AIX", "*AIX*"},
        {"HP-UX", "*HP-UX*"},
        {"IRIX", "*IRIX*"},
        {"OS/2", "*OS/2*"},
        {"OS/400", "*OS/400*"},
        {"z/OS", "*z/OS*"},
        {"OS/390", "*OS/390*"},
        {"BeOS", "*BeOS*"},
        {"Palm OS", "*Palm*"},
        {"Symbian", "*Symbian*"},
        {"Unix", "*X11*"},
        {"Java", "Java*"},
    };

    /**
     * Maps and stores the tokens of one request as a hit of its session.
     * @param tokens the request's fields (WsaParsedField)
     */
    public void logInfo(Vector tokens);

    /**
     * @return the correlation identifier of the last mapped request
     */
    public byte[] generateCorrelationId();
}
