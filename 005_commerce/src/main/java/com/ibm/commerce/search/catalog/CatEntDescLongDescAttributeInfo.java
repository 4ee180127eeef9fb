package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.LONGDESCRIPTION: the long description of a catalog entry (values quoted).
 */
public class CatEntDescLongDescAttributeInfo extends AttributeInfo
{
        private static CatEntDescLongDescAttributeInfo singleton = new CatEntDescLongDescAttributeInfo();

        private CatEntDescLongDescAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "LONGDESCRIPTION", Types.VARCHAR);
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
