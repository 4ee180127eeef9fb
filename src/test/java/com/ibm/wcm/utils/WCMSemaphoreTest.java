package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.commands.UndeleteCommand;
import com.ibm.wcm.usermanagement.IDGenerator;

import server.SharedServer;

/**
 * In the started server: the command semaphore of a clustered server (its active commands
 * in WCPCMDACT, serialised by the WCPSEMAPHORE row) grants an exclusive write command, refuses a
 * second command on the same workspace while it runs and grants it once the first is complete;
 * IDGenerator hands out consecutive ids from the ID table.
 */
class WCMSemaphoreTest {

	private static CMCommand command(String name, char access, boolean exclusive) {
		CMCommand command = new UndeleteCommand();
		command.setCommandName(name);
		command.setAccess(access);
		command.setExclusive(exclusive);
		command.setLockValue(CMCommand.LOCK_WORKSPACE);
		return command;
	}

	@Test
	void grantsAndReleasesExecutePermissionAndHandsOutIds() throws Exception {
		SharedServer.inWebApp(() -> {
			// as with wcm.cluster.enabled=true in WCM.properties, read before the semaphore is made
			GlobalSettings.bClusterEnabled = true;
			WCMSemaphore semaphore = WCMSemaphore.getInstance();
			semaphore.setServerName("node1");
			long first = semaphore.getExecutePermission("1", "draft", "base", command("undelete", CMCommand.WRITE, true));
			assertNotEquals(0L, first);
			CMCommand reader = command("listItems", CMCommand.READ, false);
			assertEquals(0L, semaphore.getExecutePermission("1", "draft", "base", reader));
			assertNotEquals(0L, semaphore.getExecutePermission("1", "other", "base", reader));
			semaphore.setCommandComplete(first);
			assertNotEquals(0L, semaphore.getExecutePermission("1", "draft", "base", reader));

			// commands granted within one millisecond get ids of their own, each released alone
			for (int i = 0; i < 100; i++) {
				long a = semaphore.getExecutePermission("1", "a" + i, "base", reader);
				long b = semaphore.getExecutePermission("1", "b" + i, "base", reader);
				assertNotEquals(a, b);
				semaphore.setCommandComplete(a);
				assertEquals(0L, semaphore.getExecutePermission("1", "b" + i, "base", command("undelete", CMCommand.WRITE, true)));
				semaphore.setCommandComplete(b);
			}

			IDGenerator ids = IDGenerator.getInstance();
			long id = Long.parseLong(ids.getNewID(IDGenerator.VIEW));
			assertEquals(String.valueOf(id + 1), ids.getNewID(IDGenerator.VIEW));
			return null;
		});
	}
}
