package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTRY.ONSPECIAL: whether a catalog entry is on special (values written as given).
 */
public class CatEntryOnSpecialAttributeInfo extends AttributeInfo
{
        private static CatEntryOnSpecialAttributeInfo singleton = new CatEntryOnSpecialAttributeInfo();

        private CatEntryOnSpecialAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "ONSPECIAL", 0);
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
