package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRVALUE.LANGUAGE_ID: the language of an attribute value (values written as given).
 */
public class AttrValueLanguageIdentifierAttributeInfo extends AttributeInfo
{
        private static AttrValueLanguageIdentifierAttributeInfo singleton = new AttrValueLanguageIdentifierAttributeInfo();

        private AttrValueLanguageIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRVALUE"), "LANGUAGE_ID", 0);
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
