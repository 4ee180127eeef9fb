/*
 * Checks server classes against rows that each test puts straight into the database with
 * AbstractEntityAccessBean.addRow, in the state the server would leave them. CommerceServerExample
 * supplies the command contexts, runs controller commands and activates data beans from request
 * parameters. Each test builds its own data, then reads it back through a bean, a finder, a cache,
 * a configuration component or the thread context manager, and asserts the result. The helpers at
 * the end feed them: row turns alternating names and values into a map for addRow, offer inserts
 * one offer row, and offers runs a finder's statement and collects offer ids.
 */
package com.ibm.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.EntityContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.commerce.cache.CacheControl;
import com.ibm.commerce.cache.CacheObject;
import com.ibm.commerce.cache.CacheRequestData;
import com.ibm.commerce.cache.config.CacheConfigImpl;
import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.objects.DynamicKitBean;
import com.ibm.commerce.catalog.objects.DynamicKitBeanFinderObject;
import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.config.client.CMRMIConnection;
import com.ibm.commerce.config.client.CMServer;
import com.ibm.commerce.config.components.CMDialog;
import com.ibm.commerce.config.components.Websphere;
import com.ibm.commerce.config.server.CMTreeNode;
import com.ibm.commerce.fulfillment.beans.CalculationCodeDataBean;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.fulfillment.objects.CalculationCodeDescriptionAccessBean;
import com.ibm.commerce.order.beans.OrderAdjustmentDataBean;
import com.ibm.commerce.order.beans.OrderAdjustmentDescriptionDataBean;
import com.ibm.commerce.order.beans.OrderItemAdjustmentDataBean;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderAdjustmentAccessBean;
import com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderItemAdjustmentAccessBean;
import com.ibm.commerce.order.objects.TradingPositionContainerAccessBean;
import com.ibm.commerce.order.objsrc.OfferBeanFinderObjectImpl;
import com.ibm.commerce.ras.DDThreadContext;
import com.ibm.commerce.ras.DDThreadContextManager;
import com.ibm.commerce.tools.common.ui.DynamicTreeNode;
import com.ibm.commerce.tools.promotions.PromotionChooseCmd;
import com.ibm.commerce.user.beans.OrgEntityDynamicTreeBean;
import com.ibm.commerce.user.objects.MemberRelationshipsAccessBean;
import com.ibm.commerce.user.objects.OrganizationAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

import commercehost.CommerceServerExample;

/**
 * Parts of the commerce server that no job above reaches, run as the server ran them: the order
 * adjustment and calculation code beans of an order's JSPs, the offer and dynamic kit finders on
 * the database, the organization tree of the tools, the tools' cache command, the application
 * server component of the configuration manager, and the per-thread contexts of the server's
 * trace.
 */
class ServerPartsTest {

