/*
 * Stand-in for the Configuration Manager's migration task (com.ibm.commerce.config.server). Its
 * members take the Configuration Manager's own types (CMRedeploy, CMTreeNode), which come with that
 * part of the program.
 */
package com.ibm.commerce.config.server;

/**
 * Instance migration.
 */
public class CMMigration {
}
