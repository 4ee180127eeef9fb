package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * STDPRICEVW.CURRENCY: the currency of a standard price (values quoted).
 */
public class StdPriceVwCurrencyAttributeInfo extends AttributeInfo
{
        private static StdPriceVwCurrencyAttributeInfo singleton = new StdPriceVwCurrencyAttributeInfo();

        private StdPriceVwCurrencyAttributeInfo()
        {
                super(new TableInfo("STDPRICEVW"), "CURRENCY", Types.VARCHAR);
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
