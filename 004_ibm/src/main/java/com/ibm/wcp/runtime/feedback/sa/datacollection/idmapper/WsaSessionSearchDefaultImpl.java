/*
 * Decides whether a hit belongs to an existing session. It uses the caller's session identifier if
 * one is given; otherwise it builds one from an MD5 digest of the IP address, user ID and user
 * agent. A session locator must be set beforehand with setSessionLocator(). findExistingSession()
 * searches through that locator's current helper and, on a match, stores the session ID for
 * getSessionID(). The identifier it used, given or built, stays readable through
 * getSessionIdentifier() until the next search.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.DBInformation;
import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.WsaSessionSearchInterface;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelper;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public class WsaSessionSearchDefaultImpl implements WsaSessionSearchInterface
 {
 
    /**
     * Static and created by the first constructor call, so all instances share one logger.
     */
    private static com.ibm.wcp.runtime.feedback.sa.logging.Logger logger = null;

    /**
     * Must be set through setSessionLocator() before findExistingSession() runs a search. With a
     * null locator, the search throws a NullPointerException, which is logged and rethrown.
     */
    private DBSessionLocator sessionLocator = null;
    private byte[] sessionIdentifier = null;
    /**
     * Written only when a session is found, so after a search that finds nothing it keeps its
     * earlier value.
     */
    private long lSessionID = 0;
    
    private static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Corp \n" +
        "(c) Copyright Example Corp. 2000, 2001     All Rights Reserved. \n" +
        "US Government Users Restricted Rights - Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
 
    public WsaSessionSearchDefaultImpl()
    {
        if (logger == null)
        {
            logger = new  com.ibm.wcp.runtime.feedback.sa.logging.Logger(
                "com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.WsaSessionSearchDefaultImpl", 
                "NewIDMapper");
        }
    }      

    // -------------------------------------------------
    //
    // Method for looking for an existing session.
    
     public boolean findExistingSession(
        int iSessionInterval,
        byte[] sessionIdentifierParm, 
        byte[] parmUserID,
        byte[] parmUserAgent, 
        byte[] parmIPAddress, 
        DBInformation dbInformation, 
        long lHitID,
        boolean bExternalReferrer,
        int iHitType) throws Exception
    {       
        // The entry message is built only when entry tracing is on, which avoids the string work
        // on every hit.
        if (logger.isEntryEnabled())
        {
            String tmp = "findExistingSession(): "; 
            tmp += "iSessionInterval = " + String.valueOf(iSessionInterval);
            if (sessionIdentifierParm != null)
                tmp += ";  sessionIdentifierParm = " + new String(sessionIdentifierParm);
            else
                tmp += ";  sessionIdentifierParm is null";
            
            if (parmUserID != null)
                tmp += ";  parmUserID = " + new String(parmUserID);
            else
                tmp += ";  parmUserID is null";
            
            if (parmUserAgent != null)
                tmp += ";  parmUserAgent = " + new String(parmUserAgent);
            else
                tmp += ";  parmUserAgent is null";
            
            if (parmIPAddress != null)
                tmp += ";  parmIPAddress = " + new String(parmIPAddress);
            else
                tmp += ";  parmIPAddress is null";
            
            if (dbInformation != null)
            {
                if (dbInformation.url != null)
                    tmp += ";  dbInformation.url = " + new String(dbInformation.url);
                   
                if (dbInformation.driver != null)
                    tmp += ";  dbInformation.driver = " + new String(dbInformation.driver);
                
                if (dbInformation.schema != null)
                    tmp += ";  dbInformation.schema = " + new String(dbInformation.schema);
                    
                if (dbInformation.userID != null)
                    tmp += ";  dbInformation.userID = " + new String(dbInformation.userID);
            }
            else
                tmp += ";  dbInformation is null";
            tmp += "lHitID = " + String.valueOf(lHitID);
            tmp += "bExternalReferrer = " + String.valueOf(bExternalReferrer);
            tmp += "iHitType = " + String.valueOf(iHitType);
            logger.entry(tmp);
        }
        
        boolean bStartNewSession = false;
        // The caller's identifier is used unchanged; it is replaced below only when it is null or
        // empty.
        sessionIdentifier = sessionIdentifierParm;
        
        // An empty array counts the same as null: both lead to a manufactured identifier.
        boolean bRealSessionIdentifier = (sessionIdentifier != null && sessionIdentifier.length != 0);
        
        // without a real session identifier, an external referrer or
        // certain hit types start a new session
        if (! bRealSessionIdentifier)
        {
            if (sessionLocator == null && logger.isDebugEnabled()) 
                logger.debug("findExistingSession(): Internal error.  Forgot to set session locator object.");
            
            // Only without a real identifier can a hit force a new session: an external referrer
            // does so, and hit types 4, 16 and 2 always do.
            bStartNewSession = bExternalReferrer;
            
            // These hit types always start a new session.
            if (iHitType == 4 || iHitType == 16 || iHitType == 2)
                bStartNewSession  = true;
				
            try
            {
                if (logger.isDebugEnabled()) 
                    logger.debug("findExistingSession():  About to manufacture session identifier.");
                
                // The MD5 digest is 16 bytes long, so the manufactured identifier is 17 bytes: a
                // flag byte of 1 followed by the 16 digest bytes.
                MessageDigest msgDigest = MessageDigest.getInstance("MD5");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // A null IP address makes this write throw a NullPointerException, which the catch
                // below logs and rethrows. A null user ID or user agent is simply left out.
                bos.write(parmIPAddress);
                if (parmUserID != null)
                    bos.write(parmUserID);
                if (parmUserAgent != null)
                    bos.write(parmUserAgent);
                sessionIdentifier = bos.toByteArray();
                byte sessionIdentifierHash[] = msgDigest.digest(sessionIdentifier);
                sessionIdentifier = new byte[sessionIdentifierHash.length + 1];
                sessionIdentifier[0] = 1; // flags a manufactured identifier
                // Each digest byte is shifted left by one bit before it is stored, so every stored
                // hash byte has a low bit of 0.
                for (int i=0; i < sessionIdentifierHash.length; i++)
                    sessionIdentifier[i+1] = (byte)(sessionIdentifierHash[i] << 1);
                if (logger.isDebugEnabled()) 
                    logger.debug("findExistingSession(): Session Identifier generated:  " + new String(sessionIdentifier));          
            }

            catch (Exception e)
            {
                if (logger.isDebugEnabled())
                    logger.debug("findExistingSession(): Session Identifier generation error:", e);
                throw e;
            }
            
        }
        if (logger.isDebugEnabled()) 
           logger.debug("findExistingSession(): Session Identifier:  " + new String(sessionIdentifier));
        
        boolean bFoundSession = false;
        // When a new session is forced, no search runs and the method returns false.
        if (! bStartNewSession)
        {
            try
            {
                DBSessionLocator sessionLocCmd = getSessionLocator();
                // A manufactured identifier must be passed to the locator before searching; a real
                // one is not set here.
                if (!bRealSessionIdentifier)
                    sessionLocCmd.setSessionIdentifier(getSessionIdentifier());

                DBSessionLocatorHelper sessionHelper = sessionLocCmd.getCurrentHelper();
                // The argument tells the helper whether the identifier came from the caller.
                sessionHelper.doSearch(bRealSessionIdentifier);

                // If we didn't find a session and the helper isn't batched, lock and search again.
                if(sessionHelper.foundSession() == false )
                {
                    if(logger.isDebugEnabled())
                        logger.debug("findExistingSession() - didn't find session locking and trying search again");
                    // A batched helper gets no second attempt. Otherwise the helper takes its
                    // locks and searches again, always passing true this time.
                    if(sessionHelper.isBatched() == false )
                    {
                        sessionHelper.doLocks();
                        sessionHelper.doSearch(true);
                    }
                }                

                bFoundSession = sessionHelper.foundSession();
                if (sessionLocCmd == null)
                    System.out.println("sessionLocCmd = null");
                if (bFoundSession)
                {
                   // The session ID comes from the locator, not from the helper.
                   lSessionID = sessionLocCmd.getSessionID();
                }
            }
            catch(Exception e)
            {
                if(logger.isDebugEnabled()) 
                   logger.debug("findExistingSession() - !bStartNewSession exception " + e.toString(), e);
                throw e;    
            }
        } 
                  
        if (logger.isEntryEnabled()) 
            logger.exit("findExistingSession()");
        return bFoundSession;
    }

     /**
      * Returns the ID stored by the last successful search, or 0 if no search has found a session
      * yet.
      */
     public long getSessionID() throws Exception
    {
        if (logger.isEntryEnabled()) 
            logger.entry("getSessionID()");
		
        if (logger.isEntryEnabled()) 
            logger.exit("getSessionID()");
        return lSessionID;
    }   

     /**
      * Returns the identifier used by the last search, which may be a manufactured 17-byte value
      * rather than the caller's.
      */
     public byte[] getSessionIdentifier() throws Exception
    {
        if (logger.isEntryEnabled()) 
            logger.entry("getSessionIdentifier()");
		
        if (logger.isEntryEnabled()) 
            logger.exit("getSessionIdentifier()");
        return sessionIdentifier;

    }

     public void setSessionLocator(DBSessionLocator sessionLocatorParm)
    {
        sessionLocator = sessionLocatorParm;        
    }

     public DBSessionLocator getSessionLocator()
    {
        return sessionLocator;
    }  

     /**
      * Only traces entry and exit; the session identifier and session ID keep their values.
      */
     public void reset() throws Exception
    {
        if (logger.isEntryEnabled()) 
            logger.entry("reset()");
        
        if (logger.isEntryEnabled()) 
            logger.exit("reset()");
    }

}
