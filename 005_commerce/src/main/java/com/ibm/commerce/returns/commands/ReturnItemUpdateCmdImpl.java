package com.ibm.commerce.returns.commands;

import com.ibm.commerce.exception.ECException;

// Return Item Update Command Bean
// Changes Return Item(s) of an existing Return (RMA), named by their
// rmaItemId; the common work is done in ReturnItemBaseCmdImpl.
public class ReturnItemUpdateCmdImpl extends ReturnItemBaseCmdImpl
{
  // Identifier of this command when the RMA's state is set.
  private static final int ME = 2;

  // Controller command switch method.
  // @return false: this is not an Add command.
  protected boolean doAdd()
  {
    return false;
  }

  // Controller command switch method.
  // @return true: this is an Update command.
  protected boolean doUpdate()
  {
    return true;
  }

  // The RMA to change is the one the named Return Items belong to; it is
  // loaded before the common work, which checks each item against it.
  public void performExecute()
    throws ECException
  {
    getUpdateRMA();
    super.performExecute();
  }

  // The command does nothing beyond the common work.
  protected void extendCommand()
    throws ECException
  {
  }

  // Identifier of the concrete command, used when setting the RMA's state.
  protected int getMe()
  {
    return ME;
  }
}
