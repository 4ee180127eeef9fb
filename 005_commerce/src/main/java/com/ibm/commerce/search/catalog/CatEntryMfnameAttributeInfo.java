package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTRY.MFNAME: the manufacturer of a catalog entry (values quoted).
 */
public class CatEntryMfnameAttributeInfo extends AttributeInfo
{
        private static CatEntryMfnameAttributeInfo singleton = new CatEntryMfnameAttributeInfo();

        private CatEntryMfnameAttributeInfo()
        {
                super(new TableInfo("CATENTRY"), "MFNAME", Types.VARCHAR);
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
