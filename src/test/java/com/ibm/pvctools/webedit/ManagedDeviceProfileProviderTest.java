/*
 * Reads every profile the provider's iterator yields into a list, then checks the count and the
 * fields of the second one. The test therefore depends on the order and content of the
 * configuration the provider loads.
 */
package com.ibm.pvctools.webedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.etools.deviceprofile.deviceitems.DeviceProfileItem;

/** J17: device profiles read from the UCP configuration on the class path. */
class ManagedDeviceProfileProviderTest {

	@Test
	void profilesComeFromTheUcpConfiguration() {
		List<DeviceProfileItem> items = new ArrayList<>();
		// getProfiles returns a raw Iterator, so each element is cast as it is added.
		for (Iterator it = new ManagedDeviceProfileProvider().getProfiles(); it.hasNext();)
			items.add((DeviceProfileItem) it.next());
		assertEquals(2, items.size());
		DeviceProfileItem phone = items.get(1);
		assertEquals("phone-wml", phone.getId());
		assertEquals("WAP phone (WML)", phone.getName());
		assertEquals("wml", phone.getProperty("markup"));
		assertEquals("96", phone.getProperty("screenWidth"));
		// A null property name gives null, not an exception.
		assertNull(phone.getProperty(null));
	}
}
