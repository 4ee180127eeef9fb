/*
 * One entry of a match list: a name (of a browser or a platform) and the pattern a user agent
 * string is matched against to be given that name.
 */
package com.ibm.wcp.runtime.feedback.sa.admin.share;

/**
 * Pairs a name with its match pattern.
 */
public class IDNamePatternCombo
{
    private String name;
    private String pattern;

    /**
     * @param name    the name given on a match
     * @param pattern the pattern; "*" stands for any run of characters, so "*" alone matches
     *                everything and "Mozilla/4*" matches what begins with Mozilla/4
     */
    public IDNamePatternCombo(String name, String pattern)
    {
        this.name = name;
        this.pattern = pattern;
    }

    public String getName()
    {
        return name;
    }

    public String getPattern()
    {
        return pattern;
    }

    public String toString()
    {
        return name + "=" + pattern;
    }
}
