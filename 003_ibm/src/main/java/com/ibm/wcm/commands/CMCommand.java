/*
 * Contract every content-management command follows: setup, a factory for its Response, execution
 * against that response, and name, access, exclusivity and lock properties set by whoever runs it.
 * WRITE and LOCK_WORKSPACE share the character 'w'. The two sets are therefore told apart only by
 * which property holds them.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public interface CMCommand
{
	public static final char READ				= 'r';
	public static final char WRITE				= 'w';
	
	public static final char LOCK_WORKSPACE		= 'w';
	public static final char LOCK_EDITION		= 'e';
	public static final char LOCK_BOTH			= 'b';
	
	public void init( Hashtable parameters );
	public Response createResponseObject( Hashtable parameters, PrintWriter writer );
	public void execute( Hashtable parameters, Response responseIn ) throws IOException;
	
	public String getCommandName();
	public void setCommandName( String commandName );
	
	public char getAccess();
	public void setAccess( char v );
	
	public boolean isExclusive();
	public void setExclusive( boolean v );
	
	public char getLockValue();
	public void setLockValue( char v );
}
