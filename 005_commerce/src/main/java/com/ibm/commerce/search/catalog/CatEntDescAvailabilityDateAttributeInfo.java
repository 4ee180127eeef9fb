package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

import java.sql.Types;

/************************************************************************
 * CATENTDESC.AVAILABILITYDATE: the availability date of a catalog entry (values quoted).
 */
public class CatEntDescAvailabilityDateAttributeInfo extends AttributeInfo
{
        private static CatEntDescAvailabilityDateAttributeInfo singleton = new CatEntDescAvailabilityDateAttributeInfo();

        private CatEntDescAvailabilityDateAttributeInfo()
        {
                super(new TableInfo("CATENTDESC"), "AVAILABILITYDATE", Types.TIMESTAMP);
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
