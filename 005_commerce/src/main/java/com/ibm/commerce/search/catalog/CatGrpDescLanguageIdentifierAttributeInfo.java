package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * CATGRPDESC.LANGUAGE_ID: the language of a category description (values written as given).
 */
public class CatGrpDescLanguageIdentifierAttributeInfo extends AttributeInfo
{
        private static CatGrpDescLanguageIdentifierAttributeInfo singleton = new CatGrpDescLanguageIdentifierAttributeInfo();

        private CatGrpDescLanguageIdentifierAttributeInfo()
        {
                super(new TableInfo("CATGRPDESC"), "LANGUAGE_ID", 0);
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
