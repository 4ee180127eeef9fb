package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGRPDESC.CATGROUP_ID: the category of a category description (values written as given).
 */
public class CatGrpDescIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGrpDescIdentifierAttributeInfo singleton = new CatGrpDescIdentifierAttributeInfo();

        private CatGrpDescIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGRPDESC"), "CATGROUP_ID", 0);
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
