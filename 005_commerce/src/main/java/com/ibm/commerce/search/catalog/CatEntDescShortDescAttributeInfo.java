package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.SHORTDESCRIPTION: the short description of a catalog entry (values quoted).
 */
public class CatEntDescShortDescAttributeInfo extends AttributeInfo
{
        private static CatEntDescShortDescAttributeInfo singleton = new CatEntDescShortDescAttributeInfo();

        private CatEntDescShortDescAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "SHORTDESCRIPTION", Types.VARCHAR);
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
