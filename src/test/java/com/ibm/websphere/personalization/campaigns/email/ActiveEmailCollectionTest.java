package com.ibm.websphere.personalization.campaigns.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;

import javax.ejb.ObjectNotFoundException;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ibm.servlet.personalization.campaigns.email.EmailAddress;
import com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotions;
import com.ibm.servlet.personalization.util.EJSUtil;

import jakarta.mail.internet.MimeMessage;
import server.SharedServer;

/**
 * An active e-mail promotion is sent through JavaMail to the SMTP server on this machine,
 * its body fetched through the personalized e-mail content servlet from a page of a site on the
 * server. The next pass removes the finished promotion (state "3") and an expired one, each with
 * its recipient records.
 */
class ActiveEmailCollectionTest {

	@Test
	void activePromotionIsMailedToItsRecipients() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			System.setProperty("mail.host", "localhost");
			System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
			SharedServer.deploy("/site", new File("src/test/resources/site"));
			String content = SharedServer.serverUrl("/site/welcome.html");
			String body = SharedServer.url("/servlet/com.ibm.servlet.personalization.campaigns.email.PznGetPersonalizedEmailContent"
					+ "?PznGetPersonalizedEmailContentURL=" + URLEncoder.encode(content, "UTF-8"));
			SharedServer.inWebApp(() -> {
				ActiveEmailCollection emails = new ActiveEmailCollection();
				long now = System.currentTimeMillis();
				EmailPromotions welcome = emails.createEmailPromotions("welcome", "Spring", "ibm-wcp", "Welcome", body,
						"Customers", "email", new Timestamp(now - 60000), new Timestamp(now + 3600000), 0, "day");
				welcome.setFrom("shop@localhost");
				welcome.setSubject("Welcome to the shop");
				welcome.activate();
				welcome.setToAddresses(new EmailAddress[] {new EmailAddress("alice", "ibm-wcp", "alice@localhost")});
				emails.sendActiveEmails();
				// welcome has sent its last mail (state "3"); expired ends before the next pass
				EmailPromotions expired = emails.createEmailPromotions("expired", "Spring", "ibm-wcp", "Expired", body,
						"Customers", "email", new Timestamp(now - 60000), new Timestamp(now + 3600000), 0, "day");
				expired.activate();
				expired.setToAddresses(new EmailAddress[] {new EmailAddress("bob", "ibm-wcp", "bob@localhost")});
				Calendar past = Calendar.getInstance();
				past.setTimeInMillis(now - 1000);
				expired.setStopTime(past);

				// the next pass, as the monitor runs it
				EmailMonitorTask.removeExpiredEmailPromotions();
				new ActiveEmailCollection().sendActiveEmails();
				assertThrows(ObjectNotFoundException.class, () -> emails.getEmailPromotions("welcome", "ibm-wcp"));
				assertThrows(ObjectNotFoundException.class, () -> emails.getEmailPromotions("expired", "ibm-wcp"));
				assertEquals(0, addresses("welcome"));
				assertEquals(0, addresses("expired"));
				return null;
			});
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Welcome to the shop", mail.getSubject());
			assertEquals("alice@localhost", mail.getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getBody(mail).contains("Welcome to the shop"), GreenMailUtil.getBody(mail));
		} finally {
			smtp.stop();
		}
	}

	/** The number of recipient records (EmailAddresses) of a promotion of scope ibm-wcp. */
	private static int addresses(String promotionId) throws Exception {
		EmailAddressesHome home = (EmailAddressesHome) EJSUtil.getHome("EmailAddresses", EmailAddressesHome.class);
		return Collections.list(home.findByEmailPromotionId(promotionId, "ibm-wcp")).size();
	}
}
