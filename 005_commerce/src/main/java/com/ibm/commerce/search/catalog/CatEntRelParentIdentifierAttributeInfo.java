package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTREL.CATENTRY_ID_PARENT: the parent of a catalog entry relation (values written as given).
 */
public class CatEntRelParentIdentifierAttributeInfo extends AttributeInfo
{
        private static CatEntRelParentIdentifierAttributeInfo singleton = new CatEntRelParentIdentifierAttributeInfo();

        private CatEntRelParentIdentifierAttributeInfo()
        {
                super(new TableInfo("CATENTREL"), "CATENTRY_ID_PARENT", 0);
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
