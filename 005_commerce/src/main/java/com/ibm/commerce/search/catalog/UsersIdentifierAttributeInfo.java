package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.TableInfo;

/************************************************************************
 * USERS.USERS_ID: the identifier of a user (values written as given).
 */
public class UsersIdentifierAttributeInfo extends AttributeInfo
{
        private static UsersIdentifierAttributeInfo singleton = new UsersIdentifierAttributeInfo();

        private UsersIdentifierAttributeInfo()
        {
                super(new TableInfo("USERS"), "USERS_ID", 0);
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
