package com.ibm.commerce.user.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the UserRegistration data bean: the keys that name what it shows.
 */
public interface UserRegistrationInputDataBean extends InputDataBean {

	void setDataBeanKeyMemberId(String iDataBeanKeyMemberId);

	void setProfileType(String strProfileType);

	void setStoreDirectory(String iStoreDirectory);

	void setUserId(String iDataBeanKeyMemberId);
}
