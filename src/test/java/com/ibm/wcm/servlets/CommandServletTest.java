package com.ibm.wcm.servlets;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditEntry;
import com.ibm.wcm.audit.ChangeHistory;
import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.publish.PublishProviderFactory;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.GenViewTemplatesManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.WCMSubscribed;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import server.SharedServer;

/**
 * The jobs of the command server, each sent as its users send it: requests to /command (and /fr)
 * of the started server by a signed-in user (HTTP basic) whose session keeps the context. Changes
 * are made in the workspace of a workflow activity the user claimed: an edition is read-only.
 */
class CommandServletTest {

	/** The servlet started with the server (commands, workflow) and signs the user in. */
	@Test
	void serverStartsAndConnectsTheSignedInUser() throws Exception {
		String answer = new User("ann").command("command=desktop&subcommand=connect");
		assertTrue(answer.contains("<author version=\"5.0\" workflowEnabled=\"true\" />"), answer);
		assertTrue(answer.contains("<user id=\"ann\"/>"), answer);
	}

	/** The desktop and API queries answer XML. */
	@Test
	void desktopAndApiQueriesAnswerXml() throws Exception {
		User ann = new User("ann");
		String projects = ann.command("command=api&subcommand=listProjects");
		assertTrue(projects.contains("name=\"Default&#32;Project\" id=\"1\""), projects);
		String editions = ann.command("command=api&subcommand=listEditions");
		assertTrue(editions.contains("<edition pid=\"1\" id=\"base\""), editions);
		String settings = ann.command("command=api&subcommand=globalSettings");
		assertTrue(settings.contains("<workflow name=\"icm\"/>"), settings);
	}

	/** The projects of a nature no project has are listed as none, not left unanswered. */
	@Test
	void projectsOfUnusedNatureAnswerEmptyList() throws Exception {
		String projects = new User("ann").command("command=api&subcommand=listProjects&natureList=unused");
		assertTrue(projects.contains("<Response type=\"listProjects\" rc=\"ok\">") && !projects.contains("<project "), projects);
	}

	/**
	 * Files added by command and put to the file-resource servlet are listed, served
	 * and deleted; the change history of the file records its creation and edit.
	 */
	@Test
	void fileIsAddedListedAndServed() throws Exception {
		User bob = User.inWorkspace("files");
		assertTrue(ok(bob.command("command=addFile&URI=a.html&PATH=news&source=1&content1=Hello")));
		String files = bob.command("command=desktop&subcommand=listFiles&path=news/");
		assertTrue(files.contains("title=\"a&#46;html\""), files);
		assertTrue(ok(bob.command("command=updateFile&URI=news/a.html&content=Hello again")));
		assertTrue(bob.get("/fr/news/a.html").equals("Hello again"));
		assertTrue(new User("bob").get("/fr/news/a.html").equals("Hello again"), "signed in at /fr alone");
		AuditEntry[] history = SharedServer.inWebApp(() -> {
			Cmcontext context = new Cmcontext("bob");
			context.setProjectName("Default Project");
			context.setPropertyValue("WCP.LOCALE", Locale.ENGLISH);
			Fileresource file = new Fileresource("a.html");
			file.put("PATH", "news/");
			return new ChangeHistory().getResourceChangeHistory(context, file);
		});
		assertTrue(history.length >= 2, "create and edit recorded: " + history.length);
		bob.send(bob.request("/fr/").header("WCM-FILENAME", "news/c.html").header("WCM-ADDFILE", "1")
				.PUT(HttpRequest.BodyPublishers.ofString("Put")));
		assertTrue(bob.get("/fr/news/c.html").equals("Put"));
		assertTrue(ok(bob.command("command=delete&beanName=com.ibm.wcm.Fileresource&selectList=news/c.html")));
		assertFalse(bob.command("command=desktop&subcommand=listFiles&path=news/").contains("c&#46;html"));
		String copy = "command=copy&beanName=com.ibm.wcm.Fileresource&wcp.originalPath=news&wcp.originalId=";
		assertTrue(ok(bob.command(copy + "a.html&PATH=news&id=d.html")));
		assertTrue(ok(bob.command(copy + "d.html&subCommand=moveItem&PATH=moved&id=d.html")));
		assertTrue(ok(bob.command(copy.replace("news", "moved") + "d.html&subCommand=renameItem&id=e.html")));
		String moved = bob.command("command=desktop&subcommand=listFiles&path=moved/");
		assertTrue(moved.contains("id=\"e&#46;html\"") && !moved.contains("d&#46;html"), moved);
		bob.command("command=revert&beanName=com.ibm.wcm.Fileresource&formAction=revertItems&selectList=moved/e.html");
		assertFalse(bob.command("command=desktop&subcommand=listFiles&path=moved/").contains("e&#46;html"));
		bob.command("command=unlockModifies&beanName=com.ibm.wcm.Fileresource&selectList=news/a.html");
		assertFalse(bob.command("command=desktop&subcommand=listFiles&path=news/").contains("a&#46;html"));
	}

