package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRIBUTE.ATTRIBUTE_ID: the identifier of a catalog attribute (values written as given).
 */
public class AttributeAttributeIdentifierAttributeInfo extends AttributeInfo
{
        private static AttributeAttributeIdentifierAttributeInfo singleton = new AttributeAttributeIdentifierAttributeInfo();

        private AttributeAttributeIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRIBUTE"), "ATTRIBUTE_ID", 0);
        }

        /**
         * Return the only instance.
         * @return AttributeInfo the attribute.
         */
        public static AttributeInfo getSingleton()
        {
                return singleton;
        }
}
