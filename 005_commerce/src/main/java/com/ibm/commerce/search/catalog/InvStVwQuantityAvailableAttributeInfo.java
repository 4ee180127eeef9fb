package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * INVSTVW.QUANTITYAVAILABLE: the quantity of a catalog entry available in a store (values written as given).
 */
public class InvStVwQuantityAvailableAttributeInfo extends AttributeInfo
{
        private static InvStVwQuantityAvailableAttributeInfo singleton = new InvStVwQuantityAvailableAttributeInfo();

        private InvStVwQuantityAvailableAttributeInfo()
        {
                super(new TableInfo("INVSTVW"), "QUANTITYAVAILABLE", 0);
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
