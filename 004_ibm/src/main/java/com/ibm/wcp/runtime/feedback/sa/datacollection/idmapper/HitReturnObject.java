/*
 * What adding a hit gives back: the hit's ID, type and timestamp, the session it was stored
 * under, and whether it was correlated with a hit already stored.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.webmart.HitTimestampObj;

public class HitReturnObject
{
    public int returnCode;

    public long lHitID;

    public long lSessionID;

    public int iHitType;

    public boolean bHitCorrelated;

    public HitTimestampObj hitTimestampObj;
}
