/*
 * Parses a constraint stream against two product features, formats a currency value, and drives a
 * small data entry widget whose request and response are proxies. The constraint list built by the
 * loop goes into the explorer data bean. The widget takes that bean and writes the start of the
 * form with the hidden constraint stream, one value cell and the submit button. OneValueWidget
 * fills in only render and writeAllValues.
 */
package com.ibm.commerce.pa.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import commercehost.CommerceServerExample;
import com.ibm.commerce.pa.beans.ElementDataBean;
import com.ibm.commerce.pa.beans.ProductExploreDataBean;
import com.ibm.commerce.pa.datatype.DsCurrency;
import com.ibm.commerce.pa.metaphor.Constraint;
import com.ibm.commerce.pa.metaphor.ConstraintList;
import com.ibm.commerce.pa.metaphor.ProductFamilyFeature;
import com.ibm.commerce.pa.metaphor.ProductFamilyFeatureList;
import com.ibm.commerce.pa.widget.beans.ColumnDataBean;

/**
 * The product explorer page keeps the shopper's constraints in its form as a stream, shows prices
 * in the shopper's currency format, and writes its data entry form as HTML.
 */
class ProductAdvisorTest {

	@Test
	void constraintsPricesAndFormAreWritten() throws Exception {
		CommerceServerExample.openStore();
		Integer english = CommerceServerExample.LANGUAGE;
		// The stream is parsed against these features, which map column names to data types; this
		// is how price is read as a currency.
		ProductFamilyFeatureList features = new ProductFamilyFeatureList();
		features.addElement(feature("color", "DsString"));
		features.addElement(feature("price", "DsCurrency"));

		ConstraintList constraints = new ConstraintList(english);
		// Two constraints in one stream. A semicolon inside a value is written as #3B, as the
		// red;blue assertion shows.
		String rest = "5;color;=;red#3Bblue;5;price;<;20";
		// fromStream parses one constraint and returns the rest of the stream, or null once the
		// stream is used up, which ends the loop.
		while (rest != null) {
			Constraint constraint = new Constraint();
			rest = constraint.fromStream(rest, features, english);
			constraints.addElement(constraint);
		}
		assertEquals("red;blue", ((Constraint) constraints.elementAt(0)).getValue(english).getUnformattedData());
		// The stream written back matches the input except for the price, which comes out as 20.0.
		assertEquals("5;color;=;red#3Bblue;5;price;<;20.0", constraints.toStream());

		DsCurrency price = new DsCurrency();
		price.setData("1234.5");
		price.setUom("USD");
		price.setLanguageId(english);
		assertEquals("$1,234.50", price.getPresentationString());

		ProductExploreDataBean explorer = new ProductExploreDataBean();
		explorer.setConstraintList(constraints);
		StringWriter page = new StringWriter();
		DataEntryWidget widget = new OneValueWidget();
		widget.setDataBean(explorer);
		widget.setFormName("explore");
		widget.setSubmitText("Show");
		// initialize gets the proxy request and response, which answer only getLocale, getWriter
		// and encodeURL.
		widget.initialize(request(), response(page));
		ColumnDataBean column = new ColumnDataBean();
		column.addElement(new ElementDataBean(price));
		// The form's hidden properties carry the constraints, as their stream, in the constr
		// field.
		assertEquals("<FORM  NAME=\"explore\"  METHOD=GET ACTION=\"ProductExplore\">\n"
				+ "  <INPUT TYPE=HIDDEN NAME=constr VALUE=\"5;color;=;red#3Bblue;5;price;<;20.0\">\n", widget.writeFormBegin("ProductExplore", widget.getHiddenProperties()));
		// The column's first element is written in its presentation form inside a table cell.
		assertEquals("<TD>$1,234.50</TD>", widget.writeOneValue(column));
		assertEquals("<INPUT TYPE=submit NAME=submit VALUE=\"Show\">", widget.writeFormSubmit(false));
	}

	/** A widget that shows the first value of a column. */
	static class OneValueWidget extends DataEntryWidget {
		/**
		 * Rendering is not exercised here, so nothing is written.
		 */
		public void render(HttpServletRequest req, HttpServletResponse res) {
		}

		/**
		 * Every value written reduces to the column's first one.
		 */
		public String writeAllValues(ColumnDataBean column) {
			return writeOneValue(column);
		}
	}

	/**
	 * Each feature is built with a null argument, and only its column name and data type are set.
	 */
	private static ProductFamilyFeature feature(String column, String dataType) {
		ProductFamilyFeature feature = new ProductFamilyFeature(null);
		feature.setColumnName(column);
		feature.setDataType(dataType);
		return feature;
	}

	/**
	 * Answers Locale.US to getLocale and null to every other call; a call with a primitive return
	 * type would make the proxy throw NullPointerException.
	 */
	private static HttpServletRequest request() {
		return (HttpServletRequest) Proxy.newProxyInstance(ProductAdvisorTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getLocale") ? Locale.US : null);
	}

	private static HttpServletResponse response(StringWriter page) {
		PrintWriter writer = new PrintWriter(page);
		// getWriter hands back a writer onto page, encodeURL returns its URL unchanged, and any
		// other call gets null.
		return (HttpServletResponse) Proxy.newProxyInstance(ProductAdvisorTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> method.getName().equals("getWriter") ? writer : method.getName().equals("encodeURL") ? args[0] : null);
	}
}
