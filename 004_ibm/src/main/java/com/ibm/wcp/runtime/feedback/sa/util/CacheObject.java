/*
 * Wraps a byte array as a hash key; the hash is the 31-multiplier sum of the bytes, computed on
 * first use and kept in hashcode, where 0 means not yet computed.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

public class CacheObject
{
    byte[] bytes = null;
    int hashcode = 0;
    
    public CacheObject(byte[] b)
    {
        bytes = b;
    }
    public int hashCode()
    {
            int h = 0;
            if (hashcode == 0)
            {
                if (bytes != null)
                {
                for (int i = 0 ; i < bytes.length ; i++)
                    hashcode = 31*hashcode + bytes[i];
                }
            }
            return hashcode;
    }
    
    public boolean equals(Object obj)
    {
       boolean rc = false;
       
       if (obj instanceof CacheObject)
       {
            CacheObject o = (CacheObject)obj;
            // Equality compares the bytes themselves.
            if (java.util.Arrays.equals(o.bytes, bytes))
                    rc = true;
        }
               
        return rc;
    }
}
