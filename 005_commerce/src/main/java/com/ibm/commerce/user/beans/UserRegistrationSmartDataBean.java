package com.ibm.commerce.user.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The UserRegistration data bean as a smart data bean, which populates itself from its command context.
 */
public interface UserRegistrationSmartDataBean extends SmartDataBean {
}
