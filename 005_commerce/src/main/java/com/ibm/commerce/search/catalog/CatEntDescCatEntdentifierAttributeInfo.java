package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTDESC.CATENTRY_ID: the catalog entry of a description (values written as given).
 */
public class CatEntDescCatEntdentifierAttributeInfo extends AttributeInfo
{
        private static CatEntDescCatEntdentifierAttributeInfo singleton = new CatEntDescCatEntdentifierAttributeInfo();

        private CatEntDescCatEntdentifierAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "CATENTRY_ID", 0);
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