	/** An update of a file that does not exist is answered with an error, not OK. */
	@Test
	void updateOfMissingFileIsRefused() throws Exception {
		String answer = User.inWorkspace("missing").command("command=updateFile&URI=news/none.html&content=Lost");
		assertTrue(answer.contains("<error>resourceNotFound,news/none.html"), answer);
	}

	/**
	 * An item (of the RSS item collection) is added and changed; a compound item, such an
	 * item with its page, is added and changed in one request each; a file of the edition deleted
	 * in a workspace is undeleted (one made in the workspace is removed outright by its delete).
	 */
	@Test
	void compoundItemIsAddedAndChangedAndDeletedFileRestored() throws Exception {
		User bob = User.inWorkspace("compound");
		String rss = "com.ibm.wcm.resources.Rsschannelitem";
		String fields = "LINK=http://localhost/s&CHANNELTITLE=News&CONTENT=Body&DESCRIPTION=First";
		assertTrue(ok(bob.command("command=addItem&beanName=" + rss + "&TITLE=Brief&PATH=story&" + fields)));
		assertTrue(ok(bob.command("command=updateItem&beanName=" + rss + "&TITLE=Brief&DESCRIPTION=Second")));
		String item = "&PATH=story&resType1=" + rss + "&resType1.TITLE=Story&resType2=wcp-file&resType2.URI=story.html";
		assertTrue(ok(bob.command("command=addCompoundItem" + item + "&resType1." + fields.replace("&", "&resType1.")
				+ "&resType2.source=1&resType2.content1=Page")));
		assertTrue(ok(bob.command("command=updateCompoundItem" + item + "&resType1.DESCRIPTION=Second&resType2.content3=Page 2")));
		String props = "command=desktop&subcommand=showProps&resType=" + rss + "&id=";
		assertTrue(bob.command(props + "Brief").contains("value=\"Second\""));
		assertTrue(bob.command(props + "Story").contains("value=\"Second\""));
		assertTrue(bob.get("/fr/story/story.html").equals("Page 2"));
		bob.accept();
		User next = User.inWorkspace("undelete");
		String file = "beanName=com.ibm.wcm.Fileresource&selectList=story/story.html";
		assertTrue(ok(next.command("command=delete&" + file)));
		String list = "command=desktop&subcommand=listFiles&path=story/";
		assertFalse(next.command(list).contains("story&#46;html"));
		assertTrue(ok(next.command("command=undelete&" + file)));
		assertTrue(next.command(list).contains("title=\"story&#46;html\""), next.command(list));
	}

	/** A compound item whose second file fails (it has the first one's name) adds neither file. */
	@Test
	void compoundItemWithFailingPartAddsNothing() throws Exception {
		User bob = User.inWorkspace("atomic");
		String file = "=wcp-file&source=1&content1=Page&URI=twice.html";
		String failed = bob.command("command=addCompoundItem&PATH=atomic&resType1" + file.replace("&", "&resType1.")
				+ "&resType2" + file.replace("&", "&resType2."));
		assertTrue(failed.contains("<error>duplicateItem,atomic/twice.html"), failed);
		assertFalse(bob.command("command=desktop&subcommand=listFiles&path=atomic/").contains("twice&#46;html"));
	}

	/** A folder is added and deleted; a view of its file is made, changed and deleted. */
	@Test
	void folderIsAddedAndDeleted() throws Exception {
		User bob = User.inWorkspace("folders");
		assertTrue(ok(bob.command("command=addPath&beanName=com.ibm.wcm.Fileresource&PATH=old")));
		String folders = "command=desktop&subcommand=listFolders&path=&resType=";
		assertTrue(bob.command(folders).contains("name=\"old&#47;\""));
		assertTrue(ok(bob.command("command=deletePath&beanName=com.ibm.wcm.Fileresource&PATH=old/")));
		assertFalse(bob.command(folders).contains("name=\"old&#47;\""));
		bob.command("command=addFile&URI=v.html&PATH=seen&source=1&content1=Seen");
		String file = "beanName=mixed&selectList=seen/v.html=com.ibm.wcm.Fileresource";
		assertTrue(ok(bob.command("command=addToView&viewName=Mine&" + file)));
		Matcher view = Pattern.compile("<view id=\"(\\d+)\" name=\"Mine\"").matcher(bob.command("command=desktop&subcommand=listViews"));
		assertTrue(view.find());
		String id = "viewId=" + view.group(1);
		String listed = bob.command("command=desktop&subcommand=doQuery&" + id);
		assertTrue(listed.contains("v&#46;html"), listed);
		assertTrue(ok(bob.command("command=removeFromView&" + id + "&" + file)));
		assertFalse(bob.command("command=desktop&subcommand=doQuery&" + id).contains("v&#46;html"));
		assertTrue(ok(bob.command("command=updateView&" + id + "&name=Ours")));
		assertTrue(bob.command("command=desktop&subcommand=listViews").contains("name=\"Ours\""));
		assertTrue(ok(bob.command("command=deleteView&" + id)));
		assertFalse(bob.command("command=desktop&subcommand=listViews").contains("name=\"Ours\""));
	}

