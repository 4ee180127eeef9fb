package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * STDPRICEVW.CATENTRY_ID: the catalog entry of a standard price (values written as given).
 */
public class StdPriceVwCatentryIdAttributeInfo extends AttributeInfo
{
        private static StdPriceVwCatentryIdAttributeInfo singleton = new StdPriceVwCatentryIdAttributeInfo();

        private StdPriceVwCatentryIdAttributeInfo()
        {
                super(new TableInfo("STDPRICEVW"), "CATENTRY_ID", 0);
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
