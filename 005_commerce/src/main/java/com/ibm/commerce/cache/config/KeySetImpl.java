/*
 * Builds a key set from a configuration element. The member and hash key names come from its
 * attributes, and each MandatoryKey or OptionalKey child adds its name attribute to the matching
 * list in document order. Everything is filled in once, in the constructor, and the getters return
 * the very lists it built.
 */
package com.ibm.commerce.cache.config;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A key set read from the cache configuration:
 * <pre>
 * &lt;KeySet memberKey="storeId" hashKey="productId"&gt;
 *   &lt;MandatoryKey name="storeId"/&gt;
 *   &lt;MandatoryKey name="productId"/&gt;
 *   &lt;OptionalKey name="langId"/&gt;
 * &lt;/KeySet&gt;
 * </pre>
 */
public class KeySetImpl
implements ConfKeySet
{
    protected String iMemberKey;
    protected String iHashKey;
    protected Vector ivMandatoryKeys;
    protected Vector ivOptionalKeys;

    /**
     * Creates a key set from a KeySet element of the configuration.
     *
     * @param  pNode XML Node element
     * @exception ECApplicationException when an attribute is missing
     */
    public KeySetImpl(Node pNode)
      throws ECApplicationException
    {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "KeySetImpl");

        // Both lists are created before parsing, so a key set with no key children has empty lists
        // rather than null ones.
        ivMandatoryKeys = new Vector();
        ivOptionalKeys = new Vector();

        NamedNodeMap attrs = pNode.getAttributes();

        iMemberKey = ConfigHelper.getString(attrs, "memberKey");
        iHashKey = ConfigHelper.getString(attrs, "hashKey");

        for (Node node = pNode.getFirstChild(); node != null; node = node.getNextSibling())
        {
            // Text, comments and other non-element children, such as whitespace between elements,
            // are skipped.
            if (node.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            String type = node.getNodeName();
            // Elements with any other name are ignored, and a name that appears twice is added
            // twice, so duplicates stay in the list.
            if (type.equals("MandatoryKey"))
            {
                ivMandatoryKeys.addElement(ConfigHelper.getString(node.getAttributes(), "name"));
            }
            else if (type.equals("OptionalKey"))
            {
                ivOptionalKeys.addElement(ConfigHelper.getString(node.getAttributes(), "name"));
            }
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CACHE, getClass().getName(),  "KeySetImpl");
    }

    public String getHashKey()
    {
        return iHashKey;
    }

    public Vector getMandatoryKeys()
    {
        return ivMandatoryKeys;
    }

    public String getMemberKey()
    {
        return iMemberKey;
    }

    public Vector getOptionalKeys()
    {
        return ivOptionalKeys;
    }
}
