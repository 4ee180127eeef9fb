package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRVALUE.INTEGERVALUE: the integer value of an attribute value (values written as given).
 */
public class AttrValueIntegerValueAttributeInfo extends AttributeInfo
{
        private static AttrValueIntegerValueAttributeInfo singleton = new AttrValueIntegerValueAttributeInfo();

        private AttrValueIntegerValueAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "INTEGERVALUE", 0);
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
