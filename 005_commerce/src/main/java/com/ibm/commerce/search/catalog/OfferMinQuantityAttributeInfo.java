package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * OFFER.MINIMUMQUANTITY: the smallest quantity an offer is for (values written as given).
 */
public class OfferMinQuantityAttributeInfo extends AttributeInfo
{
        private static OfferMinQuantityAttributeInfo singleton = new OfferMinQuantityAttributeInfo();

        private OfferMinQuantityAttributeInfo()
        {
                super(new TableInfo("OFFER"), "MINIMUMQUANTITY", 0);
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
