package com.ibm.commerce.search.base;

/************************************************************************
 * <code>Debug</code> tells whether the search classes run in a local
 * test, in which they print the queries they build to standard output.
 * A local test is switched on by the system property
 * <code>com.ibm.commerce.search.localTest=true</code>.
 */
public class Debug
{
        private Debug()
        {
        }

        /**
         * Test if this is a local test.
         * @return boolean true if queries are to be printed.
         */
        public static boolean isLocalTest()
        {
                return Boolean.getBoolean("com.ibm.commerce.search.localTest");
        }
}
