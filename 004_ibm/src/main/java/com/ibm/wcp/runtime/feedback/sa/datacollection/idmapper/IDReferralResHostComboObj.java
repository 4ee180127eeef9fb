/*
 * A referrer as a pair of already mapped IDs, its host and its resource, with the helpers that
 * mapped them.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper;

public class IDReferralResHostComboObj
{
    public long idMappedReferralHost;

    public long idMappedReferralResource;

    public DBTokenLocatorHelper refHostLocatorHelper;

    public DBTokenLocatorHelper refURLLocatorHelper;
}
