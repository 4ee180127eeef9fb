/*
 * Crawls RSS channels: it fetches each feed over HTTP, parses it into a channel table and an item
 * table, optionally runs a content categorizer over every item's linked page, and stores the
 * result through RssDBManager. The command-line path runs main, then crawl, then parseArgs, then
 * start, which repeats process; process calls processURL once per channel, and processURL calls
 * categorize and updateDataBase. The Cmcontext and the RssDBManager are each built lazily once and
 * shared by all later calls. The manager's folder is reset before every processURL, so items land
 * under that channel's path. subscribeToChannel and previewChannel are static entry points for
 * callers that already hold a context or only want to look at a feed.
 */
package com.ibm.wcm.rss;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.WebContentCategorizer;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Rsschannel;
import com.ibm.wcm.resources.gen.RsschannelGen;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Class that does the work for the RSS Crawler feature
 */

public class RssCrawler 
{
	/**
	 * Message lookup for every printed or thrown text; its resource bundle is switched by
	 * setContext and again at the end of parseArgs.
	 */
	private UIUtility	utility=new UIUtility();
	
	/**
	 * Set only by -scheduled; main then rethrows failures instead of printing them.
	 */
	private boolean		isScheduled=false;
	private int			increment=5;	// pause time in minutes between each run
	private int			maxIterations=10; //number of times to run through loop

	/**
	 * Set by showHelp; crawl skips all crawling when it is true.
	 */
	private boolean		help=false;
	private boolean		verbose=false;
	private boolean		debug=false; //unimplemented
	/**
	 * process picks its channel source in this order: inputFile if set, else url if set, else the
	 * channel list stored in databasename.
	 */
	private String		inputFile=null;
	private String		url=null;
	private String		databasename="wcm";

	private String		projectName = "Default";
	private String		workspaceName = "base";
	/**
	 * Empty unless -f gives one, and then always ending in "/"; it is the folder RssDBManager
	 * starts with.
	 */
	private String		folderName = "";
	private String		userName = "WCMAdmin";
	private IUser		user = null;
	/**
	 * -o replaces this with a language-only locale; getContext stores it in the context as
	 * WCP.LOCALE.
	 */
	private Locale		locale = new Locale("en","US");	

	/**
	 * While null, categorizeLink returns null and items keep no CATEGORY.
	 */
	private String		categorizerClassName = null;
	/**
	 * Cached by getContext after the first lookup; setContext fills it directly and skips the
	 * lookup.
	 */
	private Cmcontext	context=null;
	RssDBManager		rdbm=null;
	
	/**
	 * Creating the manager calls getContext, so a missing project or workspace first surfaces
	 * here. The folderName at creation is only the starting folder; subscribeToChannel and process
	 * re-point it with setFolderName.
	 */
	private RssDBManager getRssDBManager() throws Exception
	{
		if (rdbm==null)
		{
			rdbm=new RssDBManager(getContext(),folderName,utility);
		}
		return rdbm;
	}
	
	/**
	 * Marks help so crawl does nothing more; argument parsing still continues after this.
	 */
	private void showHelp()
	{
		help=true;
		System.out.println(utility.getString("channelHelp"));	
	}
	
	public boolean isScheduled()
	{
		return isScheduled;
	}
	public boolean isVerbose()
	{
		return verbose;
	}
	public boolean isDebug()
	{
		return debug;
	}
	public void setCategorizer (String c)
	{
		this.categorizerClassName=c;
	}
	/**
	 * Uses the global default categorizer; -scheduled and subscribeToChannel rely on this
	 * overload.
	 */
	public void setCategorizer()
	{
		this.categorizerClassName=GlobalSettings.contentCategorizer;
	}
	/**
	 * The context must carry a Locale under WCP.LOCALE, because messages are switched to it here.
	 */
	public void setContext(Cmcontext c)
	{
		this.context=c;
		Locale newLocale = (Locale) c.getPropertyValue("WCP.LOCALE");
		utility.setResourceBundle(newLocale);
	}
	/**
	 * Finds the project by name and the workspace by name inside it, then builds and caches a
	 * context with project, workspace list, user and locale. Both failures are logged and thrown
	 * with localized messages.
	 */
	public Cmcontext getContext() throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getContext");

		if (context!=null)
		{
			return context;
		}

