package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGPENREL.CATENTRY_ID: the catalog entry of a category entry relation (values written as given).
 */
public class CatGpEnRelCatEntIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGpEnRelCatEntIdentifierAttributeInfo singleton = new CatGpEnRelCatEntIdentifierAttributeInfo();

        private CatGpEnRelCatEntIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGPENREL"), "CATENTRY_ID", 0);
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
