package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * ATTRIBUTE.NAME: the name of a catalog attribute (values quoted).
 */
public class AttributeNameAttributeInfo extends AttributeInfo
{
        private static AttributeNameAttributeInfo singleton = new AttributeNameAttributeInfo();

        private AttributeNameAttributeInfo()
        {
                super(new TableInfo("ATTRIBUTE"), "NAME", Types.VARCHAR);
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
