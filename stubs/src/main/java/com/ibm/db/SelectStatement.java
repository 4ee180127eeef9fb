/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): a select statement bean,
 * whose result rows are read after execute() through getResult().
 */
package com.ibm.db;

public class SelectStatement extends SQLStatement {

    private SelectResult result;

    /** The rows of the last execute(), on the first row; null before it. */
    public SelectResult getResult() {
        return result;
    }

    void resultReady(SelectResult result) {
        this.result = result;
    }
}
