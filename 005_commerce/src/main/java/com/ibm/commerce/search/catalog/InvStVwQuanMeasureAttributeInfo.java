package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * INVSTVW.QUANTITYMEASURE: the unit of the quantity available in a store (values quoted).
 */
public class InvStVwQuanMeasureAttributeInfo extends AttributeInfo
{
        private static InvStVwQuanMeasureAttributeInfo singleton = new InvStVwQuanMeasureAttributeInfo();

        private InvStVwQuanMeasureAttributeInfo()
        {
                super(new TableInfo("INVSTVW"), "QUANTITYMEASURE", Types.VARCHAR);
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
