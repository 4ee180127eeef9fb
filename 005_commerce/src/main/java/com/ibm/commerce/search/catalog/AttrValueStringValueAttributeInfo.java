package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * ATTRVALUE.STRINGVALUE: the string value of an attribute value (values quoted).
 */
public class AttrValueStringValueAttributeInfo extends AttributeInfo
{
        private static AttrValueStringValueAttributeInfo singleton = new AttrValueStringValueAttributeInfo();

        private AttrValueStringValueAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "STRINGVALUE", Types.VARCHAR);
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
