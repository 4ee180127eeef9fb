package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTRY.CATENTTYPE_ID: the type of a catalog entry (values quoted).
 */
public class CatEntryTypeAttributeInfo extends AttributeInfo
{
        private static CatEntryTypeAttributeInfo singleton = new CatEntryTypeAttributeInfo();

        private CatEntryTypeAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "CATENTTYPE_ID", Types.VARCHAR);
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
