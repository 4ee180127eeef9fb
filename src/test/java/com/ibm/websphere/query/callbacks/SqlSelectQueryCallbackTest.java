/*
 * Tests that select queries turn into query text under several callbacks: SQL, DB2 SQL with a row
 * limit, content manager and LDAP. They also test that the XML form, parsed by a SAX content
 * handler, gives back an equal query. The helpers cond and where build one condition and render it
 * alone as a trimmed SQL WHERE clause, so each operator form can be checked on its own. The LDAP
 * test reuses one callback for two queries to check that sort keys from the first query are not
 * kept.
 */
package com.ibm.websphere.query.callbacks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.ibm.wcm.query.XMLSelectQueryContentHandler;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

/** A select query rendered as SQL, and the same query read back from its XML form. */
class SqlSelectQueryCallbackTest {

	/**
	 * The attribute and the value get the same data type, which decides how the value is written:
	 * VARCHAR values come out quoted ('News%') and INTEGER values bare (2).
	 */
	private static Condition cond(String attr, int type, String op, String value) {
		return new Condition(new Attribute(attr, type), new Operator(op), new Value(value, type));
	}

	private static String where(Condition c) throws QueryException {
		SelectQuery q = new SelectQuery();
		q.setPredicate(c);
		// The result is trimmed before it is compared, so leading or trailing spaces around the
		// clause do not affect the assertions.
		return q.buildString(new SqlSelectQueryCallback()).trim();
	}

	@Test
	void buildsSqlAndReadsTheXmlFormBack() throws Exception {
		SelectQuery query = new SelectQuery();
		// Each condition is put in its own parentheses, and the AND of the two gets an outer pair,
		// as the expected string below shows.
		query.setPredicate(new Predicate(new Operator(Constants.OPERATOR_AND), new PredicateBase[] {
				cond("TITLE", Constants.DATATYPE_VARCHAR, Constants.OPERATOR_LIKE, "News%"),
				cond("PRIORITY", Constants.DATATYPE_INTEGER, Constants.OPERATOR_GEQ, "2")}));
		query.setOrderBy(new OrderBy(new OrderByExpression(new Operator(Constants.OPERATOR_DES), new Attribute("PRIORITY"))));
		query.setLimit(new Limit(5));
		// The DES operator renders as DESC, and a limit of 5 renders as FETCH FIRST 5 ROWS ONLY.
		String sql = "WHERE ((TITLE LIKE 'News%') AND (PRIORITY >= 2)) ORDER BY PRIORITY DESC FETCH FIRST 5 ROWS ONLY";
		assertEquals(sql, query.buildString(new DB2SqlSelectQueryCallback()));

		// The >= operator is written as &gt;= inside the attribute; the parser turns it back into
		// >= before the handler sees it.
		String xml = "<query class=\"com.ibm.websphere.query.base.SelectQuery\"><predicate><operator name=\"AND\"/>"
				+ "<condition><attribute name=\"TITLE\" dataType=\"12\"/><operator name=\"LIKE\"/><value value=\"News%\" dataType=\"12\"/></condition>"
				+ "<condition><attribute name=\"PRIORITY\" dataType=\"4\"/><operator name=\"&gt;=\"/><value value=\"2\" dataType=\"4\"/></condition>"
				+ "</predicate><orderBy><orderByExpression><operator name=\"DES\"/><attribute name=\"PRIORITY\"/></orderByExpression></orderBy>"
				+ "<limit value=\"5\"/></query>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		reader.setContentHandler(handler);
		// Parsing calls the handler as each element comes in, so the finished query can only be
		// read after parse returns.
		reader.parse(new InputSource(new StringReader(xml)));
		// The parsed query must be equal to the built one, and it must also render to the same
		// SQL, so the check works in both directions.
		assertEquals(query, handler.getSelectQuery());
		assertEquals(sql, handler.getSelectQuery().buildString(new DB2SqlSelectQueryCallback()));
	}

	@Test
	void rendersEachOperatorForm() throws Exception {
		// An apostrophe inside a string value is doubled: Joe's becomes 'Joe''s Grill'.
		assertEquals("WHERE (NAME = 'Joe''s Grill')", where(cond("NAME", Constants.DATATYPE_VARCHAR, "=", "Joe's Grill")));
		// A null value changes the operator: = becomes IS NULL, and <> becomes IS NOT NULL.
		assertEquals("WHERE (EXPIRES IS NULL)", where(cond("EXPIRES", Constants.DATATYPE_TIMESTAMP, "=", null)));
		assertEquals("WHERE (EXPIRES IS NOT NULL)", where(cond("EXPIRES", Constants.DATATYPE_TIMESTAMP, "<>", null)));
		// The same two operands give a comma list under IN, (1,3), and a range under BETWEEN, 1
		// AND 3.
		IRightOperand[] oneAndThree = {new Value("1", Constants.DATATYPE_INTEGER), new Value("3", Constants.DATATYPE_INTEGER)};
		assertEquals("WHERE (ID IN (1,3))", where(new Condition(new Attribute("ID", Constants.DATATYPE_INTEGER), new Operator("IN"), oneAndThree)));
		assertEquals("WHERE (ID BETWEEN 1 AND 3)", where(new Condition(new Attribute("ID", Constants.DATATYPE_INTEGER), new Operator("BETWEEN"), oneAndThree)));
		assertEquals("WHERE (UPPER(TITLE) = 'A')", where(new Condition(new Function("UPPER", new Attribute("TITLE", Constants.DATATYPE_VARCHAR)),
				new Operator("="), new Value("A", Constants.DATATYPE_VARCHAR))));
		// An operator name the callback does not know makes rendering throw QueryException.
		assertThrows(QueryException.class, () -> where(cond("ID", Constants.DATATYPE_INTEGER, "FOO", "1")));
	}

	/** The content manager callback made without a name mapping keeps the attribute names. */
	@Test
	void cmCallbackWithoutNameMappingBuildsAQuery() throws Exception {
		SelectQuery query = new SelectQuery();
		query.setPredicate(cond("TITLE", Constants.DATATYPE_VARCHAR, "=", "A"));
		// The content manager form puts @ before the attribute name and double quotes around the
		// string value.
		assertEquals("(@TITLE = \"A\")", query.buildString(new CmQueryCallback()).trim());
	}

	/** An "is empty" condition (IS with the value NULL) asks LDAP for entries without the attribute. */
	@Test
	void ldapCallbackBuildsAnIsEmptyCondition() throws Exception {
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("mail"), new Operator(Constants.OPERATOR_IS), new Value("NULL")));
		assertEquals("(!(mail=*))", query.buildString(new LdapSelectQueryCallback()));
	}

	/** One LDAP callback builds two sorted queries in turn; each leaves only its own sort keys. */
	@Test
	void ldapCallbackBuildsASecondSortedQuery() throws Exception {
		LdapSelectQueryCallback ldap = new LdapSelectQueryCallback();
		for (String attr : new String[] {"sn", "cn"}) {
			SelectQuery query = new SelectQuery();
			query.setPredicate(cond(attr, Constants.DATATYPE_VARCHAR, "=", "Smith"));
			query.setOrderBy(new OrderBy(new OrderByExpression(new Operator(Constants.OPERATOR_ASC), new Attribute(attr))));
			assertEquals("(" + attr + "=Smith)", query.buildString(ldap));
			// Sort strings are the attribute name followed by the ascending marker; on the second
			// pass only cn is expected, not the sn left from the first query.
			assertArrayEquals(new String[] {attr, LdapSelectQueryCallback.LDAP_QUERY_ORDERBYASC}, ldap.getSortStrings());
		}
	}
}
