package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGPENREL.CATGROUP_ID: the category of a category entry relation (values written as given).
 */
public class CatGpEnRelCatGpIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGpEnRelCatGpIdentifierAttributeInfo singleton = new CatGpEnRelCatGpIdentifierAttributeInfo();

        private CatGpEnRelCatGpIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGPENREL"), "CATGROUP_ID", 0);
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
