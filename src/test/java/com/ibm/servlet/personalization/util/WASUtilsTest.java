/*
 * Points the runtime install path at a temporary folder and replaces the JAAS configuration so the
 * WSLogin entry uses a stub module. Each test writes a persconfig.xml holding a runtime user and
 * password, then calls getSecuritySubject. A subject comes back only when the stub accepts the
 * credentials read from that file. The tests share the static folder and configuration, and each
 * test rewrites the file before calling.
 */
package com.ibm.servlet.personalization.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.websphere.security.auth.WSPrincipal;

/** The runtime user of pznConfig/persconfig.xml under pzn.root.dir, logged in through JAAS WSLogin. */
class WASUtilsTest {

	@TempDir
	static Path root;

	/**
	 * The JAAS configuration in force before the tests; it is process-wide, so tearDown puts it
	 * back.
	 */
	private static Configuration saved;

	/** Plays the server's WSLogin module: accepts pznadmin with password s3cret. */
	public static class CheckingLoginModule implements LoginModule {
		private Subject subject;
		private CallbackHandler handler;
		/**
		 * Set by a successful login and read by commit.
		 */
		private String user;

		public void initialize(Subject s, CallbackHandler h, Map<String, ?> shared, Map<String, ?> options) {
			subject = s;
			handler = h;
		}

		public boolean login() throws LoginException {
			NameCallback name = new NameCallback("user");
			PasswordCallback password = new PasswordCallback("password", false);
			try {
				// Both callbacks are handled in one call, and any failure of the handler becomes a
				// LoginException.
				handler.handle(new Callback[] {name, password});
			} catch (Exception e) {
				throw new LoginException(e.toString());
			}
			// Any user or password other than the one accepted pair fails the login.
			if (!"pznadmin".equals(name.getName()) || !"s3cret".equals(new String(password.getPassword()))) {
				throw new FailedLoginException(name.getName());
			}
			user = name.getName();
			return true;
		}

		public boolean commit() {
			// Adds a WSPrincipal for the logged-in user, which the tests read back from the
			// subject.
			subject.getPrincipals().add(new WSPrincipal(user));
			return true;
		}

		public boolean abort() {
			return true;
		}

		public boolean logout() {
			return true;
		}
	}

	@BeforeAll
	static void setUp() {
		// Set before any file is written, because persconfig places the file through
		// getPznConfigDir.
		System.setProperty(WASUtils.RUNTIME_INSTALL_PATH_KEY, root.toString());
		saved = Configuration.getConfiguration();
		Configuration.setConfiguration(new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				// Only the WSLogin name gets an entry; every other name gets null, meaning no
				// configuration.
				return "WSLogin".equals(name) ? new AppConfigurationEntry[] {new AppConfigurationEntry(
						CheckingLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of())}
						: null;
			}
		});
	}

	@AfterAll
	static void tearDown() {
		Configuration.setConfiguration(saved);
	}

	private static void persconfig(String userid, String password) throws Exception {
		// The directory comes from WASUtils rather than from root, so the file lands where
		// WASUtils reads it.
		Path config = Paths.get(WASUtils.getPznConfigDir());
		Files.createDirectories(config);
		// The values are concatenated without escaping, so they must not contain XML markup.
		Files.writeString(config.resolve("persconfig.xml"), "<persconfig><runtimeRoleUser><userid>" + userid
				+ "</userid><password>" + password + "</password></runtimeRoleUser></persconfig>");
	}

	@Test
	void logsInTheRuntimeUserWithTheDecodedPassword() throws Exception {
		// The stored password is in the prefixed encoded form, so the login succeeds only if
		// getSecuritySubject turns it into the password the stub accepts.
		persconfig("pznadmin", "{xor}LGw8LTor");
		Subject subject = WASUtils.getSecuritySubject();
		assertNotNull(subject);
		assertEquals("pznadmin", subject.getPrincipals(WSPrincipal.class).iterator().next().getName());
	}

	@Test
	void plainPasswordsAreUsedAsStoredAndAnEmptyUserLogsNobodyIn() throws Exception {
		persconfig("pznadmin", "s3cret");
		assertNotNull(WASUtils.getSecuritySubject());
		persconfig("pznadmin", "{xor}LyUxcg8+amo=");
		// Another encoded value gives a password the stub rejects, and the failed login yields
		// null instead of an exception.
		assertNull(WASUtils.getSecuritySubject());
		persconfig("", "{xor}LGw8LTor");
		// An empty user id gives null even with a password that worked before.
		assertNull(WASUtils.getSecuritySubject());
	}
}
