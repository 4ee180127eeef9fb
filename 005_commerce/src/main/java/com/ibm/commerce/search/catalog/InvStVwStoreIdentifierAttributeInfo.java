package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * INVSTVW.STORE_ID: the store of an available quantity (values written as given).
 */
public class InvStVwStoreIdentifierAttributeInfo extends AttributeInfo
{
        private static InvStVwStoreIdentifierAttributeInfo singleton = new InvStVwStoreIdentifierAttributeInfo();

        private InvStVwStoreIdentifierAttributeInfo()
        {
                super(new TableInfo("INVSTVW"), "STORE_ID", 0);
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
