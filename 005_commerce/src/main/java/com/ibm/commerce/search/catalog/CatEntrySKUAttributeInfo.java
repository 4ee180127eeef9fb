package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTRY.PARTNUMBER: the SKU (part number) of a catalog entry (values quoted).
 */
public class CatEntrySKUAttributeInfo extends AttributeInfo
{
        private static CatEntrySKUAttributeInfo singleton = new CatEntrySKUAttributeInfo();

        private CatEntrySKUAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "PARTNUMBER", Types.VARCHAR);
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
