package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTDESC.PUBLISHED: whether a catalog entry description is published (values written as given).
 */
public class CatEntDescPublishedAttributeInfo extends AttributeInfo
{
        private static CatEntDescPublishedAttributeInfo singleton = new CatEntDescPublishedAttributeInfo();

        private CatEntDescPublishedAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "PUBLISHED", 0);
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
