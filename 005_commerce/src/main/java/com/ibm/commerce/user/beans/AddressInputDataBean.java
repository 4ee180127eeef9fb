package com.ibm.commerce.user.beans;

/**
 * Inputs of the Address data bean: the keys that name what it shows.
 */
public interface AddressInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setAddressId(String pstrKeyAddressId);

	void setDataBeanKeyAddressId(String pstrAddressId);

	void setMemberId(String pstrMemberId);

	void setNickName(String pstrNickName);

	void setStoreDirectory(String pstrDir);
}
