package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * LISTPRICE.LISTPRICE: the list price of a catalog entry (values written as given).
 */
public class ListPriceAttributeInfo extends AttributeInfo
{
        private static ListPriceAttributeInfo singleton = new ListPriceAttributeInfo();

        private ListPriceAttributeInfo()
        {
                super(new TableInfo("LISTPRICE"), "LISTPRICE", 0);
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
