package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * PRSETCEREL.CATENTRY_ID: the catalog entry of a product set relation (values written as given).
 */
public class PrsetcerelCatEntIdentifierAttributeInfo extends AttributeInfo
{
        private static PrsetcerelCatEntIdentifierAttributeInfo singleton = new PrsetcerelCatEntIdentifierAttributeInfo();

        private PrsetcerelCatEntIdentifierAttributeInfo()
        {
                super(new TableInfo("PRSETCEREL"), "CATENTRY_ID", 0);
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
