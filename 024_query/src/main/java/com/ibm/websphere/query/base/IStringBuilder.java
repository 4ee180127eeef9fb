package com.ibm.websphere.query.base;

import java.io.Serializable;

/**
 * This interface provides support for building string representations 
 * of query elements through a callback. 
 *
 */

public interface IStringBuilder extends Serializable {
	
    /**
     * Builds a string. This routine uses a callback that contains methods 
     * to build the string. The callback can be used to be recursive, 
     * by calling the various buildXXX() methods of the interface 
     * implementing this method.
     * <p> 
     * The call to <code>buildString()</code> should 
     * call the appropriate method in the interface passed as a 
     * parameter using <code>this</code>.
     * </p>
     *
     * @param builder The callback used to recursively build the string.
     * @return String - The string to build.
     * @throws QueryException
     */
    public String buildString(ISelectQueryCallback builder) throws QueryException;

}
