/*
 * Declares lock-command callbacks: access to the raw writer and a modify-confirmation signal.
 */
package com.ibm.wcm.commands.response;

import java.io.PrintWriter;

public interface LockResponse extends Response
{
    public PrintWriter getWriter();
    public void setConfirmModify();
}
