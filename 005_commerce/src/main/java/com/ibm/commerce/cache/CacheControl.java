package com.ibm.commerce.cache;

import com.ibm.commerce.cache.config.ConfCacheConfig;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *The CacheControl class
 *
 *<p>Handles cache object access by storing and retrieving pages using the
 *CacheStore associated with it, and builds the cache object IDs for requests
 *to cacheable URLs.  It also sends cache objects to and fetches them from a
 *remote cache.
*/


public class CacheControl
{
  //
  // member variables

  /** 
   * The cache store
   */
  private CacheStore iCacheStore     = null;

  // Special member variables
  // ------------------------
  /** 
   * The control for the cacheable URLs
   */
  private CacheableURLControl iCacheableURLControl = null;

  //
  // static member variables
  /** 
   * A static CacheControl instance.
   */
  private static CacheControl iCacheControl = null;

  /**
   * The constructor for CacheControl.
   *
   * @param config The cache configuration.
   */

  public CacheControl(ConfCacheConfig config)
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(), "CacheControl");

    iCacheStore = CacheStoreHome.getCacheStore(config);

    iCacheableURLControl = new CacheableURLControl(config);

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(), "CacheControl");
  }


  /**
   * Adds a <code>CacheObject</code> to the <code>CacheStore</code>.
   *
   * @param cacheObjectID CacheObjectID
   * @param cacheObject CacheObject
   */
  public void addCacheObject(CacheObjectID cacheObjectID, CacheObject cacheObject)
  {
    long startTime = System.currentTimeMillis();

    iCacheStore.addObject(cacheObjectID, cacheObject);

    long totalTime = System.currentTimeMillis() - startTime;

    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(),
    "addCacheObject",
    "URLName " + cacheObjectID.getURLName() + " time difference = " + totalTime);
  }

  
  /**
   * Adds a <code>CacheObject</code> to the remote cache
   *
   * @param cacheObjectID CacheObjectID
   * @param cacheObject CacheObject
   */
  public static void addRemoteCacheObject(ConnectionPool connectionPool, CacheObjectID cacheObjectID,
                                          CacheObject cacheObject)
  {
    // Null arguments are ignored and nothing is sent. Every failure below is only traced, so
    // callers are never told whether the remote add worked.
    if (cacheObjectID != null && cacheObject != null)
    {
      Connection connection = null;
      
      try
      {
        Date expires = cacheObject.getExpiryDate();
        // A missing expiry date is sent as 0, which the remote cache reads as "never expires".
        long expiryDate = expires == null ? 0 : expires.getTime();
  
        // Send the message to Cache Management
        Message message = new Message(4096);
        
        // Message type
        message.append('A');  // Command:    Add to Cache
  
        // Key information        
        cacheObjectID.appendToMessage(message);
  
        // Cache content
        message.append(cacheObject.getContent());
  
        // Expiry time.  0 means the object does not expire.
        message.append(expiryDate);
  
        // The message is built before a connection is taken, so a pooled connection is held only
        // for the send and the reply.
        connection = connectionPool.get();
  
        // If the pool has no connection, the object is not sent to the remote cache and only a
        // trace records it.
        if (connection != null)
        {
          // Send the message
          message.send(connection);
          
          // Wait for response
          Message response = new Message(connection);
        }
        else
        {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                        "CacheControl",
                        "addRemoteCacheObject",
                        "Unable to get connection from connection pool");
        }
      }
      catch (IOException e)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                      "CacheControl", "addRemoteCacheObject",
                      "IOException: " + e.getMessage());
        // The connection is marked as not connected so whoever next takes it from the pool can see
        // it is broken. It is still returned to the pool in finally.
        if (connection != null) connection.setConnected(false);
      }
      catch (ECApplicationException ah)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                      "CacheControl", "addRemoteCacheObject",
                      "ECApplicationException: " + ah.getMessage());
        if (connection != null) connection.setConnected(false);
      }
      catch (Exception e)
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                      "CacheControl", "addRemoteCacheObject",
                      "Exception: " + e.getMessage());
        if (connection != null) connection.setConnected(false);
      }
      finally
      {
        // Every connection taken from the pool is returned here on success and on failure.
        // Skipping this would leak it from the pool.
        if (connection != null) connectionPool.put(connection);

        connection = null;
      }
    }
  }


  /**
   * Retrieves a CacheObject from the CacheStore.
   *
   * @param cacheObjectID The ID of the CacheObject
   */
  public CacheObject getCacheObject(CacheObjectID cacheObjectID)
  {
    long startTime = System.currentTimeMillis();

    CacheObject object = iCacheStore.getObject(cacheObjectID);

    long totalTime = System.currentTimeMillis() - startTime;

    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(),
    "getCacheObject",
    "URLName " + cacheObjectID.getURLName() + " time difference = " + totalTime);

    return object;
  }
  
  
  /**
   * Returns null when the request has no cacheable URL, no matching key set, or a missing or
   * invalid member or hash key.
   */
  public CacheObjectID getCacheObjectID(CacheRequestData cacheRequestData)
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(), "getCacheObjectID");

    CacheObjectID cacheObjectId = iCacheableURLControl.getCacheObjectID(cacheRequestData);

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(), "getCacheObjectID");
    
    return cacheObjectId;
  }
  
  /**
   * Fills the caller's CacheObjectID and returns true only on a full match. On false, the ID may
   * be left untouched and should not be used.
   */
  public boolean getCacheObjectID(CacheRequestData cacheRequestData, CacheObjectID cacheObjectID)
  {
    boolean b = iCacheableURLControl.getCacheObjectID(cacheRequestData, cacheObjectID);
        
    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
    this.getClass().getName(), "getCacheObjectID", "b=" + b);

    return b;
  }
  
  
  public Hashtable getCacheableURLNames()
  {
    Hashtable cacheableURLNames = iCacheableURLControl.getCacheableURLNames();

    return cacheableURLNames;
  }

  
  /**
   * Get a <code>CacheObject</code> from the remote cache.
   *
   * @param cacheObjectID The ID of the CacheObject
   */
  public static MessagePointer getRemoteCacheObject(ConnectionPool connectionPool, CacheObjectID cacheObjectID)
  {
    // Returns null for a null ID, a miss, an empty reply or any failure, so callers cannot tell a
    // miss from an error.
    if (cacheObjectID == null) return null;
    
    MessagePointer cacheContent = null;
    
    Connection connection = null;
    
    try
    {
      // Send the message to Cache Management
      Message message = new Message(4096);
      
      // Message type
      message.append('G');  // Command:    Get from Cache

      // Key information      
      cacheObjectID.appendToMessage(message);

      connection = connectionPool.get();
      
      if (connection != null)
      {
        // Send the message
        message.send(connection);
    
        // Wait for response
        Message response = new Message(connection);
    
        // An empty reply means the remote cache has no entry for this key.
        if (response.hasMoreElements())
        {
          MessagePointer pointer = new MessagePointer();
    
          // Cache content
          response.nextBytes(pointer);
          cacheContent = pointer;
        }
      }
      else
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                      "CacheControl",
                      "getRemoteCacheObject",
                      "Unable to get connection from connection pool");
      }
    }
    catch (IOException e)
    {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                    "CacheControl", "getRemoteCacheObject",
                    "IOException: " + e.getMessage());
      // Marks the connection broken before it is put back in the pool in finally.
      if (connection != null) connection.setConnected(false);
    }
    catch (ECApplicationException ah)
    {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                    "CacheControl", "getRemoteCacheObject",
                    "ECApplicationException: " + ah.getMessage());
      if (connection != null) connection.setConnected(false);
    }
    catch (Exception e)
    {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
                    "CacheControl", "getRemoteCacheObject",
                    "Exception: " + e.getMessage());
      if (connection != null) connection.setConnected(false);
    }
    finally
    {
      if (connection != null) connectionPool.put(connection);

      connection = null;
    }

    return cacheContent;
  }



  /**
   * matchKeys tries to match a list of key names with those in the request.
   * Each key found with a non-empty value is added to the name and value lists.
   * Returns true if the list is null or a key was matched; when bSuccess is
   * true, any missing or empty key makes it return false.
   *
   * @param namesList - list of keys used to identify this request
   * @param request - gets a string value given a key
   */
  public static boolean matchKeys(TypedProperty request,
                                  Vector namesList, 
                                  Vector nameInfoKey,
                                  Vector nameInfoValue,
                                  boolean bSuccess) // true when the keys are mandatory
  {
    // The name and value outlive the loop so the trace reports the last key examined.
    String METHOD_NAME = "matchKeys";
    String name = null;
    String value = null;

    boolean b = false;

    if (namesList != null)
    {
      Enumeration enum1 = namesList.elements();
      while(enum1.hasMoreElements())
      {
        // Keys are compared by their toString(), so elements need not be Strings.
        name = enum1.nextElement().toString();
        value = null;
        try
        {
          value = request.getString(name);
        }
        catch (ParameterNotFoundException pnfe)
        {
          // With optional keys (bSuccess false) a missing key changes nothing. With mandatory keys
          // it clears the result and ends the search.
          if (bSuccess == true)
          {
            b = false;
          }
        }

        // An empty value counts as absent, so "key=" in the request does not match.
        if (name != null && value != null && !value.equals(""))
        {
          nameInfoKey.addElement(name);
          nameInfoValue.addElement(value);
          // For mandatory keys the search stops at the first missing key, so true means every
          // key was present.
          b = true;
        }
        else
        {
          if (bSuccess == true)
          {
            b = false;
            break;
          }
        }
      }
    }
    else
    {
      // if keys list is null then its ok
      b = true;
    }

    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE,
    "com.ibm.commerce.cache.CacheControl",
    "matchKeys", "name = " + name + ", value = " + value + ", success = " + b);

    return b;
  }


  /**
   * Removes all of the objects from the <code>CacheStore</code>.
   */
  public void removeAllCacheObjects()
  {
    iCacheStore.removeAllObjects();
  }


  /**
   * Removes a specific <code>CacheObject</code> from the <code>CacheStore</code>.
   */
  public void removeCacheObject(CacheObjectIDKey key)
  {
    iCacheStore.removeObject(key);
  }
}
