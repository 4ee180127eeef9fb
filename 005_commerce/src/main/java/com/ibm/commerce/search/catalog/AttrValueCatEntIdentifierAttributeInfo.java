package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRVALUE.CATENTRY_ID: the catalog entry of an attribute value (values written as given).
 */
public class AttrValueCatEntIdentifierAttributeInfo extends AttributeInfo
{
        private static AttrValueCatEntIdentifierAttributeInfo singleton = new AttrValueCatEntIdentifierAttributeInfo();

        private AttrValueCatEntIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "CATENTRY_ID", 0);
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
