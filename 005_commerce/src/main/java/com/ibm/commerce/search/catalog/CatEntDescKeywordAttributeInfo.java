package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.KEYWORD: the keywords of a catalog entry (values quoted).
 */
public class CatEntDescKeywordAttributeInfo extends AttributeInfo
{
        private static CatEntDescKeywordAttributeInfo singleton = new CatEntDescKeywordAttributeInfo();

        private CatEntDescKeywordAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "KEYWORD", Types.VARCHAR);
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
