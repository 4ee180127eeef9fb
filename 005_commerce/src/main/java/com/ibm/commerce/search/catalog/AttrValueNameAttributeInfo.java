package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * ATTRVALUE.NAME: the text of an attribute value (values quoted).
 */
public class AttrValueNameAttributeInfo extends AttributeInfo
{
        private static AttrValueNameAttributeInfo singleton = new AttrValueNameAttributeInfo();

        private AttrValueNameAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "NAME", Types.VARCHAR);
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
