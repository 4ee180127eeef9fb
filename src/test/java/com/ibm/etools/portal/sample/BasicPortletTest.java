/*
 * Places the sample portlets on an in-memory example portal and drives them through its action and
 * render calls. The first test submits credentials as a user action with the portlet set to the
 * private vault-slot secret type, then checks the view bean the render leaves and the slot's
 * stored data. The second broadcasts a message from the sender portlet and checks that the basic
 * portlet's session bean logged it.
 */
package com.ibm.etools.portal.sample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import portalhost.PortalExample;

/** J14-J15: the sample portlets on a page of the example portal. */
class BasicPortletTest {

	@Test
	void viewShowsTheCredentialStoredInTheVaultSlot() throws Exception {
		PortalExample portal = new PortalExample();
		// The portal settings take strings, so the private-slot constant is stored as its decimal
		// text.
		portal.settings.put("SecretType", String.valueOf(BasicPortletSecretManager.SECRET_PORTLET_PRIVATE_SLOT));
		portal.settings.put("VaultSlotName", "mySlot");
		BasicPortlet portlet = new BasicPortlet();
		portal.place("BasicPortlet", portlet);
		Map user = new HashMap();
		user.put(BasicPortlet.USERID, "alice");
		user.put(BasicPortlet.PASSWORD, "pw");
		user.put(BasicPortlet.SUBMIT, "Submit");
		portal.action(portlet, BasicPortlet.USER_ACTION, user);
		// Rendering view mode only includes the view JSP, which the example portal reports as
		// text, and leaves the view bean in a request attribute read below.
		assertEquals("[include /com_ibm_etools_portal_sample/jsp/BasicPortletView.jsp]", portal.render(portlet, "view", new HashMap()));
		BasicPortletViewBean bean = (BasicPortletViewBean) portal.requestAttribute(BasicPortlet.VIEW_BEAN);
		assertEquals("alice", bean.getUserId());
		assertEquals("pw", bean.getPassword());
		assertEquals("/portal/page?action=" + BasicPortlet.FORM_ACTION, bean.getFormActionURI());
		// The portal's data map holds slot1 under the configured slot name, not the submitted
		// password.
		assertEquals("slot1", portal.data.get("mySlot"));
	}

	@Test
	void senderBroadcastsTextThatTheBasicPortletLogs() throws Exception {
		PortalExample portal = new PortalExample();
		BasicPortlet portlet = new BasicPortlet();
		BasicPortletMessageSender sender = new BasicPortletMessageSender();
		portal.place("BasicPortlet", portlet);
		portal.place("Sender", sender);
		Map msg = new HashMap();
		msg.put(BasicPortletMessageSender.TEXT, "ping");
		portal.action(sender, BasicPortletMessageSender.ACTION, msg);
		BasicPortletSessionBean session = (BasicPortletSessionBean) portal.session.get(BasicPortlet.SESSION_BEAN);
		assertEquals(1, session.getEventList().size());
		// Only the end of the event text is checked, so any prefix the log adds is allowed.
		assertTrue(session.getEventList().get(0).toString().endsWith("messageReceived: [ping]"), session.getEventList().toString());
	}
}
