package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTRY.MFPARTNUMBER: the manufacturer part number of a catalog entry (values quoted).
 */
public class CatEntryMFPartnumberAttributeInfo extends AttributeInfo
{
        private static CatEntryMFPartnumberAttributeInfo singleton = new CatEntryMFPartnumberAttributeInfo();

        private CatEntryMFPartnumberAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "MFPARTNUMBER", Types.VARCHAR);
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
