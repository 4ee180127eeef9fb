package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * TRADEPOSCN.TYPE: the type of a trading position container (values written as given).
 */
public class TradeposcnTypeAttributeInfo extends AttributeInfo
{
        private static TradeposcnTypeAttributeInfo singleton = new TradeposcnTypeAttributeInfo();

        private TradeposcnTypeAttributeInfo()
        {
                super(new TableInfo("TRADEPOSCN"), "TYPE", 0);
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
