package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRIBUTE.CATENTRY_ID: the catalog entry of a catalog attribute (values written as given).
 */
public class AttributeCatEntIdentifierAttributeInfo extends AttributeInfo
{
        private static AttributeCatEntIdentifierAttributeInfo singleton = new AttributeCatEntIdentifierAttributeInfo();

        private AttributeCatEntIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRIBUTE"), "CATENTRY_ID", 0);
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
