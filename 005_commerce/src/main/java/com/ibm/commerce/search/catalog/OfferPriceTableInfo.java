package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * OFFERPRICE: the prices of the offers of catalog entries, one per
 * currency.
 */
public class OfferPriceTableInfo extends TableInfo
{
        private static OfferPriceTableInfo singleton = new OfferPriceTableInfo();

        private OfferPriceTableInfo()
        {
                super("OFFERPRICE");
        }

        /**
         * Return the only instance.
         * @return TableInfo the table.
         */
        public static TableInfo getSingleton()
        {
                return singleton;
        }
}