	/**
	 * A file already in a view is added to it again (its id escaped in the list, as the
	 * desktop sends an '='): the view keeps it once; without a view id the add is refused.
	 */
	@Test
	void fileAlreadyInViewIsAddedToItAgain() throws Exception {
		User bob = User.inWorkspace("again");
		bob.command("command=addFile&URI=a=b.html&PATH=again&source=1&content1=Again");
		String file = "beanName=mixed&selectList=again/a%3Db.html=com.ibm.wcm.Fileresource";
		assertTrue(ok(bob.command("command=addToView&viewName=Again&" + file)));
		Matcher view = Pattern.compile("<view id=\"(\\d+)\" name=\"Again\"").matcher(bob.command("command=desktop&subcommand=listViews"));
		assertTrue(view.find());
		String added = bob.command("command=addToView&commandType=0&viewId=" + view.group(1) + "&" + file);
		assertTrue(ok(added), added);
		assertFalse(ok(bob.command("command=addToView&commandType=0&" + file)));
	}

	/**
	 * The change activity is claimed (its workspace becomes the user's, writable) and
	 * completed; the review is offered to the reviewers, and its acceptance promotes the change
	 * into the edition.
	 */
	@Test
	void activityIsClaimedCompletedAndItsReviewPromotes() throws Exception {
		User bob = User.inWorkspace("review");
		String connect = bob.command("command=desktop&subcommand=connect");
		assertFalse(connect.contains("<workspace name=\"base\""), connect);
		assertTrue(ok(bob.command("command=addFile&URI=b.html&PATH=review&source=1&content1=Reviewed")));
		bob.accept();
		String base = new User("wpsadmin").command("command=desktop&subcommand=listFiles&path=review/");
		assertTrue(base.contains("title=\"b&#46;html\"") && base.contains("workspace=\"base\""), base);
	}

