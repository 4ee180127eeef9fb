package com.ibm.wcm.utils;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.CMCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class regulates access to resources in the workspace for commands that are executed by 
 * the command framework.
 * </p><p>
 * This implementation of the class is Singleton, since it must be able to exchange data among
 * clients.
 * </p><p>
 * For either implementation, the model is to send a request for execution permission, and, 
 * once execution is complete, to send a message to remove the command from the permissions
 * validation table. The execution permission is an executionId.
 * </p><p>
 * Two implementations of this class are provided for first, single-server (unclustered) 
 * environments using synchronized methods, and second, clustered servers communicating with 
 * a relational database. GlobalSettings.bClusterEnabled selects the implementation used.
 */
public class WCMSemaphore {
  private static final String copyright =
    "Licensed Materials - Property of Example Corp.\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Example Corp. 2003";

  // the rows in WCPCMDACT represent the active commands.
  // access to them is serialized by locking the row in WCPSEMAPHORE.
  private static final String lockSQLString = "UPDATE WCPSEMAPHORE SET LOCKSTATE='1' WHERE (ID='cmdact' AND LOCKSTATE='0')";

  private static final String selectSQLString = "SELECT ID, PROJECTID, WORKSPACE, EDITION, CMDNAME, CMDACCESS, CMDEXCLV, CMDLOCK, CMDSTART FROM WCPCMDACT WHERE ( PROJECTID=? ) AND ( WORKSPACE=? ) AND ( EDITION=? )";

  private static final String insertSQLString = "INSERT INTO WCPCMDACT ( RUNSYSTEM, ID, PROJECTID, WORKSPACE, EDITION, CMDNAME, CMDACCESS, CMDEXCLV, CMDLOCK, CMDSTART ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

  private static final String deleteSQLString = "DELETE FROM WCPCMDACT WHERE RUNSYSTEM=? AND ID=?";

  // true when running in a cluster
  protected boolean bClusterSystem;

  //Hashtable of running commands
  protected Hashtable commands;

  /**
   * Written into RUNSYSTEM; defaulted to "A" and cut to 32 characters before any insert.
   */
  protected String serverName;

  /**
   * The connection holding the uncommitted rows of the commands active on this
   * server.  It is replaced by refreshConnection() and set to null once no
   * commands remain active.
   */
  protected Connection currentConn = null;

