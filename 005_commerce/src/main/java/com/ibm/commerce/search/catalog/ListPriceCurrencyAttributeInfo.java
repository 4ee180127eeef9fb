package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * LISTPRICE.CURRENCY: the currency of a list price (values quoted).
 */
public class ListPriceCurrencyAttributeInfo extends AttributeInfo
{
        private static ListPriceCurrencyAttributeInfo singleton = new ListPriceCurrencyAttributeInfo();

        private ListPriceCurrencyAttributeInfo()
        {
                super(new TableInfo("LISTPRICE"), "CURRENCY", Types.VARCHAR);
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
