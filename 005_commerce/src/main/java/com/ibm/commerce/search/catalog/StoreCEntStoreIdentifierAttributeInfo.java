package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * STORECENT.STORE_ID: the store a catalog entry is sold in (values written as given).
 */
public class StoreCEntStoreIdentifierAttributeInfo extends AttributeInfo
{
        private static StoreCEntStoreIdentifierAttributeInfo singleton = new StoreCEntStoreIdentifierAttributeInfo();

        private StoreCEntStoreIdentifierAttributeInfo()
        {
                super(new TableInfo("STORECENT"), "STORE_ID", 0);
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
