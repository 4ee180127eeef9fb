package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRVALUE.ATTRIBUTE_ID: the catalog attribute of an attribute value (values written as given).
 */
public class AttrValueAttributeIdentifierAttributeInfo extends AttributeInfo
{
        private static AttrValueAttributeIdentifierAttributeInfo singleton = new AttrValueAttributeIdentifierAttributeInfo();

        private AttrValueAttributeIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "ATTRIBUTE_ID", 0);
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
