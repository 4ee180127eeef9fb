package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTRY.CATENTRY_ID: the identifier of a catalog entry (values written as given).
 */
public class CatEntryIdentifierAttributeInfo extends AttributeInfo
{
        private static CatEntryIdentifierAttributeInfo singleton = new CatEntryIdentifierAttributeInfo();

        private CatEntryIdentifierAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "CATENTRY_ID", 0);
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
