package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * LISTPRICE.CATENTRY_ID: the catalog entry of a list price (values written as given).
 */
public class ListPriceCatEntIdentifierAttributeInfo extends AttributeInfo
{
        private static ListPriceCatEntIdentifierAttributeInfo singleton = new ListPriceCatEntIdentifierAttributeInfo();

        private ListPriceCatEntIdentifierAttributeInfo()
        {
                super(new TableInfo("LISTPRICE"), "CATENTRY_ID", 0);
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
