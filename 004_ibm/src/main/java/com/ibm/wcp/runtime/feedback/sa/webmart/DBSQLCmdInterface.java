/*
 * Contract every Web Mart SQL command meets: execute does the database work and may fail with
 * DBSQLCmdException, and execution attributes are a long flag set read and updated between runs.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public interface DBSQLCmdInterface
{

   /**
    * This method will perform the operation.
    *
    * @throws DBSQLCmdException if an unexpected error occurs.
    */
   public void execute() throws DBSQLCmdException;


   /**
    * Gets the current execution attributes.
    *
    * @return the current execution attributes.
    */
   public long getExecutionAttributes();


   /**
    * Sets the current execution attributes for this command.
    *
    * @param executionFlags the new attributes to be used by this command.
    */
   public void setExecutionAttributes(long executionFlags);
}
