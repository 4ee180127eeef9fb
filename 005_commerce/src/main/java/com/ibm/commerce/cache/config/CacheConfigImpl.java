package com.ibm.commerce.cache.config;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The cache configuration read from the Cache element of the instance configuration:
 * <pre>
 * &lt;Cache cacheFilePath="/cache1;/cache2" cacheDirsPerMember="10" maxObjectsPerMember="1000"&gt;
 *   &lt;CacheableURL name="ProductDisplay" sessionDependent="false"&gt; key sets &lt;/CacheableURL&gt;
 * &lt;/Cache&gt;
 * </pre>
 */
public class CacheConfigImpl
implements ConfCacheConfig
{
    protected String    iCacheFilePath;
    protected int       inCacheDirsPerMember;
    protected int       inMaxObjectsPerMember;
    protected Hashtable ihCacheableURLs;

    /**
     * Creates the configuration from a Cache element.
     *
     * @param  pNode XML Node element
     * @exception ECApplicationException when an attribute is missing or not a number
     */
    public CacheConfigImpl(Node pNode)
      throws ECApplicationException
    {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheConfigImpl");

        ihCacheableURLs = new Hashtable();

        NamedNodeMap attrs = pNode.getAttributes();

        iCacheFilePath = ConfigHelper.getString(attrs, "cacheFilePath");
        inCacheDirsPerMember = ConfigHelper.getInt(attrs, "cacheDirsPerMember");
        inMaxObjectsPerMember = ConfigHelper.getInt(attrs, "maxObjectsPerMember");

        for (Node node = pNode.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("CacheableURL"))
            {
                CacheableURLImpl url = new CacheableURLImpl(node);
                ihCacheableURLs.put(url.getName(), url);
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheConfigImpl");
    }

    public String getCacheFilePath()
    {
        return iCacheFilePath;
    }

    public int getCacheDirsPerMember()
    {
        return inCacheDirsPerMember;
    }

    public int getMaxObjectsPerMember()
    {
        return inMaxObjectsPerMember;
    }

    public Hashtable getCacheableURLList()
    {
        return ihCacheableURLs;
    }
}
