package com.ibm.commerce.search.beans;

/**
 * The CatEntrySearchList data bean as a smart data bean, which populates itself from its command context.
 */
public interface CatEntrySearchListSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
