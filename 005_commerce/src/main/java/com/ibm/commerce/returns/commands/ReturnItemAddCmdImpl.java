package com.ibm.commerce.returns.commands;

import com.ibm.commerce.exception.ECException;

// Return Item Add Command Bean
// Adds Return Item(s) to a new or an existing Return (RMA), from order items
// or from catalog entries; the common work is done in ReturnItemBaseCmdImpl.
public class ReturnItemAddCmdImpl extends ReturnItemBaseCmdImpl
{
  // Identifier of this command when the RMA's state is set.
  private static final int ME = 1;

  // Controller command switch method.
  // @return true: this is an Add command.
  protected boolean doAdd()
  {
    return true;
  }

  // Controller command switch method.
  // @return false: this is not an Update command.
  protected boolean doUpdate()
  {
    return false;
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
