package com.ibm.commerce.cache.config;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CacheableURLImpl
implements ConfCacheableURL
{
  
    // ----    MODEL CLASS MEMBERS    ----
  
    protected String iName;
  
  
    // ---- ConfCacheableURL CLASS MEMBERS    ----
    
    protected boolean ibSessionDependent;
    protected Vector  ivKeySets;
  
  
    // ----    MODEL CLASS METHODS    ----
  
    public CacheableURLImpl()
    {
    }
  
  
    // ---- ConfCacheableURL CLASS METHODS    ----
  
    /**
     * This implements a constructor which creates a new ConfCacheableURL from an XML Node
     * element parsed from an XML configuration file.
     *
     * @param  pNode XML Node element
     * @exception ECApplicationException
     */
    public CacheableURLImpl(Node pNode)
      throws ECApplicationException
    {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheableURLImpl");
    
        Node node;
        Node childnode;

        ivKeySets = new Vector();

        NamedNodeMap attrs = pNode.getAttributes();
        
        iName = ConfigHelper.getString(attrs, "name");

        // The sessionDependent attribute is required.
        //
        String sSesDep = ConfigHelper.getString(attrs, "sessionDependent");

        ibSessionDependent = sSesDep.equalsIgnoreCase("true");

        if (pNode.hasChildNodes()) {
          
            for (childnode = pNode.getFirstChild();
               childnode != null && childnode.getNodeType() != Node.ELEMENT_NODE; 
               childnode = childnode.getNextSibling()) {

        // This is a loop to find the first child element.
            }

          for (node = childnode; node != null; node = node.getNextSibling()) {
                
              String type = node.getNodeName();
                
              if (type != null && type.equals("KeySet"))
              {
                  ivKeySets.addElement(new KeySetImpl(node));
              }        
          }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "CacheableURLImpl");
    }

    /**
     * This method returns the vector of key sets objects associated with this
     * CacheableURL configuration object.
     *
     * @return ivKeySets Vector of KeySet objects
     */
    public Vector getKeySets()
    {
      return ivKeySets;
    }

    /**
     * This method returns the name associated with this CacheableURL.
     *
     * @return iName String URL
     */
    public String getName()
    {
        return iName;
    }

    /**
     *  This method returns true if the method key set associated with this 
     *  CacheableURL object are session dependent.
     *
     *  @return ibSessionDependent boolean
     */
    public boolean isSessionDependent()
    {
        return ibSessionDependent;
    }

    /**
     * This method sets the vector of key set objects associated with this
     * CacheableURL configuration object.
     *
     * @param vKeySets
     */
    public void setKeySets(Vector vKeySets)
    {
        ivKeySets = vKeySets;
    }

    /**
     * Sets the "name" attribute of an ecCacheableURL element.
     *
     * @param sName
     */
    public void setName(String sName)
    {
        iName = sName;
    }

    /**
     * This method sets the session dependency for an object
     * in the cache, overriding the default value.
     *
     * @param bSessionDependent
     */
    public void setSessionDependent(boolean bSessionDependent)
    {
        ibSessionDependent = bSessionDependent;
    }
}
