package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATGRPDESC.LONGDESCRIPTION: the long description of a category (values quoted).
 */
public class CatGrpDescLongDescAttributeInfo extends AttributeInfo
{
        private static CatGrpDescLongDescAttributeInfo singleton = new CatGrpDescLongDescAttributeInfo();

        private CatGrpDescLongDescAttributeInfo()
        {
                super(new TableInfo("CATGRPDESC"), "LONGDESCRIPTION", Types.VARCHAR);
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
