package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.THUMBNAIL: the thumbnail image of a catalog entry (values quoted).
 */
public class CatEntDescThumbnailAttributeInfo extends AttributeInfo
{
        private static CatEntDescThumbnailAttributeInfo singleton = new CatEntDescThumbnailAttributeInfo();

        private CatEntDescThumbnailAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "THUMBNAIL", Types.VARCHAR);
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
