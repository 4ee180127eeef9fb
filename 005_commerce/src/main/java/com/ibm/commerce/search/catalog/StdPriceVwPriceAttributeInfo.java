package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * STDPRICEVW.PRICE: the standard price of a catalog entry (values written as given).
 */
public class StdPriceVwPriceAttributeInfo extends AttributeInfo
{
        private static StdPriceVwPriceAttributeInfo singleton = new StdPriceVwPriceAttributeInfo();

        private StdPriceVwPriceAttributeInfo()
        {
                super(new TableInfo("STDPRICEVW"), "PRICE", 0);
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
