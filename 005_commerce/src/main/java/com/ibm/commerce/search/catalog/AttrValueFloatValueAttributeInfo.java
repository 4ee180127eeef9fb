package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRVALUE.FLOATVALUE: the floating point value of an attribute value (values written as given).
 */
public class AttrValueFloatValueAttributeInfo extends AttributeInfo
{
        private static AttrValueFloatValueAttributeInfo singleton = new AttrValueFloatValueAttributeInfo();

        private AttrValueFloatValueAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "FLOATVALUE", 0);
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
