/*
 * Matches a whole file name against the pattern from the start of both. A '*' tries the rest of
 * the pattern at every later position, the end of the name included, so "a*c" accepts "abc" and
 * "ac" but rejects "abd".
 */
package com.ibm.commerce.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that match a pattern, in which '*' stands for any run of characters.
 */
public class FilenameMask implements FilenameFilter
{
  public String pattern;

  public FilenameMask(String aPattern)
  {
    pattern = aPattern;
  }

  public boolean accept(File dir, String name)
  {
    return matches(name, 0, 0);
  }

  private boolean matches(String name, int n, int p)
  {
    while (p < pattern.length())
    {
      char c = pattern.charAt(p);
      if (c == '*')
      {
        for (int i = n; i <= name.length(); i++)
        {
          if (matches(name, i, p + 1))
          {
            return true;
          }
        }
        return false;
      }
      if (n >= name.length() || name.charAt(n) != c)
      {
        return false;
      }
      n++;
      p++;
    }
    // Without a trailing '*', any leftover name characters make the match fail.
    return n == name.length();
  }
}
