package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTRY.MARKFORDELETE: whether a catalog entry is marked for deletion (values written as given).
 */
public class CatEntryMarkfordeleteAttributeInfo extends AttributeInfo
{
        private static CatEntryMarkfordeleteAttributeInfo singleton = new CatEntryMarkfordeleteAttributeInfo();

        private CatEntryMarkfordeleteAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "MARKFORDELETE", 0);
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
