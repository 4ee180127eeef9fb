/*
 * Adds user, address and currency rows by table name or access-bean class, builds a command
 * context with a user or with none, and activates the user data beans against it. The first test
 * reaches one address twice: by addressId in the request properties, and by a nick name set on the
 * bean before activation. The second gives two currencies the same description in language -1 and
 * checks that the sorted currency list still holds both codes.
 */
package com.ibm.commerce.user.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.CurrencyAccessBean;
import com.ibm.commerce.common.objects.CurrencyDescriptionAccessBean;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A registered user's pages show the user's registration and one of the user's addresses, found
 * by its id or by its nick name.
 */
class UserBeansTest {

	@Test
	void registrationAndAddressAreShown() throws Exception {
		// Member 2100 is the USERS row's MemberId, the address's owner and the context's user.
		Long user = Long.valueOf(2100);
		AbstractEntityAccessBean.addRow("USERS", row("MemberId", user, "registerType", "R", "logonId", "ann", "lastName", "Lee", "email1", "ann@example.com"));
		AbstractEntityAccessBean.addRow("ADDRESS", row("AddressId", "3100", "memberId", user, "nickName", "Home", "address1", "1 Main St", "city", "Springfield"));
		// The context is built after the rows exist and names user 2100.
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, user);

		// The properties are empty, so the only user id the bean is given is the one in the
		// context.
		UserRegistrationDataBean registration = CommerceServerExample.activate(new UserRegistrationDataBean(), context, new TypedProperty());
		assertTrue(registration.findUser());
		assertEquals("ann", registration.getLogonId());
		assertEquals("Lee", registration.getLastName());

		// Here the id arrives in the request properties as addressId 3100, matching the ADDRESS
		// row's key.
		AddressDataBean byId = CommerceServerExample.activate(new AddressDataBean(), context, CommerceServerExample.parameters("addressId", "3100"));
		assertTrue(byId.findAddress());
		assertEquals("Springfield", byId.getCity());
		AddressDataBean byNickName = new AddressDataBean();
		// The nick name is set before activation and no addressId is given, leaving the nick name
		// Home as the only way to reach the address.
		byNickName.setNickName("Home");
		CommerceServerExample.activate(byNickName, context, new TypedProperty());
		assertEquals("1 Main St", byNickName.getAddress1());
	}

	@Test
	void currenciesWithTheSameDescriptionAreBothListed() throws Exception {
		AbstractEntityAccessBean.addRow(CurrencyAccessBean.class, row("currencyCode", "AUD"));
		AbstractEntityAccessBean.addRow(CurrencyAccessBean.class, row("currencyCode", "USD"));
		// Both codes share the description Dollar in language -1, and the test expects both to be
		// listed even though their descriptions are equal.
		AbstractEntityAccessBean.addRow(CurrencyDescriptionAccessBean.class, row("currencyCode", "AUD", "languageId", "-1", "description", "Dollar"));
		AbstractEntityAccessBean.addRow(CurrencyDescriptionAccessBean.class, row("currencyCode", "USD", "languageId", "-1", "description", "Dollar"));
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);

		UserRegistrationDataBean registration = CommerceServerExample.activate(new UserRegistrationDataBean(), context, new TypedProperty());
		List<String> codes = new ArrayList<>();
		// Each entry of the sorted list is a String array whose first element is taken as the
		// currency code.
		for (String[] currency : registration.getSortedCurrencyList())
			codes.add(currency[0]);
		// The list of codes serves as the failure message, so a failing run shows what was listed.
		assertTrue(codes.contains("AUD") && codes.contains("USD"), codes.toString());
	}

	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
