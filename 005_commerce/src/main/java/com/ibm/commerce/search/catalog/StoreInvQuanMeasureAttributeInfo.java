package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * STOREINV.QUANTITYMEASURE: the unit of a store inventory quantity (values quoted).
 */
public class StoreInvQuanMeasureAttributeInfo extends AttributeInfo
{
        private static StoreInvQuanMeasureAttributeInfo singleton = new StoreInvQuanMeasureAttributeInfo();

        private StoreInvQuanMeasureAttributeInfo()
        {
                super(new TableInfo("STOREINV"), "QUANTITYMEASURE", Types.VARCHAR);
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
