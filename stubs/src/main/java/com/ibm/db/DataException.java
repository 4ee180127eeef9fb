/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): the checked exception every
 * data-access call throws when the database refuses it or a row or column is not there.
 */
package com.ibm.db;

public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
