package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * ATTRIBUTE.LANGUAGE_ID: the language of a catalog attribute (values written as given).
 */
public class AttributeLanguageIdentifierAttributeInfo extends AttributeInfo
{
        private static AttributeLanguageIdentifierAttributeInfo singleton = new AttributeLanguageIdentifierAttributeInfo();

        private AttributeLanguageIdentifierAttributeInfo()
        {
                super(new TableInfo("ATTRIBUTE"), "LANGUAGE_ID", 0);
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
