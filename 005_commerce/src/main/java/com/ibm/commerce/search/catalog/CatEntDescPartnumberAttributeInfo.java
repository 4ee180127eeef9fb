package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.PARTNUMBER: the part number shown with a catalog entry description (values quoted).
 */
public class CatEntDescPartnumberAttributeInfo extends AttributeInfo
{
        private static CatEntDescPartnumberAttributeInfo singleton = new CatEntDescPartnumberAttributeInfo();

        private CatEntDescPartnumberAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "PARTNUMBER", Types.VARCHAR);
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