		// find the project by name
		ProjectsManager     pm = new ProjectsManager();
		Enumeration         projects = pm.findResourcesByProperty("NAME", this.projectName);
		Projects project = null;
		
		// take the last matching project
		while(projects.hasMoreElements())
		{
			project = (Projects)projects.nextElement();
		}

		// check to see if the project or workspace is null or not
		if (project == null)
		{
			Logger.log(Logger.ERROR, this, "getContext", "projectNotFound", new String[] { projectName });
			throw new Exception(utility.getString("projectNotFound", new String[] { projectName }));
		}

		CmworkspaceManager ws = new CmworkspaceManager();
		// Workspace is looked up by name inside the found project's id, so the same name in
		// another project is not matched.
		Cmworkspace       workspace = (Cmworkspace)ws.findById(this.workspaceName, project.getID(), null);

		if (workspace == null)
		{
			Logger.log(Logger.ERROR, this, "getContext", "workspaceNotFound" , new String[] { workspaceName });
			throw new Exception(utility.getString("workspaceNotFound" , new String[] { workspaceName }));
		}

		// build the context for the project and its workspaces
		context = new Cmcontext();
		context.setProject(project);
		// A non-base workspace is listed before "base"; for example, -w draft gives
		// {"draft","base"}, while the default gives only {"base"}.
		if(!this.workspaceName.equals("base"))
			context.setWORKSPACELIST(new String[] { this.workspaceName, "base" });
		else
			context.setWORKSPACELIST(new String[] { "base" });

		// get the user that is associated with the name passed in
		UserManager um = UserManager.getInstance();
		// The user is resolved against the context being built, so the project has to be set
		// before this call.
		context.setPropertyValue("WCP.IUSER", um.getIUser(this.userName, context));
		context.setPropertyValue("WCP.LOCALE", this.locale);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getContext", context);

