/*
 * Package-private checked exception that keeps only the wrapped exception's toString text.
 */
package com.ibm.wcm.usermanagement;

class PACCopyFailedException extends Exception
{
    PACCopyFailedException(Exception e)
    {
        super(e.toString());
    }

    PACCopyFailedException()
    {
        super();
    }

}
