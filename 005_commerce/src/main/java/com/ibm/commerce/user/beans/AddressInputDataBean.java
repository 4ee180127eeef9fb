package com.ibm.commerce.user.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the Address data bean: the keys that name what it shows.
 */
public interface AddressInputDataBean extends InputDataBean {

	void setAddressId(String pstrKeyAddressId);

	void setDataBeanKeyAddressId(String pstrAddressId);

	void setMemberId(String pstrMemberId);

	void setNickName(String pstrNickName);

	void setStoreDirectory(String pstrDir);
}
