/*
 * Stand-in for the commerce server (host program): one short example that does the server's part
 * for the commerce part. It makes the command context of a request, runs a controller or task
 * command registered in the command registry, activates a data bean as a JSP did, runs the cache
 * command of a cacheable request, and runs the page-cache daemon.
 *
 *   java commercehost.CommerceServerExample <command interface> [name=value ...]
 *       runs the controller command registered for the interface with the request parameters, for
 *       the store and language of the parameters storeId and langId (default 10001 and -1) and a
 *       guest, and prints its response properties
 *   java -Dcom.ibm.commerce.config=<instance configuration> commercehost.CommerceServerExample cachedaemon <port>
 *       runs the page-cache daemon on the port (loopback) over the cache of the instance
 *       configuration's Cache section, until it is stopped
 */
package commercehost;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;

import org.w3c.dom.Node;

import com.ibm.commerce.beans.DataBean;
import com.ibm.commerce.cache.CacheControl;
import com.ibm.commerce.cache.CacheRequestData;
import com.ibm.commerce.cache.commands.CacheCommandImpl;
import com.ibm.commerce.cache.config.CacheConfigImpl;
import com.ibm.commerce.cache.daemon.CacheDaemonState;
import com.ibm.commerce.cache.daemon.CacheDaemonWorker;
import com.ibm.commerce.beans.DataBeanManager;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommand;
import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.catalog.objects.AttributeTypeAccessBean;
import com.ibm.commerce.common.objects.LanguageAccessBean;
import com.ibm.commerce.common.objects.StoreEntityAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.ras.DDThreadContext;
import com.ibm.commerce.ras.DDThreadContextManager;
import com.ibm.commerce.server.WcsApp;
import com.ibm.commerce.user.objects.UserAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Does the commerce server's part for the commerce part's jobs: makes the command context of a
 * request, runs a controller command from its request parameters, runs a task command, activates
 * a data bean and runs the cache command of a cacheable request, the way the server's web
 * controller, JSP runtime and page cache did; and runs the page-cache daemon.
 */
public final class CommerceServerExample {

