/*
 * Stand-in for the commerce server's member data beans (com.ibm.commerce.user.beans): an
 * organization for display.
 */
package com.ibm.commerce.user.beans;

import com.ibm.commerce.user.objects.OrganizationAccessBean;

/**
 * An organization data bean.
 */
public class OrganizationDataBean extends OrganizationAccessBean {
}
