package com.ibm.wcm.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.websphere.query.base.SelectQuery;

/**
 * Job 2: a query the authoring code builds (QueryUtility's publish query) is turned into SQL, saved as XML (as a
 * saved view's query is, CMViewQueryManager) and read back into the same query.
 */
class XMLSelectQueryCallbackTest {

	@Test
	void queryToSqlToXmlAndBack() throws Exception {
		SelectQuery query = QueryUtility.getPublishQuery(Long.valueOf(1000000000000L));
		String sql = QueryUtility.sqlQueryCallBack(query);
		assertTrue(sql.startsWith("WHERE (((PUBLISHABLE = '1') OR (PUBLISHABLE IS NULL) OR (PUBLISHABLE = '2')) AND (wpcpmetadata.lastModified > "), sql);

		String xml = query.buildString(new XMLSelectQueryCallback());
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		XMLReader reader = XMLReaderFactory.createXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		SelectQuery back = (SelectQuery) handler.getSelectQuery();
		assertEquals(SelectDeletedQuery.class, back.getClass());
		assertEquals(sql, QueryUtility.sqlQueryCallBack(back));
		assertEquals(xml, back.buildString(new XMLSelectQueryCallback()));
	}
}