	/** The desktop's file information of an id that names no file is a well-formed error reply. */
	@Test
	void fileInfoOfUnknownFileIsWellFormed() throws Exception {
		String info = new User("ann").command("command=desktop&subcommand=fileInfo&id=nowhere/none.html");
		assertTrue(info.contains("rc=\"error: fileNotFound\""), info);
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(info.trim())));
	}

	/** A resource is rendered through a style sheet stored as a file of the workspace. */
	@Test
	void resourceIsRenderedThroughStoredStyleSheet() throws Exception {
		User bob = User.inWorkspace("xsl");
		bob.command("command=addFile&URI=t.xsl&PATH=xsl&source=1&content1=<xsl:stylesheet version=\"1.0\" "
				+ "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"text\"/>"
				+ "<xsl:template match=\"/\">XSL:<xsl:value-of select=\"name(/*)\"/></xsl:template></xsl:stylesheet>");
		bob.command("command=addFile&URI=d.html&PATH=xsl&source=1&content1=Data");
		String rendered = bob.get("/command?command=xsl&wcm.type=template&beanName=com.ibm.wcm.Fileresource"
				+ "&xslFile=xsl/t.xsl&resId=xsl/d.html");
		assertTrue(rendered.equals("XSL:com.ibm.wcm.Fileresource"), rendered);
		String summary = bob.get("/command?command=xsl&wcm.type=summaryTemplate&beanName=com.ibm.wcm.Fileresource"
				+ "&xslFile=xsl/t.xsl");
		assertTrue(summary.contains("path parameter is required"), summary);
	}

	/**
	 * The templates of the file resources are saved, among them a detail template (a
	 * JSP stored as a file of the workspace); generate renders a file through it in the preview
	 * application (JspServlet), and the generated file is served there (FileResourceServlet) in the
	 * user's context.
	 */
	@Test
	void fileIsGeneratedThroughStoredJspAndServedInPreview() throws Exception {
		User bob = User.inWorkspace("generate");
		bob.command("command=addFile&URI=t.jsp&PATH=gen&source=1&content1=<%@ page contentType=\"text/plain\" %>JSP:<%= request.getParameter(\"id\") %>");
		bob.command("command=addFile&URI=d.html&PATH=gen&source=1&content1=Data");
		assertTrue(ok(bob.command("command=updateTemplate&RESTYPE=com.ibm.wcm.Fileresource&fromType=details&VIEWLIST=text,.txt,gen/t.jsp")));
		String generated = bob.command("command=generate&listType=view&beanName=com.ibm.wcm.Fileresource&RESID=gen/d.html&selectList=gen/d.html");
		Matcher file = Pattern.compile("generatedFile,(\\S+)").matcher(generated);
		assertTrue(file.find(), generated);
		String served = bob.send(HttpRequest.newBuilder(URI.create(SharedServer.serverUrl("/wps/wcpfr/generated/" + file.group(1) + "?wcp.context=bob"))));
		assertTrue(served.equals("JSP:gen/d.html"), served);
		// the pages of the application still run on the container's own JSP engine
		assertTrue(bob.get("/example.jsp").contains("</ul></body></html>"));
	}

	/** A template query the database cannot run is reported as failed, not answered as no templates. */
	@Test
	void failedTemplateQueryIsReportedNotAnsweredAsNoTemplates() throws Exception {
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("NOSUCHCOLUMN"), new Operator("="), new Value("x", Types.VARCHAR)));
		assertThrows(QueryException.class, () -> SharedServer.inWebApp(() -> {
			Cmcontext context = new Cmcontext("bob");
			context.setProjectName("Default Project");
			return new GenViewTemplatesManager().findResourcesByQuery(query, context);
		}));
	}

	/**
	 * The project gets a root folder, an edition is created and the project exported
	 * there and into a zip; the zip imported into a claimed workspace is promoted into the edition
	 * when the review is accepted (the workspace's copies of what the import emptied from the
	 * edition keep the edition's GUIDs, its folders "/" among them), and a later workspace still
	 * promotes.
	 */
	@Test
	void editionIsCreatedAndProjectExportedAndImportPromoted() throws Exception {
		User admin = new User("wpsadmin");
		User seed = User.inWorkspace("seed");
		assertTrue(ok(seed.command("command=addFile&URI=i.html&PATH=imp&source=1&content1=Imported")));
		seed.accept();
		File root = new File(SharedServer.dir(), "site");
		root.mkdirs();
		admin.command("command=updateProject&commandType=UPDATE&id=1&name=Default Project&expireAction=0&rootPath="
				+ root.getPath());
		admin.command("command=createEdition&COMMANDTYPE=ADD&projectId=1&NAME=spring&BASEDON=base&DESCRIPTION=Spring");
		String editions = admin.command("command=api&subcommand=listEditions");
		assertTrue(editions.contains("id=\"spring\""), editions);
		String archived = admin.command("command=archiveEdition&exporttype=filesystem&archiveName=autumn&setId=1&edId=spring");
		assertTrue(archived.contains("<msg>totalExported"), archived);
		String restored = admin.command("command=restoreEdition&importtype=filesystem&ARCHIVE=autumn&setId=1&edId=spring");
		assertTrue(restored.contains("<msg>totalImported"), restored);
		String export = admin.command("command=exportProject&exporttype=filesystem&startDir=");
		assertTrue(export.contains("<msg>totalExported"), export);
		assertTrue(new File(root, "WEB-INF/wcp-metadata").isDirectory(), export);
		String zip = admin.command("command=exportProject&exporttype=filesystem&archiveName=spring");
		assertTrue(zip.contains("<msg>totalExported"), zip);
		User bob = User.inWorkspace("import");
		String imported = bob.command("command=importProject&importtype=filesystem&ARCHIVE=spring");
		assertTrue(imported.contains("<msg>imported,imp/i.html"), imported);
		String emptied = admin.command("command=desktop&subcommand=listFiles&path=imp/");
		assertFalse(emptied.contains("title=\"i&#46;html\""), emptied);
		bob.accept();
		String base = admin.command("command=desktop&subcommand=listFiles&path=imp/");
		assertTrue(base.contains("title=\"i&#46;html\"") && base.contains("workspace=\"base\""), base);
		User next = User.inWorkspace("afterImport");
		assertTrue(ok(next.command("command=addFile&URI=n.html&PATH=imp&source=1&content1=Next")));
		next.accept();
		base = admin.command("command=desktop&subcommand=listFiles&path=imp/");
		assertTrue(base.contains("title=\"i&#46;html\"") && base.contains("title=\"n&#46;html\""), base);
	}

	/** An import of an archive that is not there leaves the files of the edition in place. */
	@Test
	void importOfMissingArchiveKeepsTheEdition() throws Exception {
		User seed = User.inWorkspace("kept");
		assertTrue(ok(seed.command("command=addFile&URI=k.html&PATH=kept&source=1&content1=Kept")));
		seed.accept();
		User.inWorkspace("missingArchive").command("command=importProject&importtype=filesystem&ARCHIVE=missing");
		String base = new User("wpsadmin").command("command=desktop&subcommand=listFiles&path=kept/");
		assertTrue(base.contains("title=\"k&#46;html\""), base);
	}

	/**
	 * A campaign file of a folder imported from the file system that is no campaign is reported,
	 * and the campaigns of that folder after it are still imported.
	 */
	@Test
	void importOfFolderWithUnreadableCampaignStillImportsTheOthers() throws Exception {
		User admin = new User("wpsadmin");
		File root = new File(SharedServer.dir(), "site");
		File campaigns = new File(root, "campaigns/WEB-INF/wcp-campaigns");
		campaigns.mkdirs();
		admin.command("command=updateProject&commandType=UPDATE&id=1&name=Default Project&expireAction=0&rootPath="
				+ root.getPath());
		for (String name : new String[] { "a.cpn", "b.cpn", "c.cpn" }) {
			Files.writeString(new File(campaigns, name).toPath(), "");
		}
		// the import lists the folder in this order too (writing into a file keeps it), so the file
		// that is no campaign comes before the two campaigns
		String[] listed = campaigns.list();
		for (int i = 0; i < listed.length; i++) {
			String id = listed[i].replace(".cpn", "");
			Files.writeString(new File(campaigns, listed[i]).toPath(), i == 0 ? "no campaign"
					: "<com.ibm.websphere.personalization.resources.CTACampaign><properties resourceId=\"" + id
							+ "\"><property name=\"campaignName\">" + id + "</property><property name=\"priority\">1</property>"
							+ "<property name=\"campaignSplit\">0</property><property name=\"campaignStart\">2004-01-01 00:00:00.0</property>"
							+ "<property name=\"campaignStop\">2004-12-31 00:00:00.0</property></properties>"
							+ "</com.ibm.websphere.personalization.resources.CTACampaign>");
		}
		String imported = User.inWorkspace("campaigns").command("command=importProject&importtype=filesystem&startDir=campaigns");
		assertTrue(imported.contains("<msg>importError," + new File(campaigns, listed[0]).getPath()), imported);
		assertTrue(imported.contains("<msg>imported,/" + listed[1].replace(".cpn", ""))
				&& imported.contains("<msg>imported,/" + listed[2].replace(".cpn", "")), imported);
	}

	/** The export page names a folder that does not exist as it was typed. */
	@Test
	void exportToMissingFolderNamesIt() throws Exception {
		User admin = new User("wpsadmin");
		File root = new File(SharedServer.dir(), "site");
		root.mkdirs();
		admin.command("command=updateProject&commandType=UPDATE&id=1&name=Default Project&expireAction=0&rootPath="
				+ root.getPath());
		String page = admin.get("/command?command=exportProject&exporttype=filesystem&startDir=R%26D");
		assertTrue(page.contains("R&amp;D does not exist."), page);
	}

	/** A context root that is no valid path is refused and not stored in the project. */
	@Test
	void illegalContextRootIsNotStored() throws Exception {
		User admin = new User("wpsadmin");
		String refused = admin.command("command=updateProject&commandType=UPDATE&id=1&contextRoot=wcp:fr");
		assertTrue(refused.contains("<error>illegalPath"), refused);
		String projects = admin.command("command=api&subcommand=listProjects");
		assertFalse(projects.contains("contextRoot=\"wcp:fr\""), projects);
	}

	/**
	 * A resource collection is registered with the project from its definition file stored
	 * in the workspace and updated as a table of the project; a folder tree of the file system is
	 * imported into the workspace, and so is a site crawled on this server.
	 */
	@Test
	void collectionIsRegisteredAndFileTreeImported() throws Exception {
		User bob = User.inWorkspace("register");
		bob.command("command=addFile&URI=stories.hrf&PATH=hrf&source=1&content1=<ibm-websphere-personalization>"
				+ "<ResourceCollection name=\"Stories\" action=\"create\"><ResourceType>Content</ResourceType>"
				+ "<ResourceManagerClass>com.ibm.wcm.resources.RsschannelitemManager</ResourceManagerClass><ResourceDomainClass>"
				+ "com.ibm.wcm.resources.RsschannelitemManager</ResourceDomainClass><ResourceClass>com.ibm.wcm.resources.Rsschannelitem"
				+ "</ResourceClass></ResourceCollection></ibm-websphere-personalization>");
		String registered = bob.command("command=api&subcommand=registerCollection&hrf=hrf/stories.hrf");
		assertTrue(registered.contains("<msg>registered,Stories"), registered);
		assertTrue(ok(new User("wpsadmin").command("command=createTable&collectionName=Stories&commandType=UPDATE&publishable=1")));
		Resourcecollection stories = SharedServer.inWebApp(
				() -> (Resourcecollection) new ResourcecollectionManager().findById("Stories", "1", new Cmcontext()));
		assertTrue(stories.getPUBLISHABLE().equals("1"));
		// the row is read for an update too
		Resourcecollection forUpdate = SharedServer.inWebApp(
				() -> (Resourcecollection) new ResourcecollectionManager().getForUpdate("Stories", "1", new Cmcontext()));
		assertTrue(forUpdate != null && forUpdate.getPUBLISHABLE().equals("1"));
		String campaign = "com.ibm.websphere.personalization.resources.CTACampaign";
		bob.command("command=addFile&URI=campaigns.hrf&PATH=hrf&source=1&content1=<ibm-websphere-personalization>"
				+ "<ResourceCollection name=\"Campaigns\" action=\"create\"><ResourceType>Content</ResourceType><ResourceManagerClass>"
				+ campaign + "ManagerAuthor</ResourceManagerClass><ResourceDomainClass>" + campaign + "ManagerAuthor</ResourceDomainClass>"
				+ "<ResourceAuthoringManagerClass>" + campaign + "ManagerAuthor</ResourceAuthoringManagerClass><ResourceClass>"
				+ campaign + "</ResourceClass></ResourceCollection></ibm-websphere-personalization>");
		registered = bob.command("command=api&subcommand=registerCollection&hrf=hrf/campaigns.hrf");
		assertTrue(registered.contains("<msg>registered,Campaigns"), registered);
		// the authoring manager is started again: the rows it registered are found there, not refused
		String managed = new User("wpsadmin").command("command=createTable&collectionName=Campaigns&commandType=UPDATE&contentManaged=1");
		assertTrue(ok(managed), managed);
		File tree = new File(SharedServer.dir(), "tree/deep");
		tree.mkdirs();
		Files.writeString(new File(tree, "d.html").toPath(), "Deep");
		String imported = bob.command("command=import&importType=file&PATH=tree&startFile=" + tree.getParent());
		assertTrue(imported.contains("<msg>totalImported,1"), imported);
		assertTrue(bob.get("/fr/tree/deep/d.html").equals("Deep"));
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		String crawled = bob.command("command=import&importType=http&PATH=crawl&url=" + SharedServer.serverUrl("/site/welcome.html"));
		assertTrue(bob.get("/fr/crawl/welcome.html").contains("Welcome to the shop"), crawled);
	}

	/**
	 * Files of one name in two folders stay apart in a workspace (one of the
	 * edition, one added), both reach the edition on promotion and are published to the publish
	 * receiver of the running server; a file of the edition deleted in a workspace is, once
	 * promoted, neither served nor published.
	 */
	@Test
	void editionIsPublishedToTheReceiver() throws Exception {
		User bob = User.inWorkspace("publish");
		assertTrue(ok(bob.command("command=addFile&URI=p.html&PATH=pub&source=1&content1=Published")));
		assertTrue(ok(bob.command("command=addFile&URI=p.html&PATH=pub/in&source=1&content1=Inner")));
		assertTrue(ok(bob.command("command=addFile&URI=p.html&PATH=gone&source=1&content1=Gone")));
		bob.accept();
		User next = User.inWorkspace("republish");
		assertTrue(ok(next.command("command=addFile&URI=p.html&PATH=out&source=1&content1=Out")));
		assertTrue(ok(next.command("command=delete&beanName=com.ibm.wcm.Fileresource&selectList=gone/p.html")));
		String kept = next.command("command=desktop&subcommand=listFiles&path=pub/");
		assertTrue(kept.contains("title=\"p&#46;html\""), kept);
		assertTrue(next.get("/fr/pub/p.html").equals("Published"));
		next.accept();
		User admin = new User("wpsadmin");
		admin.command("command=updateServer&subcommand=add&NAME=receiver&SERVLETURL="
				+ SharedServer.url("/servlet/com.ibm.wcm.servlets.PznPublishServlet"));
		String published = admin.command("command=publish&server=receiver&edId=base");
		assertTrue(admin.get("/fr/gone/p.html").contains("404"));
		assertFalse(new File(SharedServer.dir(), "installedApps/default.ear/default.war/gone/p.html").exists(), published);
		String[][] files = { { "pub/", "Published" }, { "pub/in/", "Inner" }, { "out/", "Out" } };
		for (String[] file : files) {
			String base = admin.command("command=desktop&subcommand=listFiles&path=" + file[0]);
			assertTrue(base.contains("title=\"p&#46;html\"") && base.contains("workspace=\"base\""), file[0] + base);
			assertTrue(published.contains("<msg>published," + file[0] + "p.html"), published);
			File war = new File(SharedServer.dir(), "installedApps/default.ear/default.war/" + file[0] + "p.html");
			assertTrue(Files.readString(war.toPath()).equals(file[1]));
		}
	}

	/**
	 * A publish that starts while another runs gets a provider of its own, so the first keeps its
	 * parameters.
	 */
	@Test
	void eachPublishGetsItsOwnProvider() {
		assertNotSame(PublishProviderFactory.getProvider("editionPublish", new Hashtable()),
				PublishProviderFactory.getProvider("editionPublish", new Hashtable()));
	}

	/**
	 * An event scheduled through the API runs on a later cycle of the job scheduler; the
	 * subscription job (updateSubscript) deletes the project's subscriptions.
	 */
	@Test
	void scheduledEventRunsOnTheScheduler() throws Exception {
		User ann = new User("ann");
		String added = ann.command("command=api&subcommand=updateEvent&type=delAll&frequency=0&startdate="
				+ System.currentTimeMillis());
		assertTrue(added.contains("rc=\"ok\""), added);
		SharedServer.inWebApp(() -> {
			WCMSubscribed subscription = new WCMSubscribed("ann1");
			subscription.setWcmguidsubto("subscribed-guid");
			subscription.setWcmresourcecol("com.ibm.wcm.Fileresource");
			CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.resources.WCMSubscribed")
					.add(subscription, (Cmcontext) ContextCache.getContextFromId("ann"));
			return null;
		});
		assertTrue(subscribed());
		assertTrue(ann.command("command=api&subcommand=updateEvent&type=subDelAll&frequency=0&startdate="
				+ System.currentTimeMillis()).contains("rc=\"ok\""));
		User admin = new User("wpsadmin");
		admin.command("command=updateProject&commandType=UPDATE&id=1&name=Default Project&expireAction=1");
		assertTrue(admin.command("command=api&subcommand=updateEvent&type=jindex&frequency=0&startdate="
				+ System.currentTimeMillis()).contains("rc=\"ok\""));
		String[] lists = { "delAll", "expire", "jindex" };
		// the scheduler polls once a minute; a job without a start date is stamped on one cycle
		long end = System.currentTimeMillis() + 250000L;
		for (String type : lists) {
			String list = "command=api&subcommand=listEvents&type=" + type;
			while (!ann.command(list).matches("(?s).*lastCompleted = \"(?!1/1/70).*") && System.currentTimeMillis() < end) {
				Thread.sleep(5000L);
			}
			assertTrue(ann.command(list).matches("(?s).*lastCompleted = \"(?!1/1/70).*"), ann.command(list));
		}
		while (subscribed() && System.currentTimeMillis() < end) {
			Thread.sleep(5000L);
		}
		assertFalse(subscribed());
	}

	/** Whether the project has a subscription, found as the subscription job finds them. */
	private static boolean subscribed() throws Exception {
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("WPCPMETADATA.WPCPPROJECTID"), new Operator("="), new Value("1", Types.VARCHAR)));
		return SharedServer.inWebApp(() -> CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.resources.WCMSubscribed")
				.findResourcesByQuery(query, (Cmcontext) ContextCache.getContextFromId("ann")).hasMoreElements());
	}

	/**
	 * A serialized query put to the file-resource servlet is run, saved as a view and
	 * the saved view run by the desktop, also with its resources streamed.
	 */
	@Test
	void queryIsRunAndSavedThroughTheFileResourceServlet() throws Exception {
		User bob = User.inWorkspace("query");
		bob.command("command=addFile&URI=q.html&PATH=query&source=1&content1=Queried");
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("URI"), new Operator("="), new Value("q.html", Types.VARCHAR)));
		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
			out.writeObject(query);
		}
		HttpRequest.Builder put = bob.request("/fr/").header("WCM-TYPE", "com.ibm.wcm.Fileresource")
				.PUT(HttpRequest.BodyPublishers.ofByteArray(serialized.toByteArray()));
		String found = bob.send(put.copy().header("WCM-QUERY", "run"));
		assertTrue(found.contains("q&#46;html"), found);
		String saved = bob.send(put.copy().header("WCM-QUERY", "save").header("WCM-VIEWNAME", "Found"));
		assertTrue(saved.contains("rc=\"ok\""), saved);
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(saved.trim())));
		Matcher view = Pattern.compile("<view id=\"(\\d+)\" name=\"Found\"").matcher(bob.command("command=desktop&subcommand=listViews"));
		assertTrue(view.find());
		String listed = bob.command("command=desktop&subcommand=doQuery&viewId=" + view.group(1));
		assertTrue(listed.contains("q&#46;html"), listed);
		String streamed = bob.command("command=desktop&subcommand=doQuery&wcm.receive=1&viewId=" + view.group(1));
		assertTrue(streamed.contains(">q&#46;html</property>"), streamed);
	}

	/** A save that sends no query answers an error, and the view saved before keeps its query. */
	@Test
	void saveWithoutQueryIsRefusedAndViewKeepsItsQuery() throws Exception {
		User bob = User.inWorkspace("noquery");
		bob.command("command=addFile&URI=n.html&PATH=noquery&source=1&content1=None");
		SelectQuery query = new SelectQuery();
		query.setPredicate(new Condition(new Attribute("URI"), new Operator("="), new Value("n.html", Types.VARCHAR)));
		HttpRequest.Builder put = bob.request("/fr/").header("WCM-TYPE", "com.ibm.wcm.Fileresource").header("WCM-QUERY", "save");
		assertTrue(bob.send(put.copy().header("WCM-VIEWNAME", "Saved").PUT(serialized(query))).contains("rc=\"ok\""));
		Matcher view = Pattern.compile("<view id=\"(\\d+)\" name=\"Saved\"").matcher(bob.command("command=desktop&subcommand=listViews"));
		assertTrue(view.find());
		String added = bob.send(put.copy().header("WCM-VIEWNAME", "Unsaved").PUT(serialized(null)));
		assertTrue(added.contains("rc=\"error"), added);
		String synced = bob.send(put.copy().header("WCM-VIEWNAME", "Saved").header("WCM-VIEWID", view.group(1)).PUT(serialized(null)));
		assertTrue(synced.contains("rc=\"error"), synced);
		String listed = bob.command("command=desktop&subcommand=doQuery&viewId=" + view.group(1));
		assertTrue(listed.contains("n&#46;html"), listed);
	}

	static HttpRequest.BodyPublisher serialized(Object query) throws Exception {
		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
			out.writeObject(query);
		}
		return HttpRequest.BodyPublishers.ofByteArray(serialized.toByteArray());
	}

	/** A change on the read-only base edition is refused with the bundle's message. */
	@Test
	void changeOnReadOnlyEditionIsRefusedWithItsMessage() throws Exception {
		String answer = new User("wpsadmin").get("/command?command=addFile&URI=b.html&source=1&content1=Hi");
		assertTrue(answer.contains("The workspace base is read-only."), answer);
	}

	/** Sharing an activity the workflow does not have answers the failure, not OK. */
	@Test
	void sharingMissingActivityAnswersItsFailure() throws Exception {
		String answer = new User("bob").command("command=shareActivity&activityId=A1&user=ann");
		assertTrue(answer.contains("<exc>Share Activity") && !ok(answer), answer);
	}

	/**
	 * With access control on, a change of the presentation templates, which the portal
	 * grants the author no authority for, is refused with the bundle's message.
	 */
	@Test
	void commandWithoutGrantIsRefusedWithItsMessage() throws Exception {
		User bob = User.inWorkspace("denied");
		GlobalSettings.accessControlEnable = true;
		try {
			String refused = bob.get("/command?command=updateDetailTemplate&function=delete&beanName=com.ibm.wcm.Fileresource");
			assertTrue(refused.contains("You do not have the authority to perform this action on the resource."), refused);
		} finally {
			GlobalSettings.accessControlEnable = false;
		}
	}

	/**
	 * An exclusive command is refused while another command of the workspace runs (a file
	 * fetched from a web server that has not answered yet), with the bundle's message.
	 */
	@Test
	void exclusiveCommandIsRefusedWhileAnotherRuns() throws Exception {
		User bob = User.inWorkspace("busy");
		try (ServerSocket slow = new ServerSocket(0)) {
			CompletableFuture<String> fetch = CompletableFuture.supplyAsync(() -> {
				try {
					return bob.command("command=addFile&URI=slow.html&PATH=busy&source=2&content2=http://localhost:"
							+ slow.getLocalPort() + "/slow.html");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			try (Socket fetching = slow.accept()) {
				String refused = bob.get("/command?command=deleteAll");
				assertTrue(refused.contains("You do not have permission to run this command."), refused);
				fetching.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\nSlow".getBytes(StandardCharsets.US_ASCII));
			}
			assertTrue(ok(fetch.get()));
		}
	}

	/** A command of the HTML or API response that ends without an error message. */
	static boolean ok(String answer) {
		return answer.trim().endsWith("OK");
	}

	/** A signed-in user of the portal's registry (password = user id) with a session of its own. */
	static final class User {

		final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		final String name;
		String activity;
		String task;

		User(String name) {
			this.name = name;
		}

		/**
		 * Ann starts an approval process for a task; bob claims its change activity and works in
		 * the workspace of the process.
		 */
		static User inWorkspace(String task) throws Exception {
			new User("ann").command("command=startProcess&processName=Content Approval&taskName=" + task
					+ "&Subject=" + task + "&Priority=1&project=1&edition=base"
					+ "&taskNames=Make Change\nReview Change&taskOwners=authors\nreviewers");
			User bob = new User("bob");
			String offered = bob.command("command=api&subcommand=listActivities&tableName=2");
			Matcher key = Pattern.compile("name=\"Make&#32;Change\" id=\"(A\\d+)\"[^>]*jobName=\"" + task + "\"").matcher(offered);
			assertTrue(key.find(), offered);
			bob.activity = key.group(1);
			bob.task = task;
			bob.command("command=claimActivity&formAction=claimActivity&activityId=" + bob.activity);
			return bob;
		}

		/** Completes the change activity, claims its review and accepts it (promoting the workspace). */
		void accept() throws Exception {
			command("command=completeActivity&activityId=" + activity);
			String offered = command("command=api&subcommand=listActivities&tableName=2");
			Matcher key = Pattern.compile("name=\"Review&#32;Change\" id=\"(A\\d+)\"[^>]*jobName=\"" + task + "\"").matcher(offered);
			assertTrue(key.find(), offered);
			command("command=claimActivity&formAction=claimActivity&activityId=" + key.group(1));
			String accepted = command("command=completeActivity&Decision=accept&activityId=" + key.group(1));
			assertTrue(ok(accepted), accepted);
		}

		String command(String query) throws Exception {
			StringBuilder encoded = new StringBuilder();
			for (String pair : (query + "&wcp.response=api").split("&")) {
				int eq = pair.indexOf('=');
				encoded.append(encoded.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
						.append(URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			return get("/command?" + encoded);
		}

		String get(String path) throws Exception {
			return send(request(path));
		}

		HttpRequest.Builder request(String path) throws Exception {
			return HttpRequest.newBuilder(URI.create(SharedServer.url(path))).header("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((name + ":" + name).getBytes(StandardCharsets.UTF_8)));
		}

		String send(HttpRequest.Builder request) throws Exception {
			return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
		}
	}
}
