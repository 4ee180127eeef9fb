/*
 * Mutable holder with public fields; aclResultPairs starts as an empty map, while filetypes stays
 * null until assigned.
 */
package com.ibm.wcm.usermanagement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class AuthCache
{

    public IUser user;
    public Locale locale;
    public Integer authorityNum;
    public String userAndRoleUuids;
    public boolean override = false;
    public boolean filetypeChecking = false;
    public HashMap aclResultPairs = new HashMap();
    public HashSet filetypes;
}