		return context;
	}
	/**
	 * Fetches the page at link, stores its text as CONTENT, and passes it with the global
	 * suggested categories to a new categorizer. Returns the categories found, an empty Vector
	 * when the page text is null, or null when no categorizer class is configured.
	 */
	private Vector categorizeLink(Hashtable itemProperties, String link) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "categorizeLink" , link);

		if (categorizerClassName==null)
		{
			if (Logger.isTraceEnabled(Logger.EXIT))
				Logger.traceExit(this, "categorizeLink" , "no categorizer was found so returning null");
			return null;
		}

		Vector foundCategories=new Vector();
		try
		{
			// create a stringreader out of the link's content - to pass to the categorizer
			RssUtil util=new RssUtil();
			String contents=util.getLinkContentAsString(link, utility);
			if (contents!=null)
			{
				// CONTENT is stored before categorizing, so the item keeps it even if the
				// categorizer then fails.
				itemProperties.put("CONTENT", contents);

				StringReader reader=new StringReader(contents);

				String suggestedCategoriesCSL=GlobalSettings.contentCategories;
				Vector suggestedCategories=RssUtil.csl2Vector(suggestedCategoriesCSL);

				// instantiate the categorizer
				Class categorizerClass = Class.forName(categorizerClassName);
				if (categorizerClass==null)
				{
					Logger.log(Logger.ERROR, this, "getContext", "categorizerNotFound", new String[] { categorizerClassName });
					throw new Exception(utility.getString("categorizerNotFound", new String[] { categorizerClassName }));
				}
				WebContentCategorizer categorizer = (WebContentCategorizer)categorizerClass.newInstance();

				// invoke the categorizer
				categorizer.categorize (reader, 
						suggestedCategories,
						foundCategories);

				// store the found categories in itemProperties
				itemProperties.put("CATEGORY", RssUtil.flattenVector(foundCategories));
				if (verbose)
				{
					System.out.println(utility.getString("channelItemCategorized" , new String[] { link }));
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "categorizeLink", foundCategories);

		return foundCategories;
	}
	/**
	 * channelItems maps each item title to its property table; each table's LINK is categorized
	 * and CATEGORY is updated in place.
	 */
	private void categorize(Hashtable channelItems) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "categorize", channelItems);

		Enumeration titles=channelItems.keys();

		while (titles.hasMoreElements())
		{
			String title=(String)titles.nextElement();

			Hashtable itemProperties=(Hashtable)channelItems.get(title);
			// Any CATEGORY the item already had is dropped first, so with no categorizer
			// configured the item ends with none.
			itemProperties.remove("CATEGORY");
			Vector categories=null;

			categories=categorizeLink(itemProperties, (String)itemProperties.get("LINK"));
			if (categories!=null)
			{
				String categoriesCSL=RssUtil.flattenVector(categories);
				if (!categoriesCSL.equals(""))
				{
					itemProperties.put("CATEGORY", categoriesCSL);
				}
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "categorize");
	}

	/**
	 * Options that take a value consume the next argument; a missing value or an unknown option
	 * throws. Later options override earlier ones: "-scheduled -m 3" gives 3 iterations, but "-m 3
	 * -scheduled" gives 1.
	 */
	private void parseArgs(String args[]) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "parseArgs", args);

		for (int i=0; i<args.length; i++)
		{
			// Any of these help spellings triggers help; parsing continues after it.
			if (args[i].equals("-h") || args[i].equals("-?") || args[i].equals("?") || args[i].equals("/?") || args[i].equals("/h") || args[i].equals("-help") || args[i].equals("/help"))
			{
				showHelp();
			}
			else if (args[i].equals("-v"))
			{
				verbose=true;
			}
			else if (args[i].equals("-debug"))
			{
				debug=true;
			}
			else if (args[i].equals("-s"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-s" }));//$NON-NLS-1$
				}
				// Integer.parseInt throws NumberFormatException on a non-numeric value; the same
				// holds for -m.
				increment=Integer.parseInt(args[i]);
			}
			else if (args[i].equals("-m"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-m" }));
				}
				maxIterations=Integer.parseInt(args[i]);
			}
			else if (args[i].equals("-i"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-i" }));
				}
				inputFile=args[i];
			}
			else if (args[i].equals("-u"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-u" }));
				}
				url=args[i];
			}
			else if (args[i].equals("-d"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-d" }));
				}
				databasename=args[i];
			}
			else if (args[i].equals("-w"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-w" }));
				}
				workspaceName=args[i];
			}
			else if (args[i].equals("-p"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-p" }));
				}
				projectName=args[i];
			}
			else if (args[i].equals("-projectid"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-projectid" }));
				}
				// The id is resolved to a project name at parse time; getContext later looks the
				// project up again by that name.
				ProjectsManager pm=new ProjectsManager();
				Projects p = (Projects) pm.findById(args[i]);
				if(p == null)
					throw new Exception(utility.getString("projectIdNotFound", new String[] { args[i] }));
				
				this.projectName = p.getNAME();
			}
			else if (args[i].equals("-l"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-l" }));
				}
				userName=args[i];
			}
			else if (args[i].equals("-f"))
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-f" }));
				}

				if (!com.ibm.wcm.utils.CMUtility.isValidFilePathName(args[i]))
				{
					throw new Exception(utility.getString("illegalPath"));
				}
				// A trailing slash is appended; for example, -f news gives "news/".
				folderName=args[i]+"/";
			}
			else if (args[i].equals("-c"))
			{
				// Unlike the other options, -c as the last argument ends parsing without an error
				// and leaves the categorizer unchanged.
				i++;
				if (i>=args.length)
				{
					break;
				}
				if (args[i].equals(""))
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-c" }));
				}
				categorizerClassName=args[i];
			}
			else if (args[i].equals("-scheduled"))
			{
				// Scheduled mode means one quiet pass with no pause and the default categorizer.
				this.isScheduled=true;
				this.maxIterations = 1;
				this.increment = 0;
				this.verbose = false;
				this.setCategorizer();
			}
			else if (args[i].equals("-o")) // Locale - language code
			{
				i++;
				if (i>=args.length)
				{
					throw new Exception(utility.getString("channelParmMissingValue" , new String[] { "-o" }));
				}
				if (!args[i].equals(""))
				{
					try{
						// Only a language code is taken; the country part is left empty.
						locale = new Locale(args[i], "");
					}catch(Exception e)
					{
						throw new Exception(utility.getString("channelInvalidLanguage"));
					}
				}
			}
			else
			{
				throw new Exception(utility.getString("channelParmInvalid" , new String[] { args[i] }));
			}
		}
		// The bundle is switched only after all arguments, so errors thrown during parsing use the
		// bundle that was active before.
		utility.setResourceBundle(locale); // set the locale that this program runs in
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "parseArgs");
	}
	/**
	 * Prints settings only in verbose mode; url and inputFile may still be null when shown.
	 */
	public void printStartReport()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "printStartReport");

		if (verbose)
		{
			System.out.println(utility.getString("channelReport",
					new String[] {
							String.valueOf(increment),
							String.valueOf(maxIterations),
							userName,
							projectName,
							workspaceName,
							folderName,
							url,
							inputFile }));
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "printStartReport");
	}
	public void printEndReport()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "printEndReport");

		if (verbose)
		{
			System.out.println(utility.getString("ChannelCrawlDone"));
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "printEndReport");
	}

	/**
	 * Returns true only when the stored "timestamp" value, parsed as a long, equals dateFromUrl. A
	 * missing or non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	private boolean isStale(Hashtable channelProperties, long dateFromUrl)
	{
		long dateLastSeen=Long.parseLong((String)channelProperties.get("timestamp"));

		if (dateLastSeen!=dateFromUrl)
		{
			return false;
		}
		return true;
	}
	/**
	 * data[0] is the channel table and data[1] the item table, both as returned by
	 * RssParser.parse.
	 */
	private void updateDataBase(Hashtable[] data) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "updateDataBase", data);

		RssDBManager rdbm=getRssDBManager();
		rdbm.addChannel(data[0],data[1]);
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "updateDataBase");
	}
	/**
	 * Builds a fresh crawler on the caller's context with the default categorizer, points the
	 * manager at path (an empty path becomes "/"), and then fetches, categorizes and stores the
	 * feed through processURL.
	 */
	public static Hashtable[] subscribeToChannel(Cmcontext context, String path, String link, int numDays, boolean publishable) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("com.ibm.wcm.rss.RssCrawler", "subscribeToChannel" , new Object[] { context, path, link });

		RssCrawler rc=new RssCrawler();
		rc.setContext(context);
		rc.setCategorizer();

		RssDBManager rdbm=rc.getRssDBManager();
		if (path.equals(""))
		{
			path="/";
		}
		rdbm.setFolderName(path);
		Hashtable[] results=rc.processURL(link, numDays, publishable);

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit("com.ibm.wcm.rss.RssCrawler", "subscribeToChannel", results);

		return results;
	}
	/**
	 * Fetches and parses a feed without categorizing or storing it. To the channel table it adds
	 * XMLCONTENT, the raw feed fetched again through RssUtil, plus TIMESTAMP and LINK.
	 */
	public static Hashtable[] previewChannel(String link, UIUtility u) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("com.ibm.wcm.rss.RssCrawler", "previewChannel" , link);

		URL url=null;
		HttpURLConnection urlConnection=null;
		InputStream is=null;
		Hashtable[] results=null;

		RssUtil util=new RssUtil();
		try
		{
			// The proxy setting is changed for the fetch and put back in the finally block, on
			// success or failure.
			util.setSocks();

			url=new URL(link);
			if (url==null)
			{
				// cant find the url
				throw new Exception(u.getString("channelNotFound" , new String[] { link }));
			}

			// The cast needs an http or https URL; any other protocol fails with a
			// ClassCastException, which neither catch block here handles.
			urlConnection=(HttpURLConnection)url.openConnection();

			if (urlConnection!=null)
			{
				// Last-Modified header in milliseconds, or 0 when the server sends none, narrowed
				// to int.
				int date=(int)urlConnection.getLastModified();

				// get the XML stream
				is=urlConnection.getInputStream();

				// parse it
				RssParser parser=new RssParser(u);
				results=parser.parse(is);
				if (results==null || results[0]==null)
				{
					throw new Exception(u.getString("channelInternalParseError" , new String[] { link }));
				}
				else
				{
					// add XML content to properties
					results[0].put("XMLCONTENT", util.getLinkContentAsString(link,u));
					results[0].put("TIMESTAMP", new Integer(date));
					results[0].put("LINK", link);
				}

			}
			else
			{
				// cant connect
				throw new Exception(u.getString("channelConnectError" , new String[] { link }));
			}

		}
		catch (java.net.MalformedURLException e)
		{
			// bad url
			throw new Exception(u.getString("channelInvalidURL" , new String[] { link }));
		}
		catch (java.io.IOException e)
		{
			// Every IOException, from connecting, reading or parsing, becomes one message that
			// names only the link.
			throw new Exception(u.getString("channelErrorAccessingURL" , new String[] { link }));
		}
		finally{
			// Runs on success and on failure, closing the stream and connection only if they were
			// opened.
			util.restoreSocks();
			if (is!=null)
			{
				is.close();
			}
			if (urlConnection!=null)
			{
				urlConnection.disconnect();
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit("com.ibm.wcm.rss.RssCrawler", "previewChannel", results);

		return results;
	}
	/**
	 * Defaults: expiration 0 days, not publishable.
	 */
	public Hashtable[] processURL(String link) throws Exception
	{
		return processURL(link,0,false);
	}
	public Hashtable[] processURL(String link, int expirationdays) throws Exception
	{
		return processURL(link,expirationdays,false);
	}
	/**
	 * Per-channel pipeline: it opens the feed, parses it, adds TIMESTAMP, LINK, EXPIRATIONDAYS,
	 * PUBLISHABLE and the raw XMLCONTENT to results[0], categorizes the items in results[1], and
	 * stores both. The manager's current folder decides where the items are stored.
	 */
	public Hashtable[] processURL(String link, int expirationdays, boolean publishable) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "processURL" , link);

		RssUtil util=new RssUtil();
		util.setSocks();

		URL url=new URL(link);
		if (url==null)
		{
			// cant find the url
			util.restoreSocks();
			throw new Exception(utility.getString("channelNotFound" , new String[] { link }));
		}

		HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();

		if (urlConnection==null)
		{
			// cant connect
			util.restoreSocks();
			throw new Exception(utility.getString("channelConnectError" , new String[] { link }));
		}
		int date=0;
		InputStream is=null;
		try {
			date=(int)urlConnection.getLastModified();

			// get the XML stream
			is=urlConnection.getInputStream();
		} catch (Exception e) {
			// Any failure opening the stream is reported as a connect error; the finally block
			// puts the proxy setting back before parsing starts.
			throw new Exception(utility.getString("channelConnectError" , new String[] { link }));
		} finally {
			util.restoreSocks();
		}

		// parse it
		Hashtable[] results=null;
		try {
		RssParser parser=new RssParser(utility);
		results=parser.parse(is);
		if (results==null || results[0]==null)
		{
			util.restoreSocks();
			throw new Exception(utility.getString("channelInternalParseError" , new String[] { link }));
		}
		// add XML content to properties
		results[0].put("XMLCONTENT", util.getLinkContentAsString(link,utility));
		results[0].put("TIMESTAMP", new Integer(date));
		results[0].put("LINK", link);
		results[0].put("EXPIRATIONDAYS", new Integer(expirationdays));
		results[0].put("PUBLISHABLE", new Boolean(publishable));

		// categorize
		categorize(results[1]);
		// update database
		updateDataBase(results);
		} finally {
		// Stream and connection are released even if parsing, categorizing or storing throws.
		is.close();
		urlConnection.disconnect();
		}
		util.restoreSocks();

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "processURL", results);

		return results;
	}
	/**
	 * Builds a table that maps a path to each channel, then processes every channel in turn. A
	 * channel's own PATH property takes priority over its table key.
	 */
	private void process() throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "process");

		if (verbose)
		{
			System.out.println(utility.getString("channelCrawlProcessing"));
		}

		RssDBManager rdbm=getRssDBManager();
		Hashtable channelList=new Hashtable();

		if (inputFile==null)
		{
			if (url==null)
			{
				// Without -i or -u, every channel stored in databasename is crawled.
				channelList=rdbm.getChannels("DB2", databasename);
			}
			else
			{
				Rsschannel channel=new Rsschannel();
				channel.setLINK(url);
				// A single -u channel is keyed by folderName, so it is stored under the -f folder.
				channelList.put(folderName, channel);
			}
		}
		else
		{
			channelList=rdbm.getChannels("FILE", inputFile);
		}

		// Both enumerations are advanced one step per channel to pair each channel with its path.
		Enumeration channels=channelList.elements();
		Enumeration paths=channelList.keys();

		while (channels.hasMoreElements())
		{
			Rsschannel channel=(Rsschannel)channels.nextElement();
			String url=((RsschannelGen)channel).getLINK();
			String path=(String)paths.nextElement();
			if (channel.get("PATH")!=null)
				path=(String)channel.get("PATH");
			// A missing EXPIRATIONDAYS becomes 0; PUBLISHABLE "1" means true, any other string
			// false, and a missing value leaves it null.
			Integer expirationDays=((RsschannelGen)channel).getEXPIRATIONDAYS();
			if(expirationDays == null)
				expirationDays = new Integer(0);
			String pubstring = (String)((RsschannelGen)channel).get("PUBLISHABLE");
			Boolean	publishable = null;
			if(pubstring != null){
				if(pubstring.equals("1")) publishable = new Boolean(true);
				else publishable = new Boolean(false);
			}

			// Must come before processURL, since the manager stores items under its current
			// folder.
			getRssDBManager().setFolderName(path);

			// A null publishable falls to the overload that passes false.
			if(expirationDays != null && publishable != null)
				processURL(url, expirationDays.intValue(),publishable.booleanValue());
			else if (expirationDays != null && publishable == null)
				processURL(url, expirationDays.intValue());
			else if (expirationDays == null && publishable != null)
				processURL(url, 0, publishable.booleanValue());
			else		
				processURL(url);
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "process");
	}

	/**
	 * Calls process maxIterations times with increment minutes of sleep between passes and none
	 * after the last. For example, increment 5 and maxIterations 3 give 3 passes and 2 pauses of
	 * 300 one-second sleeps; maxIterations 0 gives no pass.
	 */
	public void start() throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "start");

		// Only InterruptedException is converted here; an exception from any process pass
		// propagates and cancels the remaining iterations.
		try
		{
			// loop increment must be exceeded before the next processing
			// loop maxIterations must be exceeded before forced stop
			if (verbose)
			{
				System.out.println(utility.getString("channelCrawlCrawl"));
			}
			Thread t=Thread.currentThread();
			// Renames the calling thread to the localized crawler title.
			t.setName(utility.getString("channelCrawlTitle"));
			for (int j=0; j<maxIterations; j++)
			{
				process(); //Process channels

				// sleep for the allotted time denoted by increment minutes
				if (verbose && j<maxIterations-1)
				{
					System.out.println(utility.getString("channelCrawlSleeping"));
				}
				// The j<maxIterations-1 guard skips the pause after the final pass.
				for (int i=0; i<increment && j<maxIterations-1; i++)
				{ // loop for each minute
					for (int k=0; k<60; k++)
					{ // loop for each second
						if (verbose)
						{
							System.out.print(".");
						}
						// One-second steps let verbose mode print one dot per second.
						Thread.sleep(1000);
					}
				}
				if (verbose && j<maxIterations-1)
				{
					System.out.println("");
					System.out.println(utility.getString("channelCrawlAwoke"));
				}
			}
		} catch (InterruptedException e)
		{
			// interrupted sleep
			throw new Exception(utility.getString("channelCrawlInterrupted"));
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "start");

	}
	/**
	 * Parses arguments, then runs the reports and the crawl loop unless a help flag was given.
	 */
	public void crawl(String args[]) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "crawl", args);

		parseArgs(args);
		if (!help)
		{
			printStartReport();
			start();
			printEndReport();
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "crawl");
	}
	/**
	 * No range check; 0 or less means no pause between passes.
	 */
	public void setIncrement(int i)
	{
		increment = i;
	}
	/**
	 * No range check; 0 or less makes start run no pass.
	 */
	public void setMaxIterations(int i)
	{
		maxIterations = i;
	}
	public int getIncrement()
	{
		return increment;
	}
	public int getMaxIterations()
	{
		return maxIterations;
	}
	public String getWorkspaceName()
	{
		return workspaceName;
	}
	public String getProjectName()
	{
		return projectName;
	}
	public String getFolderName()
	{
		return folderName;
	}
	/**
	 * Command-line entry: failures are printed to stderr, or as a stack trace in verbose mode; in
	 * scheduled mode they are rethrown so they escape main.
	 */
	public static void main(String args[]) throws Exception
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("com.ibm.wcm.RssCrawler", "main", args);


		RssCrawler rc=null;
		try
		{
			rc=new RssCrawler();
			rc.crawl(args); // Starts crawler
		}
		catch(Exception e)
		{
			if (rc.isScheduled())
			{
				throw e;
			}
			if (rc!=null && rc.isVerbose())
			{
				e.printStackTrace();
			}
			else
			{
				System.err.println(e.getMessage());
			}

		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit("com.ibm.wcm.rss.RssCrawler", "main");
	}
}
