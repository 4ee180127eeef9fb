/*
 * Base for commands that keeps the four properties of the command interface in plain fields with
 * getters and setters. init, createResponseObject and execute are left abstract for each subclass.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public abstract class CMCommandAdapter implements CMCommand
{
	static private final String
		copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
		
	protected String commandName;
	protected char accessFlag;
	protected boolean exclusive;
	protected char lockFlag;

	public abstract void init( Hashtable parameters );
	public abstract Response createResponseObject( Hashtable parameters, PrintWriter writer );
	public abstract void execute( Hashtable parameters, Response response ) throws IOException;

	public String getCommandName() { return this.commandName; }
	public void setCommandName( String commandName ) { this.commandName = commandName; }

	public char getAccess() { return this.accessFlag; }
	public void setAccess( char v ) { this.accessFlag = v; }

	public boolean isExclusive() { return this.exclusive; }
	public void setExclusive( boolean v ) { this.exclusive = v; }

	public char getLockValue() { return this.lockFlag; }
	public void setLockValue( char v ) { this.lockFlag = v; }
}
