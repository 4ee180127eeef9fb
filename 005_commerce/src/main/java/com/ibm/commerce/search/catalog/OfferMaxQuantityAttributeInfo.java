package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * OFFER.MAXIMUMQUANTITY: the largest quantity an offer is for (values written as given).
 */
public class OfferMaxQuantityAttributeInfo extends AttributeInfo
{
        private static OfferMaxQuantityAttributeInfo singleton = new OfferMaxQuantityAttributeInfo();

        private OfferMaxQuantityAttributeInfo()
        {
                super(new TableInfo("OFFER"), "MAXIMUMQUANTITY", 0);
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
