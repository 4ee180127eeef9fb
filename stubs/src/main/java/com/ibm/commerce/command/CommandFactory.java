/*
 * Stand-in for the commerce server's command factory (com.ibm.commerce.command.CommandFactory).
 * The server kept its command registry in a table; here it is the properties resource
 * com/ibm/commerce/command/CMDREG.properties that ships with the code. A line
 * "interface=implementation" registers an implementation for every store,
 * "interface@storeId=implementation" one for a single store, and
 * "interface#policyId=implementation" the implementation of a business policy command. The
 * server's own commands that the stand-in implements (ServerCommands) are registered first.
 */
package com.ibm.commerce.command;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;

/**
 * Creates commands by their interface name.
 */
public class CommandFactory {

	/** The command registry resource. */
	private static final String REGISTRY = "com/ibm/commerce/command/CMDREG.properties";

	private static Properties registry;

	private CommandFactory() {
	}

	/**
	 * Creates the implementation registered for the interface and the store (or for every store).
	 */
	public static ECCommand createCommand(String interfaceName, Integer storeId) throws ECException {
		Properties reg = registry();
		String className = null;
		if (storeId != null) {
			className = reg.getProperty(interfaceName + "@" + storeId);
		}
		if (className == null) {
			className = reg.getProperty(interfaceName);
		}
		if (className == null) {
			throw new ECSystemException(ECMessage._ERR_CLASS_NOT_FOUND, CommandFactory.class.getName(), "createCommand", new Object[] { interfaceName, storeId });
		}
		ECCommand command = instantiate(interfaceName, className.trim());
		if (command instanceof ControllerCommandImpl) {
			((ControllerCommandImpl) command).setCommandIfName(interfaceName);
		}
		ECTrace.trace(0L, CommandFactory.class.getName(), "createCommand", interfaceName + " -> " + className);
		return command;
	}

	/**
	 * Creates the implementation of the business policy command interface registered for the
	 * policy, or returns null when none is registered.
	 */
	public static ECCommand createBusinessPolicyCommand(Long policyId, String interfaceName) throws ECException {
		String className = registry().getProperty(interfaceName + "#" + policyId);
		return className == null ? null : instantiate(interfaceName, className.trim());
	}

	private static ECCommand instantiate(String interfaceName, String className) throws ECException {
		try {
			Class<?> type = Class.forName(className, true, loader());
			Class<?> contract = Class.forName(interfaceName, false, loader());
			if (!contract.isAssignableFrom(type)) {
				throw new ECSystemException(ECMessage._ERR_CLASS_NOT_FOUND, CommandFactory.class.getName(), "createCommand", new Object[] { interfaceName, className });
			}
			return (ECCommand) type.getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			throw new ECSystemException(ECMessage._ERR_CLASS_NOT_FOUND, CommandFactory.class.getName(), "createCommand", new Object[] { interfaceName, className }, e);
		} catch (ReflectiveOperationException e) {
			throw new ECSystemException(ECMessage._ERR_REFLECTION_INSTANTIATION, CommandFactory.class.getName(), "createCommand", new Object[] { className }, e);
		}
	}

	private static synchronized Properties registry() throws ECException {
		if (registry == null) {
			Properties reg = new Properties();
			for (int i = 0; i < ServerCommands.IMPLEMENTATIONS.length; i++) {
				reg.setProperty(ServerCommands.IMPLEMENTATIONS[i][0], ServerCommands.IMPLEMENTATIONS[i][1]);
			}
			try {
				for (Enumeration<URL> e = loader().getResources(REGISTRY); e.hasMoreElements();) {
					InputStream in = e.nextElement().openStream();
					try {
						reg.load(in);
					} finally {
						in.close();
					}
				}
			} catch (IOException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC, CommandFactory.class.getName(), "registry", new Object[] { REGISTRY }, e);
			}
			registry = reg;
		}
		return registry;
	}

	private static ClassLoader loader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : CommandFactory.class.getClassLoader();
	}
}
