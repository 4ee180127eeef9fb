package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;

import java.sql.Types;

/************************************************************************
 * OFFERPRICE.CURRENCY: the currency of an offer price (values quoted).
 */
public class OfferPriceCurrencyAttributeInfo extends AttributeInfo
{
        private static OfferPriceCurrencyAttributeInfo singleton = new OfferPriceCurrencyAttributeInfo();

        private OfferPriceCurrencyAttributeInfo()
        {
                super(OfferPriceTableInfo.getSingleton(), "CURRENCY", Types.VARCHAR);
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
