package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * STOREINV.QUANTITY: the inventory quantity of a catalog entry in a store (values written as given).
 */
public class StoreInvQuantityAttributeInfo extends AttributeInfo
{
        private static StoreInvQuantityAttributeInfo singleton = new StoreInvQuantityAttributeInfo();

        private StoreInvQuantityAttributeInfo()
        {
                super(new TableInfo("STOREINV"), "QUANTITY", 0);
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
