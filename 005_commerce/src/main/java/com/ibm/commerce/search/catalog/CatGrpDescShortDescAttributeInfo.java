package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATGRPDESC.SHORTDESCRIPTION: the short description of a category (values quoted).
 */
public class CatGrpDescShortDescAttributeInfo extends AttributeInfo
{
        private static CatGrpDescShortDescAttributeInfo singleton = new CatGrpDescShortDescAttributeInfo();

        private CatGrpDescShortDescAttributeInfo()
        {
                super(new TableInfo("CATGRPDESC"), "SHORTDESCRIPTION", Types.VARCHAR);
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
