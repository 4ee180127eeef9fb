package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTREL.CATRELTYPE_ID: the type of a catalog entry relation (values quoted).
 */
public class CatEntRelTypeAttributeInfo extends AttributeInfo
{
        private static CatEntRelTypeAttributeInfo singleton = new CatEntRelTypeAttributeInfo();

        private CatEntRelTypeAttributeInfo()
        {
                super(new TableInfo("CATENTREL"), "CATRELTYPE_ID", Types.VARCHAR);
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
