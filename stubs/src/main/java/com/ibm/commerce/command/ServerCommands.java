/*
 * Stand-in for the commerce server's command registry rows of its own commands: the commands of
 * the server that the stand-in implements, registered for every store before the registry
 * resources are read (which may register others in their place).
 */
package com.ibm.commerce.command;

/**
 * The server commands of the stand-in: interface, implementation.
 */
final class ServerCommands {

	static final String[][] IMPLEMENTATIONS = {
		{ "com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatEntStoreRelAddCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatEntryRelAddCmdImpl" },
		{ "com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmd", "com.ibm.commerce.catalogmanagement.commands.CatGroupCatEntryRelAddCmdImpl" },
	};

	private ServerCommands() {
	}
}
