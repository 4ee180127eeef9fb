/*
 * Serves one client socket connection to the cache daemon, reading one request message at a time
 * and answering it on the same socket. run loops on processNextRequest until it returns false.
 * Each request starts with an action character, and get and add requests continue with serialized
 * request data that createCacheRequestData decodes and CacheControl maps to a cache object ID. The
 * shared CacheDaemonState is checked before each request, and the loop stops when the cache is not
 * ready or when an application or I/O error is caught, after which the socket is closed.
 */
package com.ibm.commerce.cache.daemon;

import com.ibm.commerce.cache.CacheControl;
import com.ibm.commerce.cache.CacheObject;
import com.ibm.commerce.cache.CacheObjectID;
import com.ibm.commerce.cache.CacheRequestData;
import com.ibm.commerce.cache.Message;
import com.ibm.commerce.cache.MessagePointer;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.Vector;

public class CacheDaemonWorker 
implements Runnable
{
  /**
   * Cache used to turn request data into object IDs and to store and look up cached content.
   */
  private CacheControl      iCacheControl       = null;
  private Socket            iSocket             = null;
  /**
   * Daemon state read at the start of every request; any value other than the ready state ends
   * this worker.
   */
  private CacheDaemonState  iCacheDaemonState = null;
  

  /**
   * Action codes are compared with the first character read from each request message.
   */
  public static final char  ACTION_GET          = 'G';
  public static final char  ACTION_ADD          = 'A';
  public static final char  ACTION_REMOVE       = 'R';
  public static final char  ACTION_URLLIST      = 'U';
  
  
  public CacheDaemonWorker(CacheControl      pCacheControl, 
                           Socket            pSocket,
                           CacheDaemonState pCacheDaemonState
                          )
  {
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheDaemonWorker");
      iCacheControl = pCacheControl;
      iSocket       = pSocket;
      iCacheDaemonState = pCacheDaemonState;
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheDaemonWorker");
  }
  
  
  /**
   * Decodes fields in a fixed wire order: the URL string, then a count followed by that many
   * key/value context strings, a count of parameter name/value pairs, a count of reserved names,
   * and a count of dependence IDs. Each count is read before its entries, so a parameter count of
   * 2 consumes four strings, name then value twice. The sender must write the same order or every
   * later field is misread.
   */
  private CacheRequestData createCacheRequestData(Message pMsg)
  throws ECApplicationException
  {
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "createCacheRequestData");
    
      String   sURL   = pMsg.nextString();
      int      iCount = pMsg.nextInt();
      int      i;
      TypedProperty pContextData = new TypedProperty();
      
      for (i=0; i<iCount; i++)
      {
        pContextData.put(pMsg.nextString(), pMsg.nextString());
      }
      
      iCount = pMsg.nextInt();
      
      Vector   pParmNames  = new Vector();
      Vector   pParmValues = new Vector();
      
      for (i=0; i<iCount; i++)
      {
        pParmNames.addElement(pMsg.nextString());
        pParmValues.addElement(pMsg.nextString());
      }
    
      iCount = pMsg.nextInt();
      
      Vector   pReservedNames = new Vector();
      
      for (i=0; i<iCount; i++)
      {
        pReservedNames.addElement(pMsg.nextString());
      }
    
      iCount = pMsg.nextInt();
      
      Vector   pDependenceIds = new Vector();
      
      for (i=0; i<iCount; i++)
      {
        pDependenceIds.addElement(pMsg.nextString());
      }
    
      
      CacheRequestData pCacheRequestData = new CacheRequestData(
                                                           sURL,
                                                           pContextData,
                                                           pParmNames,
                                                           pParmValues,
                                                           pReservedNames,
                                                           pDependenceIds);
      
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "createCacheRequestData");
      
      return pCacheRequestData;
      
  }
  
  
  /**
   * Reads the request data, then the content bytes, then the expiry as a long passed to Date,
   * which takes milliseconds since the epoch. Nothing is stored when getCacheObjectID returns
   * null, although the content and expiry have already been read.
   */
  private void executeAddRequest( Message pMsg)
  throws IOException, ECApplicationException
  {
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeAddRequest");

      CacheRequestData pCacheRequestData = createCacheRequestData(pMsg);
      // nextBytes fills the pointer with the buffer, offset and length that setContent later
      // receives as a range.
      MessagePointer pContentPointer = new MessagePointer();
      pMsg.nextBytes(pContentPointer);
      long             lExpirationTime  = pMsg.nextLong();
      CacheObject      pCacheObject     = null;
      CacheObjectID    pCacheObjectID   = iCacheControl.getCacheObjectID(pCacheRequestData);
      
      if (pCacheObjectID != null)
      {
        pCacheObject     = new CacheObject();
        pCacheObject.setExpiryDate(new Date(lExpirationTime));
        pCacheObject.setContent(pContentPointer.getBytes(), 
            pContentPointer.getOffset(), 
            pContentPointer.getLength() );
        iCacheControl.addCacheObject(pCacheObjectID, pCacheObject);
      }
      
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeAddRequest");

  }
  
  /**
   * A null object ID and a null cache lookup both yield an empty message, so the client sees a
   * miss the same way in either case; a hit returns only the content bytes.
   */
  private Message executeGetRequest( Message pMsg)
  throws IOException, ECApplicationException
  {
      ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeGetRequest");

      CacheRequestData pCacheRequestData = createCacheRequestData(pMsg);
      CacheObject      pCacheObject    = null;
      CacheObjectID    pCacheObjectID = iCacheControl.getCacheObjectID(pCacheRequestData);
      
      if (pCacheObjectID != null)
      {
        pCacheObject = iCacheControl.getCacheObject(pCacheObjectID);
      }
      
      byte[]  pReturnBuffer = null;
      Message pReturnMessage;
      
      if (pCacheObject != null)
      {
        // room for the content plus the message header
        pReturnMessage = new Message(pCacheObject.getContentLength()+16);
        pReturnMessage.append(pCacheObject.getContent(), 
            pCacheObject.getContentOffset(), 
            pCacheObject.getContentLength() );
      }
      else
      {
        pReturnMessage = new Message();
      }
      
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeGetRequest");

      return pReturnMessage;

  }
  
  
  private Message executeURLListRequest( Message pMsg)
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeURLListRequest");
    Message pReturnMessage = new Message();
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "executeURLListRequest");
    return pReturnMessage;
  }


  
  /**
   * Returns true only when a request was fully handled; false ends the run loop. It stays false
   * when the cache state is not ready, on an unknown action, or when an ECApplicationException or
   * IOException is caught; any other exception propagates to run.
   */
  private boolean processNextRequest()
  {
    String methodName       = "processNextRequest";
    boolean        bSuccess = false;
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "processNextRequest");
    try {

      InputStream  pInputStream   = iSocket.getInputStream();
      OutputStream pOutputStream  = iSocket.getOutputStream();
      Message pMsg            = new Message( pInputStream );
      // The state is checked after the message is built, and a non-ready state ends the worker
      // without sending any reply.
      int     iStatus = iCacheDaemonState.getCacheState();
      // 2 = ready, 1 = cleaning up
      if (iStatus != 2)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(), methodName, iStatus == 1?"Cannot execute until cache cleanup finishes":"Shutting down");
      }
      else
      {
          char cAction = pMsg.nextChar();
  
          switch( cAction )
          {
            case ACTION_GET:     executeGetRequest(pMsg).send( pOutputStream );
                                 break;
            case ACTION_ADD:     (new com.ibm.commerce.cache.Message()).send(pOutputStream);  // empty message sent back to acknowledge message receipt
                                 // The acknowledgement is written before the add runs, so the
                                 // client does not wait for the store, and an exception inside
                                 // executeAddRequest is only traced, never reported back to the
                                 // client.
                                 executeAddRequest( pMsg );
                                 break;
            case ACTION_URLLIST: executeURLListRequest(pMsg).send( pOutputStream );
                                 break;
            default:             throw new ECApplicationException(
                                     ECMessage._DBG_PERF_BAD_MESSAGE_ACTION,
                                     getClass().getName(), methodName);
  
          }
          bSuccess = true;
      }
   } catch (ECApplicationException e)
   {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(), methodName, "ECApplicationException: "+e.getMessage() );
   } catch (IOException ex)
   {
     // End of stream and socket errors are both logged as the client closing the connection; any
     // other I/O error is logged as a daemon I/O exception.
     if (ex instanceof EOFException)
     {
        // Happens when a socket shutdown occurs
        ECMessageLog.out(
           ECMessage._DBG_PERF_CLIENT_CLOSED_CONN,
           getClass().getName(),
           methodName, Thread.currentThread());
     } else if(ex instanceof SocketException)
     {
        // Happens when a broken pipe
        ECMessageLog.out(
           ECMessage._DBG_PERF_CLIENT_CLOSED_CONN,
           getClass().getName(),
           methodName, ex.getMessage());
     } else {
        ECMessageLog.out(
           ECMessage._ERR_PERF_CACHE_DAEMON_IOEXCEPTION,
           getClass().getName(),
           methodName, ex.getMessage());
     }
   
   }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "processNextRequest");
    return bSuccess;
  }


  /**
   * Handles requests until processNextRequest returns false. The finally block closes the socket
   * and logs termination even when an exception escapes the loop; the outer catch then traces and
   * prints that exception, including one thrown by close.
   */
  public void run()
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "run");
    String methodName = "run";
    try
    {
      try
      {
        ECMessageLog.out(
            ECMessage._STA_PERF_CACHE_WORKER_STARTING,
            getClass().getName(),
            methodName, Thread.currentThread());

        // The loop body is empty because reading, dispatching and replying all happen inside
        // processNextRequest.
        while (processNextRequest()) {}  
      }
      finally
      {
        /// Close the socket to this client
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(), "run", "Closing Socket "+iSocket);
        iSocket.close();
       
        ECMessageLog.out(
            ECMessage._STA_PERF_CACHE_WORKER_TERMINATING,
            getClass().getName(),
            methodName, Thread.currentThread());
      }
    }
    catch(Exception e)
    {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(), "run", "Exception "+e.getMessage());
      e.printStackTrace();
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "run");
  }

}
