package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTREL.CATENTRY_ID_CHILD: the child of a catalog entry relation (values written as given).
 */
public class CatEntRelChildIdentifierAttributeInfo extends AttributeInfo
{
        private static CatEntRelChildIdentifierAttributeInfo singleton = new CatEntRelChildIdentifierAttributeInfo();

        private CatEntRelChildIdentifierAttributeInfo()
        {
                super(new TableInfo("CATENTREL"), "CATENTRY_ID_CHILD", 0);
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
