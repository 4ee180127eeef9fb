/*
 * Caches product pages through CacheControl with a configuration that allows at most two pages per
 * store. A page is served until its expiry date, an expired page is not returned, and a third page
 * pushes out the store's least recently used one, leaving two files. A second client then adds and
 * reads a page over the cache daemon's connection, and that page evicts a local one too.
 */
package com.ibm.commerce.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.commerce.cache.config.CacheConfigImpl;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;

/**
 * Product pages are cached per store and product in files: a page is served until it expires, a
 * store keeps its two most recently used pages, and a second server reaches the cache through the
 * cache daemon (its page pushes out the store's least recently used one).
 */
class PageCacheTest {

	@TempDir
	Path directory;

	@Test
	void pagesAreCachedInFilesAndThroughTheDaemon() throws Exception {
		String configuration = "<Cache cacheFilePath=\"" + directory + "\" cacheDirsPerMember=\"2\" maxObjectsPerMember=\"2\">"
				+ "<CacheableURL name=\"ProductDisplay\" sessionDependent=\"false\"><KeySet memberKey=\"storeId\" hashKey=\"productId\">"
				+ "<MandatoryKey name=\"storeId\"/><MandatoryKey name=\"productId\"/></KeySet></CacheableURL></Cache>";
		CacheControl cache = new CacheControl(new CacheConfigImpl(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(configuration.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
		// One hour from now: pages with this expiry stay valid for the whole test.
		long hour = System.currentTimeMillis() + 3600000L;

		cache.addCacheObject(id(cache, "1"), page("<p>1</p>", hour));
		assertEquals("<p>1</p>", text(cache.getCacheObject(id(cache, "1"))));
		// Page 2 expired a second ago, so reading it right after it is added gives null.
		cache.addCacheObject(id(cache, "2"), page("<p>2</p>", System.currentTimeMillis() - 1000));
		assertNull(cache.getCacheObject(id(cache, "2")));
		cache.addCacheObject(id(cache, "3"), page("<p>3</p>", hour));
		cache.addCacheObject(id(cache, "4"), page("<p>4</p>", hour));
		// Adding pages 3 and 4 exceeds the store's limit of two; page 1, the least recently used,
		// is gone.
		assertNull(cache.getCacheObject(id(cache, "1")));
		assertEquals("<p>3</p>", text(cache.getCacheObject(id(cache, "3"))));
		// Only two .htm files remain on disk, those of pages 3 and 4.
		assertEquals(2, Files.walk(directory).filter(f -> f.toString().endsWith(".htm")).count());

		// The daemon serves this cache on a port from startCacheDaemon; 5000 is passed to the pool
		// as its last argument.
		ConnectionPool daemon = new ConnectionPool("127.0.0.1", CommerceServerExample.startCacheDaemon(cache, 0), 5000);
		CacheControl.addRemoteCacheObject(daemon, id(cache, "5"), page("<p>5</p>", hour));
		MessagePointer remote = CacheControl.getRemoteCacheObject(daemon, id(cache, "5"));
		assertEquals("<p>5</p>", new String(remote.getBytes(), remote.getOffset(), remote.getLength(), StandardCharsets.UTF_8));
		// Page 3 was read after page 4 was added, so page 4 is the least recently used and page 5
		// pushes it out.
		assertNull(cache.getCacheObject(id(cache, "4")));
		assertEquals("<p>3</p>", text(cache.getCacheObject(id(cache, "3"))));
	}

	private static CacheObjectID id(CacheControl cache, String productId) {
		TypedProperty request = new TypedProperty();
		request.put("storeId", "10001");
		request.put("productId", productId);
		return cache.getCacheObjectID(new CacheRequestData("ProductDisplay", request, new Vector(), new Vector(), new Vector(), new Vector()));
	}

	private static CacheObject page(String html, long expires) {
		CacheObject page = new CacheObject();
		byte[] content = html.getBytes(StandardCharsets.UTF_8);
		page.setContent(content, 0, content.length);
		page.setExpiryDate(new Date(expires));
		return page;
	}

	private static String text(CacheObject page) {
		return new String(page.getContent(), page.getContentOffset(), page.getContentLength(), StandardCharsets.UTF_8);
	}
}
