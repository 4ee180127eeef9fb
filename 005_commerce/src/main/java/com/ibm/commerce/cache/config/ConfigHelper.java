package com.ibm.commerce.cache.config;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class provides a collection of static utilities used to parse the XML
 * strings contained in cache configuration files into named objects.
 *
 */
public class ConfigHelper
{
  static final String  className = "com.ibm.commerce.cache.config.ConfigHelper";


  /**
   * Extract a named integer value from an XML Attribute stream.  If the named XML
   * Attribute does not exist, throws an ECApplicationException.
   *
   * @param  pNode     The XML attributes
   * @param  pName     Attribute element name
   * @return iValue    Integer value of the element
   */
  public static int getInt(NamedNodeMap pNode, String pName)
    throws ECApplicationException
  {
    String methodName = "getInt";
    int    iValue;

    Node node = pNode.getNamedItem(pName);

    if (node == null)
    {
      throw new ECApplicationException(
          ECMessage._ERR_PERF_CONF_MISSING_PARAMETER,
          className,
          methodName,
          ECMessageHelper.generateMsgParms(pName));
    }

    try
    {
      iValue = Integer.valueOf(node.getNodeValue()).intValue();
    }
    catch (NumberFormatException e)
    {
      throw new ECApplicationException(
          ECMessage._ERR_PERF_CONF_INVALID_PARAMETER_VALUE,
          className,
          methodName,
          ECMessageHelper.generateMsgParms(pName));
    }
    
    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, className, methodName, pName+"="+iValue);
    
    return iValue;
  }


  /**
   * Extract a named string value from an XML Attribute stream.  If the named XML
   * Attribute does not exist, throws an ECApplicationException.
   *
   * @param  pNode     The XML attributes
   * @param  pName     Attribute element name
   * @return sValue    Value string parsed from the XML Attribute stream.
   */
  public static String getString(NamedNodeMap pNode, String pName)
    throws ECApplicationException
  {
    String methodName = "getString";
    String sValue;
    Node node = pNode.getNamedItem(pName);

    if (node == null)
    {
      throw new ECApplicationException(
          ECMessage._ERR_PERF_CONF_MISSING_PARAMETER,
          className,
          methodName,
          ECMessageHelper.generateMsgParms(pName));
    }

    sValue = node.getNodeValue();

    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CACHE, className, methodName, pName+"="+sValue);
    
    return sValue;
  }

}
