/*
 * Checks that a publish query survives conversion to SQL and to XML without losing anything. The
 * query is rendered as a SQL WHERE clause and serialized with XMLSelectQueryCallback. A SAX reader
 * feeding XMLSelectQueryContentHandler rebuilds it, and the rebuilt query is rendered again both
 * ways. If the SQL and the regenerated XML both match, the round trip kept everything. The second
 * test adds an ORDER BY over a function of an arithmetic sum, so nested expressions go through the
 * same path.
 */
package com.ibm.wcm.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

/**
 * A query the authoring code builds (QueryUtility's publish query) is turned into SQL, saved as XML (as a
 * saved view's query is, CMViewQueryManager) and read back into the same query.
 */
class XMLSelectQueryCallbackTest {

	@Test
	void queryToSqlToXmlAndBack() throws Exception {
		// The timestamp becomes the right side of the lastModified comparison, but the assertion
		// checks only the text up to that comparison, so its rendered form is not fixed here.
		SelectQuery query = QueryUtility.getPublishQuery(Long.valueOf(1000000000000L));
		String sql = QueryUtility.sqlQueryCallBack(query);
		assertTrue(sql.startsWith("WHERE (((PUBLISHABLE = '1') OR (PUBLISHABLE IS NULL) OR (PUBLISHABLE = '2')) AND (wpcpmetadata.lastModified > "), sql);

		String xml = query.buildString(new XMLSelectQueryCallback());
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		XMLReader reader = XMLReaderFactory.createXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		// The handler builds the query from SAX events, so the result is read only after parse has
		// returned.
		SelectQuery back = (SelectQuery) handler.getSelectQuery();
		// The XML must restore the concrete SelectDeletedQuery subclass, not just a plain
		// SelectQuery.
		assertEquals(SelectDeletedQuery.class, back.getClass());
		assertEquals(sql, QueryUtility.sqlQueryCallBack(back));
		// Comparing the regenerated XML with the first XML also covers details that the SQL form
		// does not show.
		assertEquals(xml, back.buildString(new XMLSelectQueryCallback()));
	}

	/** A saved query ordered by a function of a sum (ABS(PRIORITY + 1)) reads back the same. */
	@Test
	void orderByFunctionOfSumReadsBack() throws Exception {
		SelectQuery query = QueryUtility.getPublishQuery(Long.valueOf(1000000000000L));
		ArithmeticCondition sum = new ArithmeticCondition();
		sum.setArithmeticOperation("+");
		sum.addArithmeticConditionElement(new Attribute("PRIORITY"));
		sum.addArithmeticConditionElement(new Value("1", Types.INTEGER));
		// The sum sits inside a function inside an ascending order expression, so the XML has to
		// nest three levels of elements under the order-by.
		query.setOrderBy(new OrderBy(new OrderByExpression(QueryUtility.operatorAsc, new Function("ABS", sum))));

		String xml = query.buildString(new XMLSelectQueryCallback());
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		XMLReader reader = XMLReaderFactory.createXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		assertEquals(xml, ((SelectQuery) handler.getSelectQuery()).buildString(new XMLSelectQueryCallback()));
	}
}
