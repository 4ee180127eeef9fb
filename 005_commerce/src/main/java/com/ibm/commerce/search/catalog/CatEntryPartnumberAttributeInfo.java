package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTRY.PARTNUMBER: the part number of a catalog entry (values quoted).
 */
public class CatEntryPartnumberAttributeInfo extends AttributeInfo
{
        private static CatEntryPartnumberAttributeInfo singleton = new CatEntryPartnumberAttributeInfo();

        private CatEntryPartnumberAttributeInfo()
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
