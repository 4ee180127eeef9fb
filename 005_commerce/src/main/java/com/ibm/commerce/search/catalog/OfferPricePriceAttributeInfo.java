package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;

/************************************************************************
 * OFFERPRICE.PRICE: the price of an offer (values written as given).
 */
public class OfferPricePriceAttributeInfo extends AttributeInfo
{
        private static OfferPricePriceAttributeInfo singleton = new OfferPricePriceAttributeInfo();

        private OfferPricePriceAttributeInfo()
        {
                super(OfferPriceTableInfo.getSingleton(), "PRICE", 0);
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
