package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGROUP.CATGROUP_ID: the identifier of a category (values written as given).
 */
public class CatGroupIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGroupIdentifierAttributeInfo singleton = new CatGroupIdentifierAttributeInfo();

        private CatGroupIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGROUP"), "CATGROUP_ID", 0);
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
