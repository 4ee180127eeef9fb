package com.ibm.wcm.version.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.version.cvs.CVSVersionProvider;

/**
 * Providers: VersionProviderFactory's main lists the providers of its provider bundle, and
 * the factory makes (once) the provider of an id, none for an id the bundle does not name.
 */
class VersionProviderFactoryTest {

	@Test
	void mainListsTheProvidersAndTheFactoryMakesThem() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			VersionProviderFactory.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		List lines = Arrays.asList(out.toString("UTF-8").trim().split("\\R"));
		assertEquals(5, lines.size());
		assertEquals(true, lines.containsAll(Arrays.asList("None = provider.none", "Native = provider.native",
				"CVS = provider.cvs", "ClearCase = provider.clearcase", "Content manager = provider.contentmanager")));

		VersionProvider cvs = VersionProviderFactory.createProvider("provider.cvs");
		assertEquals(CVSVersionProvider.class, cvs.getClass());
		assertEquals("provider.cvs", cvs.getId());
		assertSame(cvs, VersionProviderFactory.createProvider("provider.cvs"));
		assertNull(VersionProviderFactory.createProvider("provider.none"));
	}
}
