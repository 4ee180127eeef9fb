/*
 * Stand-in for the commerce server's member data beans (com.ibm.commerce.user.beans): a registered
 * user for display.
 */
package com.ibm.commerce.user.beans;

import com.ibm.commerce.user.objects.UserAccessBean;

/**
 * A user data bean.
 */
public class UserDataBean extends UserAccessBean {
}
