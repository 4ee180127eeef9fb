package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTRY.BUYABLE: whether a catalog entry can be bought (values written as given).
 */
public class CatEntryBuyableAttributeInfo extends AttributeInfo
{
        private static CatEntryBuyableAttributeInfo singleton = new CatEntryBuyableAttributeInfo();

        private CatEntryBuyableAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "BUYABLE", 0);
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
