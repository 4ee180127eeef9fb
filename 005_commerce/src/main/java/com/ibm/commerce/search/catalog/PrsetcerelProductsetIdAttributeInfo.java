package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * PRSETCEREL.PRODUCTSET_ID: the product set of a product set relation (values written as given).
 */
public class PrsetcerelProductsetIdAttributeInfo extends AttributeInfo
{
        private static PrsetcerelProductsetIdAttributeInfo singleton = new PrsetcerelProductsetIdAttributeInfo();

        private PrsetcerelProductsetIdAttributeInfo()
        {
                super(new TableInfo("PRSETCEREL"), "PRODUCTSET_ID", 0);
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
