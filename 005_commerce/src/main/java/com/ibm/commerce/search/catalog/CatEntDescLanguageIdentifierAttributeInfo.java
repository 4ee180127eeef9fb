package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATENTDESC.LANGUAGE_ID: the language of a catalog entry description (values written as given).
 */
public class CatEntDescLanguageIdentifierAttributeInfo extends AttributeInfo
{
        private static CatEntDescLanguageIdentifierAttributeInfo singleton = new CatEntDescLanguageIdentifierAttributeInfo();

        private CatEntDescLanguageIdentifierAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "LANGUAGE_ID", 0);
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
