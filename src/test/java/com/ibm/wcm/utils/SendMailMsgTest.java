package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/**
 * SendMailMsg mails a message through the SMTP server its settings name (WCM.properties:
 * wcm.mail.smtp.host, here this machine; the code leaves the port at SMTP's 25).
 */
class SendMailMsgTest {

	@TempDir
	Path root;

	@Test
	void messageReachesTheLocalSmtpServer() throws Exception {
		Files.copy(Paths.get("003_ibm/src/main/wcm-root/WCM.properties"), root.resolve("WCM.properties"));
		System.setProperty("wcm.root.dir", root.toString());
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			assertTrue(new SendMailMsg().sendMessage("Edition published", "The news edition is live.",
					new String[] {"editor@localhost", "author@localhost"}));
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Edition published", mail.getSubject());
			assertEquals("wcm@localhost", mail.getFrom()[0].toString());
			assertTrue(GreenMailUtil.getBody(mail).contains("The news edition is live."), GreenMailUtil.getBody(mail));
		} finally {
			smtp.stop();
		}
	}
}
