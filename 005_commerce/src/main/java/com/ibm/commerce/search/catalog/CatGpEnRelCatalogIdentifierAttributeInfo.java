package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGPENREL.CATALOG_ID: the catalog of a category entry relation (values written as given).
 */
public class CatGpEnRelCatalogIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGpEnRelCatalogIdentifierAttributeInfo singleton = new CatGpEnRelCatalogIdentifierAttributeInfo();

        private CatGpEnRelCatalogIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGPENREL"), "CATALOG_ID", 0);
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
