package com.ibm.commerce.search.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A search for a term in a price range runs the SQL that RuleQuery builds on the commerce
 * database and returns the matching products a page at a time.
 */
class CatEntrySearchListDataBeanTest {

	@Test
	void termAndPriceRangeFindTheMatchingProductsPageByPage() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, Long.valueOf(2000));
		product(20001, "Red shirt", "20.00");
		product(20002, "Blue shirt", "40.00");
		product(20003, "Blue shirt XL", "90.00");
		product(20004, "Green hat", "25.00");

		CatEntrySearchListDataBean search = new CatEntrySearchListDataBean();
		search.setSearchTerm("shirt");
		search.setMinPrice("10");
		search.setMaxPrice("50");
		search.setPageSize("1");
		search.setBeginIndex("1");
		CommerceServerExample.activate(search, context, new TypedProperty());

		assertEquals("2", search.getResultCount());
		assertEquals(1, search.getResultList().length);
		assertEquals("20002", search.getResultList()[0].getCatalogEntryReferenceNumber());
	}

	/** Puts a published, buyable product of the store with an offer price in dollars into the database. */
	private static void product(long id, String name, String price) throws Exception {
		try (Connection c = BaseJDBCHelper.openConnection()) {
			insert(c, "INSERT INTO CATENTRY (CATENTRY_ID, CATENTTYPE_ID, PARTNUMBER, BUYABLE, MARKFORDELETE) VALUES (?, 'ProductBean', ?, 1, 0)", id, "P" + id);
			insert(c, "INSERT INTO CATENTDESC (CATENTRY_ID, LANGUAGE_ID, NAME, SHORTDESCRIPTION, PUBLISHED) VALUES (?, -1, ?, ?, 1)", id, name, name);
			insert(c, "INSERT INTO STORECENT (CATENTRY_ID, STORE_ID) VALUES (?, 10001)", id);
			insert(c, "INSERT INTO OFFER (OFFER_ID, CATENTRY_ID, TRADEPOSCN_ID, PUBLISHED, PRECEDENCE) VALUES (?, ?, 1, 1, 0)", id, id);
			insert(c, "INSERT INTO OFFERPRICE (OFFER_ID, CURRENCY, PRICE) VALUES (?, 'USD', ?)", id, new BigDecimal(price));
			if (id == 20001) {
				insert(c, "INSERT INTO TRADEPOSCN (TRADEPOSCN_ID, TYPE) VALUES (1, 'S')");
			}
		}
		Map<String, Object> entry = new HashMap<>();
		entry.put("catalogEntryReferenceNumber", Long.valueOf(id));
		entry.put("partNumber", "P" + id);
		AbstractEntityAccessBean.addRow(CatalogEntryAccessBean.class, entry);
	}

	private static void insert(Connection c, String sql, Object... values) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
