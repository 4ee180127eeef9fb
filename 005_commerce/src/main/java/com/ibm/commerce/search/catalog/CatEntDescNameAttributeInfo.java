package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.NAME: the name of a catalog entry (values quoted).
 */
public class CatEntDescNameAttributeInfo extends AttributeInfo
{
        private static CatEntDescNameAttributeInfo singleton = new CatEntDescNameAttributeInfo();

        private CatEntDescNameAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "NAME", Types.VARCHAR);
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
