package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTRY.ONAUCTION: whether a catalog entry is on auction (values written as given).
 */
public class CatEntryOnAuctionAttributeInfo extends AttributeInfo
{
        private static CatEntryOnAuctionAttributeInfo singleton = new CatEntryOnAuctionAttributeInfo();

        private CatEntryOnAuctionAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "ONAUCTION", 0);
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
