/*
 * Inherits everything from FileresourceGenBeanInfo and adds no members.
 */
package com.ibm.wcm;

import com.ibm.wcm.resources.gen.FileresourceGenBeanInfo;

public class FileresourceBeanInfo
    extends FileresourceGenBeanInfo
{
}
