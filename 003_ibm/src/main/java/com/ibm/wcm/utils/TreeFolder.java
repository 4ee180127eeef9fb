/*
 * Plain data holder for a folder node: name, type, file list, and flags that default to having
 * subfolders and not deleted.
 */
package com.ibm.wcm.utils;

import java.util.Vector;

public class TreeFolder
{
    // Members variables
    //-------------------------------------------------------
    public String name;
    public String type;
    public Vector fileList;
    public boolean hasSubFolders = true;
    public boolean isDeleted = false;
}