	@Test
	void adjustmentsOfAnOrderShowTheirDiscountAndItsProducts() throws Exception {
		// The context carries the shopper because the order below belongs to that shopper, and
		// every data bean in this test is activated with this context.
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// The new entry's id is kept as a string: it goes into the promotion XML and is compared
		// with getCatalogEntryReferenceNumber, and Long.valueOf converts it for the order item
		// row.
		String lamp = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "LAMP", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Lamp")).getString("catentryId");
		// The first element of the array addRow returns is used as the new row's key; the code key
		// is reused in the description row, the promotion XML and the adjustment.
		Object code = AbstractEntityAccessBean.addRow(CalculationCodeAccessBean.class, row("calculationCodeId", Integer.valueOf(77), "code", "SUMMER",
				"calculationUsageId", Integer.valueOf(-1), "storeEntityId", CommerceServerExample.STORE))[0];
		// The description here is what getCalculationCodeDescriptionString must return ("Summer
		// sale"), and the long description is what the item adjustment bean must return from
		// getCalculationCodeLongDescriptionString.
		AbstractEntityAccessBean.addRow(CalculationCodeDescriptionAccessBean.class, row("calculationCodeId", code, "languageId", CommerceServerExample.LANGUAGE,
				"description", "Summer sale", "longDescription", "Five dollars off every lamp"));
		// The test relies on this command, given the calcodeId and categoryId attributes, to
		// attach the lamp to the code: the last assertions expect exactly that one entry among the
		// code's attached entries.
		CommerceServerExample.controller(PromotionChooseCmd.class, context, CommerceServerExample.parameters("XML",
				"<XML XMLFile=\"discount.wizard\" calcodeId=\"" + code + "\" categoryId=\"" + lamp + "\"/>"));
		// USD on the order and its item is the currency in which both formatted amounts are
		// expected to read "-$5.00".
		Object order = AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "P", "currency", "USD"))[0];
		Object item = AbstractEntityAccessBean.addRow(OrderItemAccessBean.class, row("orderId", order, "catalogEntryId", Long.valueOf(lamp),
				"quantity", Double.valueOf(1), "storeId", CommerceServerExample.STORE, "currency", "USD"))[0];
		// One order-level adjustment of -5.00; the adjustment description row and the item
		// adjustment both use its key as a foreign key.
		Object adjustment = AbstractEntityAccessBean.addRow(OrderAdjustmentAccessBean.class, row("orderId", order, "calculationCodeId", code,
				"calculationUsageId", Integer.valueOf(-1), "amount", new BigDecimal("-5.00"), "displayLevel", "Order"))[0];
		AbstractEntityAccessBean.addRow(OrderAdjustmentDescriptionAccessBean.class, row("orderAdjustmentId", adjustment, "languageId", CommerceServerExample.LANGUAGE,
				"description", "Lamp discount"));
		// Links the lamp's order item to the order adjustment with the same -5.00, so the
		// item-level bean can reach both the adjustment's description and the calculation code's
		// long description.
		Object itemAdjustment = AbstractEntityAccessBean.addRow(OrderItemAdjustmentAccessBean.class, row("orderItemId", item, "orderAdjustmentId", adjustment,
				"amount", new BigDecimal("-5.00")))[0];

		// The WCSOrderAdjustmentId parameter selects which adjustment row the activated bean
		// loads.
		OrderAdjustmentDataBean orderAdjustment = CommerceServerExample.activate(new OrderAdjustmentDataBean(), context,
				CommerceServerExample.parameters("WCSOrderAdjustmentId", adjustment.toString()));
		assertEquals("Lamp discount", orderAdjustment.getDescriptionString());
		assertEquals("Summer sale", orderAdjustment.getCalculationCodeDescriptionString());
		// Keys are compared as strings because the bean returns the id in its EJB type while
		// addRow's key is only known as an Object.
		assertEquals(order.toString(), orderAdjustment.getOrderDataBean().getOrderIdInEJBType().toString());
		assertEquals("-$5.00", orderAdjustment.getFormattedAmount().toString());
		// This bean is selected by both the adjustment id and the langId parameter, unlike the
		// adjustment bean above.
		OrderAdjustmentDescriptionDataBean description = CommerceServerExample.activate(new OrderAdjustmentDescriptionDataBean(), context,
				CommerceServerExample.parameters("WCSOrderAdjustmentId", adjustment.toString(), "langId", "-1"));
		assertEquals("Lamp discount", description.getDescription());
		OrderItemAdjustmentDataBean itemDiscount = CommerceServerExample.activate(new OrderItemAdjustmentDataBean(), context,
				CommerceServerExample.parameters("WCSOrderItemAdjustmentId", itemAdjustment.toString()));
		assertEquals("Lamp discount", itemDiscount.getOrderAdjustmentDescriptionString());
		assertEquals("Five dollars off every lamp", itemDiscount.getCalculationCodeLongDescriptionString());
		assertEquals(item.toString(), itemDiscount.getOrderItemDataBean().getOrderItemIdInEJBType().toString());
		assertEquals("-$5.00", itemDiscount.getFormattedAmount().toString());
		CalculationCodeDataBean discount = CommerceServerExample.activate(new CalculationCodeDataBean(), context,
				CommerceServerExample.parameters("WCSCalculationCodeId", code.toString()));
		// The attached entries must be exactly the one passed as categoryId to the promotion
		// command.
		CatalogEntryDataBean[] products = discount.getAttachedCatalogEntryDataBeans();
		assertEquals(1, products.length);
		assertEquals(lamp, products[0].getCatalogEntryReferenceNumber());
	}

	@Test
	void offerFindersSelectTheEffectiveOffersOfTheStoresContracts() throws Exception {
		CommerceServerExample.openStore();
		// Container 1 with flags 0 and container 2 with flags 1; the finders below tell them
		// apart, with container 1 given as the price list in the price-list queries.
		AbstractEntityAccessBean.addRow(TradingPositionContainerAccessBean.class, row("tradingPositionContainerId", Long.valueOf(1), "flags", Integer.valueOf(0)));
		AbstractEntityAccessBean.addRow(TradingPositionContainerAccessBean.class, row("tradingPositionContainerId", Long.valueOf(2), "flags", Integer.valueOf(1)));
		// Contract 5, in state 3, is tied to the store through STORECNTR and to both containers
		// through TDPSCNCNTR; addRow with a table name inserts into that table.
		AbstractEntityAccessBean.addRow("CONTRACT", row("contract_id", Long.valueOf(5), "state", Integer.valueOf(3)));
		AbstractEntityAccessBean.addRow("STORECNTR", row("contract_id", Long.valueOf(5), "store_id", CommerceServerExample.STORE));
		AbstractEntityAccessBean.addRow("TDPSCNCNTR", row("contract_id", Long.valueOf(5), "tradeposcn_id", Long.valueOf(1)));
		AbstractEntityAccessBean.addRow("TDPSCNCNTR", row("contract_id", Long.valueOf(5), "tradeposcn_id", Long.valueOf(2)));
		// Member group 9 reaches only container 2, through MGPTRDPSCN, and the store through
		// STOREMBRGP.
		AbstractEntityAccessBean.addRow("MGPTRDPSCN", row("mbrgrp_id", Long.valueOf(9), "tradeposcn_id", Long.valueOf(2)));
		AbstractEntityAccessBean.addRow("STOREMBRGP", row("mbrgrp_id", Long.valueOf(9), "store_id", CommerceServerExample.STORE));
		Long lamp = Long.valueOf(30001);
		// Three offers of the same entry: listPrice in container 1 from 3 days ago, groupPrice in
		// container 2 from 2 days ago, and unpublished in container 1 from 1 day ago with
		// published 0.
		Object listPrice = offer(lamp, 1, 3, 1);
		Object groupPrice = offer(lamp, 2, 2, 1);
		Object unpublished = offer(lamp, 1, 1, 0);
		// Taken after the offers are inserted, so every start date lies before now.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		OfferBeanFinderObjectImpl finder = new OfferBeanFinderObjectImpl();

		// From timestamp 0 to now for the store, all three offers are expected, published or not;
		// the expected order is insertion order, which here is also oldest start first.
		assertEquals(List.of(listPrice, groupPrice, unpublished), offers(finder.findByTimestampAndStore(new Timestamp(0), now, CommerceServerExample.STORE)));
		// Effective offers at now with no price list given leave out the unpublished offer and
		// keep both published ones.
		assertEquals(List.of(listPrice, groupPrice), offers(finder.findEffectiveOffersByTimestampCatentriesOffersStoreAndPriceLists(true, now,
				new Long[] { lamp }, null, CommerceServerExample.STORE, null)));
		// With false and a null timestamp, restricted to price list 1, only listPrice is expected,
		// even though the unpublished offer is also in container 1.
		assertEquals(List.of(listPrice), offers(finder.findEffectiveOffersByTimestampCatentriesOffersStoreAndPriceLists(false, null,
				new Long[] { lamp }, null, CommerceServerExample.STORE, new Long[] { Long.valueOf(1) })));
		// With both price list 1 and member group 9 given, only the offer in container 1 is
		// expected, not the one group 9 reaches.
		assertEquals(List.of(listPrice), offers(finder.findEffectiveOffersByTimestampCatentriesOffersStorePriceListsAndMemberGroups(true, now,
				new Long[] { lamp }, null, CommerceServerExample.STORE, new Long[] { Long.valueOf(1) }, new Long[] { Long.valueOf(9) })));
		// Here the catalog entries come as a SQL fragment instead of an id array; every offer from
		// offer() has precedence 1, so the subquery selects the lamp and both published offers
		// return.
		assertEquals(List.of(listPrice, groupPrice), offers(finder.findEffectiveOffersByTimestampCatentriesPredicateOffersStoreAndPriceLists(true, now,
				null, null, CommerceServerExample.STORE, null, "in (select catentry_id from offer where precedence = 1)", null)));
		// Contract 5 alone yields only listPrice, although the contract is tied to both
		// containers; group 9 alone, in the next call, yields both.
		assertEquals(List.of(listPrice), offers(finder.findEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroups(true, now,
				lamp, null, CommerceServerExample.STORE, new Long[] { Long.valueOf(5) }, null)));
		assertEquals(List.of(listPrice, groupPrice), offers(finder.findEffectiveOffersByTimestampCatentryOffersStoreContractsAndMemberGroups(true, now,
				lamp, null, CommerceServerExample.STORE, null, new Long[] { Long.valueOf(9) })));
	}

	@Test
	void dynamicKitIsFoundByItsFinderAndCopiedThroughItsEntityBean() throws Exception {
		// No shopper is needed: this test only adds a catalog entry and reads it back.
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		// getLong gives the kit id as a Long, so it equals the values collected from the result
		// set and the key the entity context returns.
		Long kit = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "PC-KIT", "catenttypeId", "DynamicKitBean", "memberId", "7000", "descLangId", "-1", "name", "Computer")).getLong("catentryId");

		// the finder the deployment generated over the finder object: its SQL on the database
		PreparedStatement finder = new DynamicKitBeanFinderObject() {
			// The anonymous subclass reaches the finder object's getPreparedStatement and
			// getFindSqlString, passing an empty first argument and a condition on the alias T1.
			PreparedStatement findByType() throws SQLException {
				return getPreparedStatement(getFindSqlString("", "T1.CATENTTYPE_ID = 'DynamicKitBean'"));
			}
		}.findByType();
		List<Object> found = new ArrayList<>();
		try (ResultSet rs = finder.executeQuery()) {
			while (rs.next()) {
				// The list must hold exactly the one kit, so any other entry of type
				// DynamicKitBean in the database fails the assertion.
				found.add(Long.valueOf(rs.getLong("CATENTRY_ID")));
			}
		}
		assertEquals(List.of(kit), found);

		// the container: the entity bean of the row found, created with its key and given the row's fields
		DynamicKitBean entity = new DynamicKitBean();
		// The proxy answers getPrimaryKey with the kit id and null for every other method; a
		// context method with a primitive return type would throw a NullPointerException when the
		// null is unboxed.
		entity.setEntityContext((EntityContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { EntityContext.class },
				(proxy, method, arguments) -> "getPrimaryKey".equals(method.getName()) ? kit : null));
		// ejbCreate and then ejbPostCreate, in container order, give the bean its type and key
		// before any field is copied in.
		entity.ejbCreate("DynamicKitBean", kit);
		entity.ejbPostCreate("DynamicKitBean", kit);
		Hashtable<String, Object> row = new Hashtable<>();
		row.put("partNumber", "PC-KIT");
		row.put("memberId", Long.valueOf(7000));
		// The round trip must keep the part number, keep the type set by ejbCreate, and expose the
		// key under "__Key".
		entity._copyToEJB(row);
		Hashtable copy = entity._copyFromEJB();
		assertEquals("PC-KIT", copy.get("partNumber"));
		assertEquals("DynamicKitBean", copy.get("type"));
		assertEquals(kit, copy.get("__Key"));
	}

	@Test
	void organizationTreeOpensAtTheChildrenOfAnOrganization() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		// Organizations -2001, 7000 and 7100 (type OU); the relationships are -2001 to 7000 at
		// sequence 1, 7000 to 7100 at sequence 1 and -2001 to 7100 at sequence 2.
		AbstractEntityAccessBean.addRow(OrganizationAccessBean.class, row("MemberId", Long.valueOf(-2001), "organizationName", "Root Organization", "orgEntityType", "O"));
		AbstractEntityAccessBean.addRow(OrganizationAccessBean.class, row("MemberId", Long.valueOf(7000), "organizationName", "Seller", "orgEntityType", "O"));
		AbstractEntityAccessBean.addRow(OrganizationAccessBean.class, row("MemberId", Long.valueOf(7100), "organizationName", "Sales", "orgEntityType", "OU"));
		AbstractEntityAccessBean.addRow(MemberRelationshipsAccessBean.class, row("ancestorId", Long.valueOf(-2001), "descendantId", Long.valueOf(7000), "sequence", Integer.valueOf(1)));
		AbstractEntityAccessBean.addRow(MemberRelationshipsAccessBean.class, row("ancestorId", Long.valueOf(7000), "descendantId", Long.valueOf(7100), "sequence", Integer.valueOf(1)));
		AbstractEntityAccessBean.addRow(MemberRelationshipsAccessBean.class, row("ancestorId", Long.valueOf(-2001), "descendantId", Long.valueOf(7100), "sequence", Integer.valueOf(2)));

		// The p1 parameter names the organization whose children the tree opens at.
		OrgEntityDynamicTreeBean tree = CommerceServerExample.activate(new OrgEntityDynamicTreeBean(), context, CommerceServerExample.parameters("p1", "-2001"));

		// A single node is expected: 7100 is a descendant of -2001 only at sequence 2, so only the
		// sequence-1 descendant 7000 is listed.
		assertEquals(1, tree.getNodeInfo().size());
		DynamicTreeNode seller = (DynamicTreeNode) tree.getNodeInfo().get(0);
		assertEquals("Seller", seller.getName());
		// The child's URL parameter reuses p1, so following the node opens the tree at 7000's
		// children.
		assertEquals("p1=7000", seller.getChildrenUrlParam());
	}

	@Test
	void cachedPagesOfARegisteredBuyerAndAGuestAreKeptApart(@TempDir Path directory) throws Exception {
		// Gives the shopper role -29 in organization 7000; the registered buyer's key values below
		// carry that role.
		AbstractEntityAccessBean.addRow("MBRROLE", row("memberId", CommerceServerExample.SHOPPER, "roleId", Integer.valueOf(-29), "orgEntityId", Long.valueOf(7000)));
		// Files go under the temporary directory; ProductDisplay pages are keyed by storeId as
		// member key and productId as hash key, both mandatory.
		CacheControl cache = new CacheControl(new CacheConfigImpl(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<Cache cacheFilePath=\"" + directory + "\" cacheDirsPerMember=\"2\" maxObjectsPerMember=\"10\">"
				+ "<CacheableURL name=\"ProductDisplay\" sessionDependent=\"false\"><KeySet memberKey=\"storeId\" hashKey=\"productId\">"
				+ "<MandatoryKey name=\"storeId\"/><MandatoryKey name=\"productId\"/></KeySet></CacheableURL></Cache>").getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
		// Buyer and guest send the same parameters and differ only in the context's user, so only
		// the user part of the key can keep their pages apart.
		CacheRequestData buyer = CommerceServerExample.cacheRequest("ProductDisplay", CommerceServerExample.context(CommerceServerExample.STORE,
				CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER), CommerceServerExample.parameters("storeId", "10001", "productId", "5"));
		CacheRequestData guest = CommerceServerExample.cacheRequest("ProductDisplay", CommerceServerExample.context(CommerceServerExample.STORE,
				CommerceServerExample.LANGUAGE, null), CommerceServerExample.parameters("storeId", "10001", "productId", "5"));
		// Key values alternate names and values: uType R with uRole -29 for the buyer, uType G
		// alone for the guest.
		assertEquals(List.of("uType", "R", "uRole", "-29"), buyer.getCmdKeyValues());
		assertEquals(List.of("uType", "G"), guest.getCmdKeyValues());

		CacheObject page = new CacheObject();
		byte[] content = "<p>contract price</p>".getBytes(StandardCharsets.UTF_8);
		page.setContent(content, 0, content.length);
		// The expiry is an hour ahead, so the buyer's lookup finds the page unexpired.
		page.setExpiryDate(new Date(System.currentTimeMillis() + 3600000L));
		cache.addCacheObject(cache.getCacheObjectID(buyer), page);
		assertNotNull(cache.getCacheObject(cache.getCacheObjectID(buyer)));
		// The guest's id differs in its user part, so the buyer's page is not found for the guest.
		assertNull(cache.getCacheObject(cache.getCacheObjectID(guest)));
	}

	@Test
	void applicationServerComponentConfiguresEachStepOfTheInstance(@TempDir Path repository) throws Exception {
		// Points the repository at the temporary directory; the finally block clears it so the
		// property does not outlive this test.
		System.setProperty("com.ibm.ejs.sm.repository", repository.toString());
		// The Instance element names the instance demo with the repository as its configuration
		// path; the Websphere element gives its port, admin server and data source.
		CMTreeNode tree = new CMTreeNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<config><Instance InstanceName=\"demo\" ConfigFilePath=\"" + repository + "\"/>"
				+ "<Websphere port=\"8080\" AdminServer=\"node\" DatasourceName=\"demo\"/></config>").getBytes(StandardCharsets.UTF_8))).getDocumentElement());
		// The proxy server answers getOSName with this JVM's os.name, isOS400 with false and null
		// for any other method.
		CMServer server = (CMServer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { CMServer.class },
				(proxy, method, arguments) -> "getOSName".equals(method.getName()) ? System.getProperty("os.name") : "isOS400".equals(method.getName()) ? Boolean.FALSE : null);
		String host = InetAddress.getLocalHost().getHostName();
		// the configuration manager, on the instance's host, from the command line, in the instance wizard
		Websphere component = new Websphere() {
			{
				// The anonymous subclass's instance initializer sets the component's fields before
				// ConfigureComponent runs, for a command-line run inside the wizard.
				componentName = "WebSphere";
				instanceName = "demo";
				instanceTree = tree;
				strHost = host;
				cmLoader = new CMRMIConnection(server);
				bCmdLine = true;
				bWizard = true;
			}
		};

		try {
			CMDialog messages = component.ConfigureComponent();

			assertEquals(List.of(), messages.getErrorMessages());
			// demo.sections must list the configured steps in this order, one per line.
			assertEquals(List.of("VH", "DB", "Main", "EJB"), Files.readAllLines(repository.resolve("demo.sections")));
		} finally {
			System.clearProperty("com.ibm.ejs.sm.repository");
		}
	}

	@Test
	void eachRequestThreadHasItsOwnContextFromThePool() throws Exception {
		// Creates the context of the current test thread under session-1.
		DDThreadContext first = DDThreadContextManager.createThreadContext("session-1");
		DDThreadContext[] other = new DDThreadContext[1];
		// The request thread creates its own context; join before reading other[0] makes that
		// thread's write visible here.
		Thread request = new Thread(() -> other[0] = DDThreadContextManager.createThreadContext("session-2"));
		request.start();
		request.join();
		assertEquals("session-1", DDThreadContextManager.getThreadSessionId());
		// The request thread has ended, yet its context is still found by thread, with its own
		// session id.
		assertEquals("session-2", DDThreadContextManager.getThreadContext(request).getUniqueSessionId());
		Long firstTrace = first.getTraceId();

		// After destroy the current thread has no context, and the next create is expected to hand
		// back the same object with a new session id and a new trace id.
		DDThreadContextManager.destroy(first);
		assertNull(DDThreadContextManager.getThreadContext());
		DDThreadContext next = DDThreadContextManager.createThreadContext("session-3");
		assertSame(first, next);
		assertEquals("session-3", DDThreadContextManager.getThreadSessionId());
		assertNotEquals(firstTrace, DDThreadContextManager.getTraceId());
		// Both contexts are destroyed at the end, the request thread's one from this thread.
		DDThreadContextManager.destroy(next);
		DDThreadContextManager.destroy(other[0]);
	}

	/** Puts an offer of the catalog entry in the trading position container, starting days ago, into the database. */
	private static Object offer(Long catalogEntry, int container, int daysAgo, int published) throws Exception {
		// 86400000 ms is one day; the L suffix makes daysAgo * 86400000L a long, so it cannot
		// overflow int, and every offer gets precedence 1.
		return AbstractEntityAccessBean.addRow(OfferAccessBean.class, row("catalogEntryId", catalogEntry, "tradePosContainerId", Long.valueOf(container),
				"startDate", new Timestamp(System.currentTimeMillis() - daysAgo * 86400000L), "published", Integer.valueOf(published), "precedence", Double.valueOf(1)))[0];
	}

	/** Runs a finder's statement; returns the ids of the offers it finds. */
	private static List<Object> offers(PreparedStatement finder) throws Exception {
		List<Object> ids = new ArrayList<>();
		try (ResultSet rs = finder.executeQuery()) {
			while (rs.next()) {
				// The ids are read as strings, and the assertions compare them with the objects
				// offer returns.
				ids.add(rs.getString("OFFER_ID"));
			}
		}
		return ids;
	}

	/**
	 * Reads the arguments as name, value pairs; an odd count throws
	 * ArrayIndexOutOfBoundsException, a name that is not a String throws ClassCastException, and a
	 * repeated name keeps its last value.
	 */
	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