  /**
   * Created lazily under the class lock in getInstance.
   */
  private static WCMSemaphore theInstance = null;

/**
 * Constructor
 */
private WCMSemaphore() {
	super();
	// The cluster flag is read once, so changing it later does not switch the implementation.
	this.bClusterSystem = GlobalSettings.bClusterEnabled;
	this.commands = new Hashtable();
}

/**
 * To get an instance of the class.  This implementation regulates access
 * to the hashtable for the server. 
 */
public static synchronized WCMSemaphore getInstance() {
  if (theInstance == null) {
    theInstance = new WCMSemaphore();
  }
  return theInstance;
}

public void setServerName(String serverName) {
	this.serverName = serverName;
}
/**
 * Get an execution ID that may be used to remove a command from the lock file
 * after processing it. A zero execution Id indicates that the command was not
 * permitted to run.
 *
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @param command the CMCommand amin to execute
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#setCommandComplete
 */
public long getExecutePermission(String projectId, String workspace, String edition, CMCommand command) {
	return this.getExecutePermission(projectId, workspace, edition, command, null);
}

/**
 * Get an execution ID that may be used to remove a command from the lock file
 * after processing it. A zero execution Id indicates that the command was not
 * permitted to run.
 *
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @param command the CMCommand amin to execute
 * @param overrideParms A Hashtable containing values which should override default values in the command object
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#setCommandComplete
 */
public long getExecutePermission(String projectId, String workspace, String edition, CMCommand command, Hashtable overrideParms) {
	// some defaults
	char readwrite = command.getAccess();
	boolean bExclusive = command.isExclusive();
	char lock = command.getLockValue();

	String chk = null;

	// override defaults as indicated
	if (overrideParms != null) {
		// Only the first character of each override is used; an empty or missing value keeps the
		// command's default.
		chk = (String) overrideParms.get("readwrite");
		if (chk != null && chk.length() > 0) {
			readwrite = chk.charAt(0);
		}
		chk = (String) overrideParms.get("exclusive");
		if (chk != null && chk.length() > 0) {
			// This also changes the command object itself, not only this request.
			if (chk.equalsIgnoreCase("y"))
				command.setExclusive(true);
			else
				command.setExclusive(false);
			bExclusive = chk.equalsIgnoreCase("y");
		}
		chk = (String) overrideParms.get("lockedition");
		if (chk != null && chk.length() > 0) {
			lock = chk.charAt(0);
		}
	}
	
	// With edition locking the edition takes the place of the workspace, so commands on any
	// workspace of that edition share one key.
	if (lock == 'e') {
		workspace = edition;
	}

	long executionId = 0;

	if (bClusterSystem) {
		executionId = getExecutePermission1(projectId, workspace, edition, command, lock, readwrite, bExclusive);
	} else {
		executionId = getExecutePermission2(projectId, workspace, edition, command, lock, readwrite, bExclusive);
	}
	
	return executionId;
}
/**
 * Get an execution ID that may be used to remove a command from the lock file
 * after processing it. A zero execution Id indicates that the command was not
 * permitted to run.
 *
 * This implementation uses a relational database to communicate the permission and
 * commands executing across servers.
 *
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @param command the CMCommand amin to execute
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#setCommandComplete
 */
private long getExecutePermission1(String projectId, String workspace, String edition, CMCommand command, char lock, char readwrite, boolean bExclusive) {
	boolean canExecute = true;
	long executionId = 0;

	// obtain the lock object
	Object lockObj = this.obtainLock("cmdact");
	// Zero means the database lock was busy or could not be taken, i.e. the command is refused.
	if (lockObj == null)
		return 0;

	try {
		StringBuffer logName = new StringBuffer();

		logName.append(projectId);
		logName.append("_");
		logName.append(workspace);
		logName.append("_");
		logName.append(edition);
		String keyString = logName.toString();

		logName.append("_");
		logName.append(command.getCommandName());

		// get running commands within that project/edition/workspace
		Hashtable[] runningCommands = this.getRunningCommands1(projectId, workspace, edition);

		// check requested execution permission against each active command to determine if execution is ok
		canExecute = this.checkAgainstCommands(runningCommands, readwrite, bExclusive, lock, logName.toString());

		if (canExecute) {
			// Rows of this server are inserted again on the new connection so they remain visible
			// to the other servers.
			this.refreshConnection();	// must get a new connection to read the commands of other servers

			// get running commands within that project/edition/workspace
			runningCommands = this.getRunningCommands2(projectId, workspace, edition);

			// check requested execution permission against each active command to determine if execution is ok
			canExecute = runningCommands != null && this.currentConn != null && this.checkAgainstCommands(runningCommands, readwrite, bExclusive, lock, logName.toString());
		}

		if (canExecute) {
			// command passed - we can execute
			executionId = System.currentTimeMillis();
			while (this.commands.containsKey("" + executionId)) executionId++;

			// add our new command to track
			Hashtable activeCmd = new Hashtable();
			activeCmd.put("keyString", keyString);
			activeCmd.put("projectId", projectId);
			activeCmd.put("workspace", workspace);
			activeCmd.put("edition", edition);
			activeCmd.put("cmdname", command.getCommandName());
			activeCmd.put("access", "" + readwrite);
			activeCmd.put("exclusive", bExclusive? "y" : "n");
			activeCmd.put("lock", "" + lock);
			this.addActiveCommand(executionId, activeCmd);
			if (!this.commands.containsKey("" + executionId)) executionId = 0;
			Logger.trace("WCMSemaphore", "getExecutePermission1()", keyString);
		}
	} finally {
		// release the lock object
		this.releaseLock(lockObj);
	}
	
	return executionId;
}
/**
 * Get an execution ID that may be used to remove a command from the lock file
 * after processing it. A zero execution Id indicates that the command was not
 * permitted to run.
 *
 * This implementation is to be used for a single server only installation.  It uses
 * simple synchronization to communicate between threads within the JVM.
 *
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @param command the CMCommand amin to execute
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#setCommandComplete
 */
private synchronized long getExecutePermission2(String projectId, String workspace, String edition, CMCommand command, char lock, char readwrite, boolean bExclusive) {
	boolean canExecute = true;
	long executionId = 0;

	StringBuffer logName = new StringBuffer();

	logName.append(projectId);
	logName.append("_");
	logName.append(workspace);
	logName.append("_");
	logName.append(edition);
	String keyString = logName.toString();

	logName.append("_");
	logName.append(command.getCommandName());

	// get running commands within that project/edition/workspace
	Hashtable[] runningCommands = this.getRunningCommands1(projectId, workspace, edition);

	// check requested execution permission against each active command to determine if execution is ok
	canExecute = this.checkAgainstCommands(runningCommands, readwrite, bExclusive, lock, logName.toString());

	if (canExecute) {
		// command passed - we can execute
		executionId = System.currentTimeMillis();
		while (this.commands.containsKey("" + executionId)) executionId++;

		// add our new command to track
		Hashtable activeCmd = new Hashtable();
		activeCmd.put("keyString", keyString);
		activeCmd.put("projectId", projectId);
		activeCmd.put("workspace", workspace);
		activeCmd.put("edition", edition);
		activeCmd.put("cmdname", command.getCommandName());
		activeCmd.put("access", "" + readwrite);
		activeCmd.put("exclusive", bExclusive? "y" : "n");
		activeCmd.put("lock", "" + lock);
		this.commands.put("" + executionId, activeCmd);

		Logger.trace("WCMSemaphore", "getExecutePermission2()", keyString);
	}
	
	return executionId;
}
/**
 * Store command completion that causes the command lock to be removed from the database
 * file.
 *
 * @param executionId the permission key retrieved from the access permission request
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
public void setCommandComplete(long executionId) {
	if (bClusterSystem) {
		this.setCommandComplete1(executionId);
	} else {
		this.setCommandComplete2(executionId);
	}
}
/**
 * Store command completion that causes the command lock to be removed from relational
 * database table file.
 *
 * @param executionId the permission key retrieved from the access permission request
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
private void setCommandComplete1(long executionId) {
	// obtain the lock object
	Object lockObj = this.obtainLock("cmdact");
	try {
		this.removeActiveCommand(executionId);
	} finally {
		this.releaseLock(lockObj);	// release the lock object
	}

	Logger.trace("WCMSemaphore", "setCommandComplete1()", "" + executionId);
}
/**
 * Store command completion that causes the command to be removed from the table of
 * running commands.
 *
 * @param executionId the permission key retrieved from the access permission request
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
private synchronized void setCommandComplete2(long executionId) {
	this.commands.remove("" + executionId);
	Logger.trace("WCMSemaphore", "setCommandComplete2()", "" + executionId);
}
/**
 * Check a local version of running commands for agreement with the access requested
 * at time of execution request
 *
 * @param runningCommands An array of Hashtable objects containing the access data for 
 *   the running commands
 * @param readwrite the char 'r' or 'w' for access of the incoming command
 * @param bExclusive true if the incoming command is exclusive in its resource access
 * @param lock the value from the locked field for the command
 * @param logName the identification string to be used for logging errors
 * @see com.ibm.wcm.commands.CMCommand
 */
protected boolean checkAgainstCommands(Hashtable[] runningCommands, char readwrite, boolean bExclusive, char lock, String logName) {
	boolean canExecute = true;

	// A shared request fails only when any running command is exclusive, whatever its access.
	if (!bExclusive) {
		// another command cannot have exclusiveness in this situ
		for(int i=0; i < runningCommands.length; i++) {
			Hashtable activeCmd = runningCommands[i];
			if (((String) activeCmd.get("exclusive")).equals("y")) {
				canExecute = false;
				// Sets the index to the end to stop the loop after the first conflict.
				i = runningCommands.length;
				Logger.trace("WCMSemaphore", "getExecutePermission()", "failed to get lock for: " + logName);
				Logger.trace("WCMSemaphore", "getExecutePermission()", "nonexclusive-write command, other commands exclusive");
			}
		}
	} else if (readwrite == 'w' && runningCommands.length > 0) {
		// write access and exclusive - no other commands
		canExecute = false;
		Logger.trace("WCMSemaphore", "getExecutePermission()", "failed to get lock for: " + logName);
		Logger.trace("WCMSemaphore", "getExecutePermission()", "exclusive-write command, other commands running");
	} else if (readwrite == 'r') {
		// read access and exclusive - not with other write commands
		for(int i=0; i < runningCommands.length; i++) {
			Hashtable activeCmd = runningCommands[i];
			if (((String) activeCmd.get("access")).charAt(0) == 'w') {
				canExecute = false;
				i = runningCommands.length;
				Logger.trace("WCMSemaphore", "getExecutePermission()", "failed to get lock for: " + logName);
				Logger.trace("WCMSemaphore", "getExecutePermission()", "exclusive-read command, other commands writing");
			}
		}
	}
	
	return canExecute;
}
/**
 * Get all active commands that are running based on the indicated project, edition, and
 * workspace parameters.
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
protected Hashtable[] getRunningCommands1(String projectId, String workspace, String edition) {
	StringBuffer keyb = new StringBuffer();
	keyb.append(projectId);
	keyb.append("_");
	keyb.append(workspace);
	keyb.append("_");
	keyb.append(edition);
	String key = keyb.toString();

	Vector cmdList = new Vector();

	for (Enumeration keys = this.commands.keys(); keys.hasMoreElements(); ) {
		String id = (String) keys.nextElement();
		Hashtable activeCmd = (Hashtable) this.commands.get(id);
		String keyString = (String) activeCmd.get("keyString");
		if (keyString.equals(key)) {
			cmdList.add(activeCmd);
		}
	}

	Hashtable[] rtnList = new Hashtable[cmdList.size()];
	for (int i=0; i < cmdList.size(); i++) {
		rtnList[i] = (Hashtable) cmdList.elementAt(i);
	}

	return rtnList;
}
/**
 * Get all active commands that are running based on the indicated project, edition, and
 * workspace parameters.
 * @param projectId the Id for the project holding the workspace/stage/mode indicated
 * @param workspace the Id for the Edition holding the indicated workspace/stage/mode
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
protected Hashtable[] getRunningCommands2(String projectId, String workspace, String edition) {
	trace ("getRunningCommands2", "begin method");
	Vector cmdList = new Vector();

	PreparedStatement statement	  = null;
	ResultSet			result	  = null;

	// Reuses the connection holding this server's uncommitted rows; a temporary one is closed in
	// finally.
	Connection	conn = this.currentConn;
	if (conn == null) {
		conn = getDBConnection();
	}
try{
		String access	  = null;
		String exclusive  = null;
		String lock		  = null;

		// get the commands from the list that fall within project/edition/workspace
		statement = conn.prepareStatement(selectSQLString);
			statement.setString(1, projectId);
			statement.setString(2, workspace);
			statement.setString(3, edition);
		result = statement.executeQuery();

		while ( result.next() ) {
			// Only access, exclusive and lock are read, since checkAgainstCommands needs nothing
			// else.
			access		= result.getString(6);
			exclusive	= result.getString(7);
			lock		= result.getString(8);

			Hashtable activeCmd = new Hashtable();
			activeCmd.put("access", access);
			activeCmd.put("exclusive", exclusive);
			activeCmd.put("lock", lock);

			cmdList.addElement(activeCmd);
		}
		result.close();
	}
	catch (Throwable th) {
		th.printStackTrace();
		return null;
	}
	finally
	{
		try { if (statement != null)statement.close();} catch (Exception e) { }
			try { if (this.currentConn == null) this.closeConnection(conn); } catch (Exception e) { }
	}

	Hashtable[] rtnList = new Hashtable[cmdList.size()];
	for (int i=0; i < cmdList.size(); i++) {
		rtnList[i] = (Hashtable) cmdList.elementAt(i);
	}

	trace ("getRunningCommands2", "end method");
	return rtnList;
}
/**
 * Add the indicated command at the start of its operation for the package indicated
 * by the parameters.
 * @param eid the permission key retrieved from the access permission request
 * @param activeCmd the command to add to active commands table
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
protected void addActiveCommand(long eid, Hashtable activeCmd) {
	trace ("addActiveCommand", "begin method");

	PreparedStatement statement	  = null;

	// Without a current connection the insert goes on a temporary connection that is closed
	// uncommitted, so the row does not persist.
	Connection	conn = this.currentConn;
	if (conn == null) {
		conn = getDBConnection();
	}

	if (serverName == null) {
		serverName = "A";
	}

	if (serverName != null && serverName.length() > 32) {
		serverName = serverName.substring(0,32);
	}

try{

		// add the command to the active list
		statement = conn.prepareStatement(insertSQLString);
			statement.setString(1, serverName);
			statement.setLong(2, eid);
			statement.setString(3, (String) activeCmd.get("projectId"));
			statement.setString(4, (String) activeCmd.get("workspace"));
			statement.setString(5, (String) activeCmd.get("edition"));
			statement.setString(6, (String) activeCmd.get("cmdname"));
			statement.setString(7, (String) activeCmd.get("access"));
			statement.setString(8, (String) activeCmd.get("exclusive"));
			statement.setString(9, (String) activeCmd.get("lock"));
			statement.setLong(10, eid);
		statement.execute();

		// The command is tracked locally only after the insert succeeded.
		commands.put("" + eid, activeCmd);
	}
	catch (Throwable th) {
		th.printStackTrace();
	}
	finally
	{
		try { if (statement != null)statement.close();} catch (Exception e) { }
			try { if (this.currentConn == null) this.closeConnection(conn); } catch (Exception e) { }
	}
	trace ("addActiveCommand", "end method");
	return;
}
/**
 * Remove the indicated command at the completion of its operation for the package indicated
 * by the parameters.
 * @param eid the action key retrieved from the access permission request
 * @see com.ibm.wcm.commands.CMCommand
 * @see com.ibm.wcm.utils.WCMSemaphore#getExecutePermission
 */
protected void removeActiveCommand(long eid) {
	trace ("removeActiveCommand", "begin method");

	PreparedStatement statement	  = null;

	Connection	conn = this.currentConn;
	// Without a current connection nothing is deleted and the command stays in the local table.
	if (conn == null) {
		return;
	}

try{
		// remove the command from the active list
		statement = conn.prepareStatement(deleteSQLString);
			statement.setString(1, this.serverName);
			statement.setLong(2, eid);
		statement.execute();

		this.commands.remove("" + eid);

		statement.close();
		// When the last command ends, rolling back drops this server's uncommitted rows and the
		// connection is released.
		if (commands.size() == 0) {
			this.currentConn = null;
			try {
				conn.rollback();
			} catch (Exception e) { }
			try {
				this.closeConnection(conn);
			} catch (Exception e) { }
		}
	}
	catch (Throwable th) {
		th.printStackTrace();
	}
	trace ("removeActiveCommand", "end method");
	return;
}
/**
 * Refreshes the connection used by local commands on this process. This is required
 * to guarantee access to table updates by other processes.
 */
protected void refreshConnection() {
	trace ("refreshConnection", "begin method");

	PreparedStatement statement	  = null;

	// The old connection is rolled back, which discards this server's uncommitted rows before they
	// are inserted again below.
	if (this.currentConn != null) {
		try {
			this.currentConn.rollback();
		} catch (Exception e) { }
		try {
			this.closeConnection(this.currentConn);
		} catch (Exception e) { }
		this.currentConn = null;
	}

	Connection	conn = this.getDBConnection();

	if (serverName == null) {
		serverName = "A";
	}

	if (serverName != null && serverName.length() > 32) {
		serverName = serverName.substring(0,32);
	}
try{
		if (commands.size() > 0) {
			// add the commands to the active list
			statement = conn.prepareStatement(insertSQLString);
			Hashtable activeCmd;
			for (Enumeration enumCmds = commands.keys(); enumCmds.hasMoreElements(); ) {
				String seid = (String) enumCmds.nextElement();
				activeCmd = (Hashtable) commands.get(seid);

				long eid = Long.parseLong(seid);
					statement.setString(1, serverName);
					statement.setLong(2, eid);
					statement.setString(3, (String) activeCmd.get("projectId"));
					statement.setString(4, (String) activeCmd.get("workspace"));
					statement.setString(5, (String) activeCmd.get("edition"));
					statement.setString(6, (String) activeCmd.get("cmdname"));
					statement.setString(7, (String) activeCmd.get("access"));
					statement.setString(8, (String) activeCmd.get("exclusive"));
					statement.setString(9, (String) activeCmd.get("lock"));
					statement.setLong(10, eid);
				statement.execute();
			}
			statement.close();
		}

		// Only reached when every insert succeeded; on error currentConn stays null and the new
		// connection is closed.
		this.currentConn = conn;	// if no error, this connection is good
	}
	catch (Throwable th) {
		th.printStackTrace();
		try { conn.rollback(); } catch (Exception e) { }
		try { this.closeConnection(conn); } catch (Exception e) { }
	}
	trace ("refreshConnection", "end method");
	return;
}
/**
 * Obtain a WCM database lock if one is available.
 * @return a lock object
 */
public Object obtainLock(String id) {
	trace ("obtainLock", "begin method");

	PreparedStatement statement	  = null;

	Connection	conn = getDBConnection();
try{
		// lock the command list
		statement = conn.prepareStatement(lockSQLString);
		// Exactly one updated row means the lock changed from '0' to '1'.
		boolean bUpdated = (statement.executeUpdate() == 1);
		// On failure the connection is closed and null returned, which callers treat as not
		// locked.
		if (bUpdated == false) {
			conn.rollback();
			this.closeConnection(conn);
			conn = null;
		}
	}
	catch (Throwable th) {
		th.printStackTrace();
		try { conn.rollback(); } catch (Exception e) { }
		try { this.closeConnection(conn); } catch (Exception e) { }
		conn = null;
	}
	finally
	{
		try { if (statement != null)statement.close();} catch (Exception e) { }
	}
	trace ("obtainLock", "end method");
	return conn;
}	
/**
 * Release the given WCM database lock, usually in a "finally"
 * @param lockObj a lock object that was obtained by calling 
 * obtainLock()
 */
public void releaseLock(Object lockObj) {
	trace ("releaseLock", "begin method");

	Connection conn = (Connection) lockObj;
	if (conn == null) {
		return;
	}
	// this rollback is not strictly necessary, but if we commit
	// here we must do an explicit update of the lockstate to
	// be sure the lock is available. Rollback has the same effect
	// and is less costly to execute.
	try {
		// Rollback undoes the LOCKSTATE update, so the lock becomes free again without a second
		// update.
		conn.rollback();
	} catch (Exception e) { }
	try {
		this.closeConnection(conn);
	} catch (Exception e) { }

	trace ("releaseLock", "end method");
}	
/**
 * Return a WCM connection.
 */
protected Connection getDBConnection() {
	Connection conn = DBUtility.getDBConnection();

	try {
		// Manual commit keeps inserted rows uncommitted; read-uncommitted lets other servers still
		// see them.
		conn.setAutoCommit(false);
		conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	}
	catch (Exception exc) {
		exc.printStackTrace();
	}

	return conn;
}
/**
 * Close the given WCM connection.
 */
protected void closeConnection(Connection conn) {
	// For cloudscape, autocommit and isolation are restored before the connection is handed back.
	if (GlobalSettings.databaseType.equals("cloudscape")) {
		try {
			conn.setAutoCommit(true);
		} catch (SQLException sqle) {
		}
		try {
			conn.setTransactionIsolation(conn.getMetaData().getDefaultTransactionIsolation());
		} catch (SQLException sqle) {
		}
	}
	DBUtility.closeConnection(conn);
}
/**
 * Run a simple trace message
 */
private static void trace(String method, String data)
{
	Logger.trace(Logger.L3, WCMSemaphore.class.getName(), method, data);
}
}
