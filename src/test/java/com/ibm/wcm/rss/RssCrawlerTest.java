/*
 * Each test deploys the test site under /site and runs CMUtility.init and
 * UserManager.initProjectGuids inside the web application before calling RssCrawler.main. It then
 * reads RSSCHANNEL and RSSCHANNELITEM directly over JDBC and compares each result, flattened by
 * the column helper into a list string, with the expected text. The last test skips the crawler
 * and checks RssUtil.getLinkModifiedDate against the feed file's timestamp.
 */
package com.ibm.wcm.rss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;

import server.SharedServer;

/**
 * The RSS crawler's main, run against a feed the started server serves on this machine,
 * stores the channel and its items (RSSCHANNEL, RSSCHANNELITEM) in the default project; with -i, the
 * channels of a file, each in the folder of its name; without either, the stored channels, each in its
 * own folder.
 */
class RssCrawlerTest {

	@Test
	void crawlerStoresTheChannelAndItsItems() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		String feed = SharedServer.serverUrl("/site/news.rss");
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			// The folder given with -f comes back as the PATH 'news/', with a trailing slash,
			// which is what the query below selects.
			RssCrawler.main(new String[] {"-u", feed, "-p", "Default Project", "-l", "wpsadmin", "-m", "1", "-f", "news", "-v"});

			try (Connection conn = DBUtility.getDBConnection(new Cmcontext())) {
				assertEquals("[Local News]", column(conn, "SELECT WCPRSTITLE FROM RSSCHANNEL WHERE PATH = 'news/'"));
				assertEquals("[Goal in the last minute, Rain tomorrow]",
						column(conn, "SELECT WCPCITITLE FROM RSSCHANNELITEM WHERE WCPCHANNELTITLE = 'Local News' ORDER BY WCPCITITLE"));
			}
			return null;
		});
	}

	@Test
	void crawlerStoresTheChannelsOfAFile() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		File file = new File("target/channels.txt");
		// The channel file starts with a '#' line, then one line per channel in the form name,url
		// and an optional days field. Here the first channel has no days field and the second has
		// 7. Each channel's PATH is its name plus '/'.
		Files.write(file.toPath(), ("# name,url,days\nlocal," + SharedServer.serverUrl("/site/news.rss") + "\nsport,"
				+ SharedServer.serverUrl("/site/sport.rss") + ",7\n").getBytes("UTF-8"));
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			RssCrawler.main(new String[] {"-i", file.getPath(), "-p", "Default Project", "-l", "wpsadmin", "-m", "1"});

			try (Connection conn = DBUtility.getDBConnection(new Cmcontext())) {
				// SQL || joins the title and path into one column; ORDER BY 1 sorts on that joined
				// column, so the order does not depend on the crawl order.
				assertEquals("[Local News local/, Sport sport/]", column(conn, "SELECT WCPRSTITLE || ' ' || PATH FROM RSSCHANNEL ORDER BY 1"));
				assertEquals("[Local News: Goal in the last minute, Local News: Rain tomorrow, Sport: Cup final won]",
						column(conn, "SELECT WCPCHANNELTITLE || ': ' || WCPCITITLE FROM RSSCHANNELITEM ORDER BY 1"));
			}
			return null;
		});
	}

	@Test
	void crawlerStoresAnAccentedFeedWithAnEmptyTagFromAFileWithABlankLine() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		File file = new File("target/cafe-channels.txt");
		// An empty line sits between the header and the only channel line, so the crawler must
		// pass over it and still store the cafe channel.
		Files.write(file.toPath(), ("# name,url\n\ncafe," + SharedServer.serverUrl("/site/cafe.rss") + "\n").getBytes("UTF-8"));
		// The feed file is decoded as UTF-8 here, so the stored XML content must equal the whole
		// file text, accents included.
		String feed = new String(Files.readAllBytes(new File("src/test/resources/site/cafe.rss").toPath()), "UTF-8");
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			RssCrawler.main(new String[] {"-i", file.getPath(), "-p", "Default Project", "-l", "wpsadmin", "-m", "1"});

			try (Connection conn = DBUtility.getDBConnection(new Cmcontext())) {
				assertEquals("[" + feed + "]", column(conn, "SELECT WCPRSXMLCONTENT FROM RSSCHANNEL WHERE WCPRSTITLE = 'Cafe'"));
				assertEquals("[New menu]", column(conn, "SELECT WCPCITITLE FROM RSSCHANNELITEM WHERE WCPCHANNELTITLE = 'Cafe'"));
			}
			return null;
		});
	}

	@Test
	void crawlOfTheStoredChannelsCrawlsEachChannelOfAFolder() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			// Both feeds are crawled into the same folder, 'pair', which gives that folder two
			// stored channels.
			for (String feed : new String[] {"news", "sport"}) {
				RssCrawler.main(new String[] {"-u", SharedServer.serverUrl("/site/" + feed + ".rss"), "-p", "Default Project", "-l", "wpsadmin", "-m", "1", "-f", "pair"});
			}
			try (Connection conn = DBUtility.getDBConnection(new Cmcontext())) {
				// Both stored contents are overwritten with the three-character text 'old', so
				// LENGTH > 3 below matches only channels the crawl without -u or -i rewrote.
				conn.createStatement().executeUpdate("UPDATE RSSCHANNEL SET WCPRSXMLCONTENT = 'old' WHERE PATH = 'pair/'");
				RssCrawler.main(new String[] {"-p", "Default Project", "-l", "wpsadmin", "-m", "1"});
				assertEquals("[Local News, Sport]", column(conn, "SELECT WCPRSTITLE FROM RSSCHANNEL WHERE PATH = 'pair/' AND LENGTH(WCPRSXMLCONTENT) > 3 ORDER BY 1"));
			}
			return null;
		});
	}

	@Test
	void linkModifiedDateIsTheFeedsLastModifiedTime() throws Exception {
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		// The timestamp is cut to whole seconds, for example 1234567 ms becomes 1234000, and the
		// value returned for the served URL must equal that.
		long modified = new File("src/test/resources/site/news.rss").lastModified() / 1000 * 1000;
		assertEquals(modified, new RssUtil().getLinkModifiedDate(SharedServer.serverUrl("/site/news.rss"), new UIUtility()));
	}

	/**
	 * Runs the query and collects the first column of each row as a string, in result order. It
	 * returns the list's toString: two rows give "[a, b]" and no rows give "[]".
	 */
	private static String column(Connection conn, String sql) throws Exception {
		List values = new ArrayList();
		try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values.toString();
	}
}
