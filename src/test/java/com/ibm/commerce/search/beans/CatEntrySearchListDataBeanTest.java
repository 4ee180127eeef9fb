/*
 * Makes two checks of catalog search. The first activates the data bean for a guest, filtering
 * products by term and price range and paging the results. The second builds a Query whose
 * Predicate ORs a comparison of two attributes with a part-number comparison, and requires a
 * matching entry to appear once. Products come from the CatalogEntryAdd controller, and the
 * product helper gives each one an offer in price list 1 with a USD price, which is what the price
 * range filters on.
 */
package com.ibm.commerce.search.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.search.base.Attribute;
import com.ibm.commerce.search.base.Operator;
import com.ibm.commerce.search.base.Predicate;
import com.ibm.commerce.search.base.Query;
import com.ibm.commerce.search.base.Result;
import com.ibm.commerce.search.catalog.CatEntDescCatEntdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntryIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntryPartnumberAttributeInfo;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.order.objects.TradingPositionContainerAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A guest's search for a term in a price range runs the SQL that RuleQuery builds on the commerce
 * database and returns the matching products, added through the CatalogEntryAdd controller, a
 * page at a time.
 */
class CatEntrySearchListDataBeanTest {

	@Test
	void termAndPriceRangeFindTheMatchingProductsPageByPage() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		// Price list 1 of type S is the list that every offer made by the product helper points
		// to.
		AbstractEntityAccessBean.addRow(TradingPositionContainerAccessBean.class, row("tradingPositionContainerId", Long.valueOf(1), "type", "S"));
		// Of the four products, only "Red shirt" at 20.00 and "Blue shirt" at 40.00 contain
		// "shirt" and fall within 10 to 50; "Blue shirt XL" at 90.00 is over the range and "Green
		// hat" lacks the term.
		product(context, "Red shirt", "20.00");
		String blue = product(context, "Blue shirt", "40.00");
		product(context, "Blue shirt XL", "90.00");
		product(context, "Green hat", "25.00");

		CatEntrySearchListDataBean search = new CatEntrySearchListDataBean();
		search.setSearchTerm("shirt");
		search.setMinPrice("10");
		search.setMaxPrice("50");
		// With page size 1 and begin index 1, the page holds one of the two matches, which the
		// test expects to be Blue shirt, while the result count still reports both: 2 against a
		// page length of 1.
		search.setPageSize("1");
		search.setBeginIndex("1");
		// The bean is filled through its setters before activation with empty request properties,
		// and its results are read afterwards.
		CommerceServerExample.activate(search, context, new TypedProperty());

		assertEquals("2", search.getResultCount());
		assertEquals(1, search.getResultList().length);
		assertEquals(blue, search.getResultList()[0].getCatalogEntryReferenceNumber());
	}

	@Test
	void anEntryMatchingTheOtherBranchOfAnOrIsListedOnce() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		// The helper gives Red cap the part number RED-CAP, which the second operand below
		// compares against.
		String red = product(context, "Red cap", "20.00");
		product(context, "Blue cap", "30.00");

		// entries described by a description, or whose part number is RED-CAP
		Predicate either = new Predicate();
		either.setOperator(Operator.or);
		// The first operand compares the entry identifier with the description's entry identifier,
		// and the helper gives both caps a description, so Red cap matches both branches of the
		// OR.
		either.addOperand(new Attribute(CatEntryIdentifierAttributeInfo.getSingleton(), Operator.eq, CatEntDescCatEntdentifierAttributeInfo.getSingleton()));
		either.addOperand(new Attribute(CatEntryPartnumberAttributeInfo.getSingleton(), Operator.eq, "RED-CAP"));
		Query query = new Query();
		query.setResultSetInfo(new Result(CatEntryIdentifierAttributeInfo.getSingleton()));
		query.setPredicate(either);

		// Each result row is a Vector whose first column is the entry id; counting the rows equal
		// to Red cap's id gives 1 only if an entry matched by both branches is listed once.
		assertEquals(1, query.execute().stream().filter(row -> red.equals(String.valueOf(((Vector<?>) row).get(0)))).count());
	}

	/** Adds a published, buyable product of the store with an offer price in dollars; returns its id. */
	private static String product(CommandContext context, String name, String price) throws Exception {
		// The part number is the name upper-cased with spaces turned into hyphens, so "Blue shirt
		// XL" becomes "BLUE-SHIRT-XL".
		String id = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", name.toUpperCase().replace(' ', '-'), "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1",
				"name", name, "sDesc", name, "published", "1", "buyable", "1")).getString("catentryId");
		// The offer is published with precedence 0 in price list 1, and its id, the first element
		// that addRow returns, keys the price row.
		Object offer = AbstractEntityAccessBean.addRow(OfferAccessBean.class, row("catalogEntryId", Long.valueOf(id), "tradePosContainerId", Long.valueOf(1),
				"published", Integer.valueOf(1), "precedence", Double.valueOf(0)))[0];
		// OFFERPRICE is added by table name rather than by access-bean class, and the price keeps
		// the scale of its string, for example 40.00.
		AbstractEntityAccessBean.addRow("OFFERPRICE", row("offerId", offer, "currency", "USD", "price", new BigDecimal(price)));
		return id;
	}

	/**
	 * Uses the same name and value pairing as the other tests: names at even positions, each
	 * followed by its value.
	 */
	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