	private CommerceServerExample() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 2 && "cachedaemon".equals(args[0])) {
			Node configuration = WcsApp.serverConfiguration.getConfigCache("Cache");
			if (configuration == null) {
				throw new IllegalArgumentException("the instance configuration has no Cache section");
			}
			int port = startCacheDaemon(new CacheControl(new CacheConfigImpl(configuration)), Integer.parseInt(args[1]));
			System.out.println("cache daemon listening on port " + port);
			Thread.sleep(Long.MAX_VALUE);
			return;
		}
		if (args.length == 0) {
			throw new IllegalArgumentException("usage: CommerceServerExample <command interface> [name=value ...] | cachedaemon <port>");
		}
		TypedProperty parameters = new TypedProperty();
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		CommandContext context = context(parameters.getInteger("storeId", STORE), parameters.getInteger("langId", LANGUAGE), null);
		TypedProperty response = controller(Class.forName(args[0]), context, parameters);
		for (Iterator it = response.keySet().iterator(); it.hasNext();) {
			Object name = it.next();
			Object value = response.get(name);
			System.out.println(name + "=" + (value instanceof String[] ? String.join(",", (String[]) value) : value));
		}
	}

	/** The store of the examples. */
	public static final Integer STORE = Integer.valueOf(10001);
	/** Its language (English). */
	public static final Integer LANGUAGE = Integer.valueOf(-1);
	/** Its owner. */
	public static final Long OWNER = Long.valueOf(7000);

	private static boolean opened;

	/** Puts the rows of the store the examples run in, as the server's database held them (once). */
	public static synchronized void openStore() throws Exception {
		if (opened) {
			return;
		}
		Map<String, Object> store = new HashMap<>();
		store.put("storeEntityId", STORE);
		store.put("memberId", OWNER);
		store.put("languageId", LANGUAGE);
		store.put("fulfillmentCenterId", Integer.valueOf(1));
		store.put("storeGroupId", Integer.valueOf(10000));
		store.put("defaultCurrency", "USD");
		store.put("allocationGoodFor", "43200");
		AbstractEntityAccessBean.addRow(StoreEntityAccessBean.class, store);
		Map<String, Object> language = new HashMap<>();
		language.put("languageId", LANGUAGE);
		language.put("localeName", "en_US");
		AbstractEntityAccessBean.addRow(LanguageAccessBean.class, language);
		for (String type : new String[] { "STRING", "INTEGER", "FLOAT" }) {
			Map<String, Object> attributeType = new HashMap<>();
			attributeType.put("attributeType_id", type);
			AbstractEntityAccessBean.addRow(AttributeTypeAccessBean.class, attributeType);
		}
		Map<String, Object> shopper = new HashMap<>();
		shopper.put("MemberId", SHOPPER);
		shopper.put("registerType", "R");
		hold(UserAccessBean.class, shopper);
		Map<String, Object> guest = new HashMap<>();
		guest.put("MemberId", Long.valueOf(-1002));
		guest.put("registerType", "G");
		hold(UserAccessBean.class, guest);
		opened = true;
	}

	/** Puts a row into the commerce database unless the database (one that persists) holds it already. */
	private static void hold(Class<? extends AbstractEntityAccessBean> beanClass, Map<String, ?> row) throws CreateException {
		try {
			AbstractEntityAccessBean.addRow(beanClass, row);
		} catch (DuplicateKeyException alreadyHeld) {
		}
	}

	/** A registered shopper of the store. */
	public static final Long SHOPPER = Long.valueOf(2000);

	/** The context of a request to the store, in the language, by the user (or a guest: null). */
	public static CommandContext context(Integer storeId, Integer languageId, Long userId) throws Exception {
		openStore();
		CommandContext context = new CommandContext();
		context.setStoreId(storeId);
		context.setLanguageId(languageId);
		context.setUserId(userId);
		context.setCurrency("USD");
		return context;
	}

	/**
	 * Runs the controller command registered for the interface with the request parameters, in a
	 * thread context of the request (DDThreadContextManager) as the web controller did; returns its
	 * response.
	 */
	public static TypedProperty controller(Class<?> commandInterface, CommandContext context, TypedProperty parameters) throws ECException {
		context.setRequestProperties(parameters);
		DDThreadContext request = DDThreadContextManager.createThreadContext(String.valueOf(context.getActivityId()));
		try {
			ControllerCommand command = (ControllerCommand) CommandFactory.createCommand(commandInterface.getName(), context.getStoreId());
			command.setCommandContext(context);
			command.setRequestProperties(parameters);
			command.execute();
			return command.getResponseProperties();
		} finally {
			DDThreadContextManager.destroy(request);
		}
	}

	/** Returns the task command registered for the interface, given the context; the caller sets its inputs and executes it. */
	public static <T> T task(Class<T> commandInterface, CommandContext context) throws ECException {
		TaskCommand command = (TaskCommand) CommandFactory.createCommand(commandInterface.getName(), context.getStoreId());
		command.setCommandContext(context);
		return commandInterface.cast(command);
	}

	/**
	 * Returns what the page cache knows of a request to a cacheable command, as the server's cache
	 * did: the request keys and the key values that the cache command registered for the store
	 * (under the base class, CacheCommandImpl) adds for the request's user.
	 */
	public static CacheRequestData cacheRequest(String commandName, CommandContext context, TypedProperty parameters) throws ECException {
		context.setCommandName(commandName);
		CacheCommandImpl command = (CacheCommandImpl) CommandFactory.createCommand(CacheCommandImpl.class.getName(), context.getStoreId());
		command.setCommandContext(context);
		command.execute();
		Vector keyValues = command.getKeyValues() == null ? new Vector() : command.getKeyValues();
		return new CacheRequestData(commandName, parameters, new Vector(), new Vector(), keyValues, new Vector());
	}

	/** Activates the data bean for a request with the parameters, as a JSP's useBean did. */
	public static <B extends DataBean> B activate(B bean, CommandContext context, TypedProperty parameters) throws ECException {
		context.setRequestProperties(parameters);
		DataBeanManager.activate(bean, context);
		return bean;
	}

	/**
	 * Runs the page-cache daemon over the cache as the server's cache daemon process did: listens on
	 * the loopback port (0: any free port; returned) and gives every connection a CacheDaemonWorker
	 * in its own thread.
	 */
	public static int startCacheDaemon(CacheControl cache, int port) throws IOException {
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		CacheDaemonState state = new CacheDaemonState();
		state.setCacheState(2);
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Thread worker = new Thread(new CacheDaemonWorker(cache, listener.accept(), state), "cache worker");
					worker.setDaemon(true);
					worker.start();
				}
			} catch (IOException e) {
				state.setCacheState(0);
			}
		}, "cache daemon");
		acceptor.setDaemon(true);
		acceptor.start();
		return listener.getLocalPort();
	}

	/** Request parameters from name/value pairs. */
	public static TypedProperty parameters(String... namesAndValues) {
		TypedProperty parameters = new TypedProperty();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			parameters.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return parameters;
	}
}
