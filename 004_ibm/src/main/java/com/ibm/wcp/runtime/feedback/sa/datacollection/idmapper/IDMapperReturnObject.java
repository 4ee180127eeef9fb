/*
 * What mapping a record gives back, and what the session step reads: the mapped tokens, the
 * session identifier and the request's own IP, user and agent, then the hit's results.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.webmart.HitTimestampObj;

import java.util.Vector;

public class IDMapperReturnObject
{
    public int returnCode;

    public Vector vecOfMappedTokens;

    public byte[] byteSessionIdentifier;

    public byte[] byteRealIP;

    public byte[] byteRealUserID;

    public byte[] byteRealUserAgent;

    public long lHitID;

    public long lSessionID;

    public int iHitType;

    public boolean bHitCorrelated;

    public HitTimestampObj hitTimestampObj;
}
