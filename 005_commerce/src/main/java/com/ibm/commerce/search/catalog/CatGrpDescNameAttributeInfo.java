package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATGRPDESC.NAME: the name of a category (values quoted).
 */
public class CatGrpDescNameAttributeInfo extends AttributeInfo
{
        private static CatGrpDescNameAttributeInfo singleton = new CatGrpDescNameAttributeInfo();

        private CatGrpDescNameAttributeInfo()
        {
                super(new TableInfo("CATGRPDESC"), "NAME", Types.VARCHAR);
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
