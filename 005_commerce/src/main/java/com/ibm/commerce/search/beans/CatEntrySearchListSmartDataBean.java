package com.ibm.commerce.search.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The CatEntrySearchList data bean as a smart data bean, which populates itself from its command context.
 */
public interface CatEntrySearchListSmartDataBean extends SmartDataBean {
}
