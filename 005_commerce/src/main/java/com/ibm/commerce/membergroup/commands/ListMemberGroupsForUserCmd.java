/*
 * Declares a task command that takes a user access bean and a member group usage type id as
 * inputs, and returns the matching member groups as parallel arrays of group ids and group names.
 */
package com.ibm.commerce.membergroup.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.user.objects.UserAccessBean;

public abstract interface ListMemberGroupsForUserCmd extends TaskCommand{
    
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    public static final String Name = "com.ibm.commerce.membergroup.commands.ListMemberGroupsForUserCmd";

    /**
     * Appends "Impl" to Name, which gives the class name used as the default implementation of
     * this command.
     */
    public static final String defaultCommandClassName = Name + "Impl";
    
    public Long[] getMemberGroupIds();
    
    public String[] getMemberGroups();

    public void setUser(UserAccessBean abUser);
    
    public void setMemberGroupUsageTypeId(Integer iId);
    
}
