/*
 * Manages RSS channels and their channel items in the content store, on behalf of callers that
 * pass channel and item data as hashtables of named properties. getChannels lists channels either
 * from the store or from a comma-separated text file, and getChannel flattens one stored channel
 * and its items into two hashtables. addChannel creates a channel, or replaces one in another
 * folder, and then creates or syncs each item; when the channel already sits undeleted in the
 * current folder, addChannel hands the work to updateChannel instead. deleteChannel removes a
 * single channel. All store work goes through the shared Cmcontext and through per-call managers
 * for the channel and item resources, and the folder name is used as both the stored PATH and the
 * parent for authority checks. Some calls put flags into the shared context for the length of one
 * store call and remove them in finally blocks.
 */
package com.ibm.wcm.rss;

import com.ibm.wcm.commands.response.ValueResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.Rsschannel;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.resources.gen.RsschannelGen;
import com.ibm.wcm.resources.gen.RsschannelitemGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/** Provide an layer of functionality on top of the CM resources for dealing 
with RSS channels and channel item specific functionality.
*/
public class RssDBManager
{

        /** The context to use when manipulating the channels.
        */
        private Cmcontext context = null;

        /** The full path to the folder where the channels are stored.
        */
        private String folderName = null;

        /** The utility used to retrieve locale specific strings.
        */
        private UIUtility utility = null;

        /** Get an AuthoringManagerWrapper for the Rsschannel resource
        @return an AuthoringManagerWrapper for the Rsschannel resource
        */
        private AuthoringManagerWrapper getRsschannelManagerAuthor()
        {
                // Each call asks CMUtility for a new lookup of the channel manager. Nothing is
                // cached in a field, so every public method gets its own wrapper at the start of
                // its work.
                AuthoringManagerWrapper cm = null;

                // The resource class is named by its fully qualified class name, so this string
                // must match the Rsschannel class exactly. getChannels, getChannel, addChannel,
                // updateChannel and deleteChannel all reach the channel store through this
                // wrapper.
                cm = CMUtility.getAuthoringManagerWrapperFromName (null, "com.ibm.wcm.resources.Rsschannel");
                return cm;
        }

        /** Get an AuthoringManagerWrapper for the Rsschannelitem resource
        @return an AuthoringManagerWrapper for the Rsschannelitem resource
        */
        private AuthoringManagerWrapper getRsschannelitemManagerAuthor()
        {
                AuthoringManagerWrapper cmi = null;

                // This is the item counterpart of the channel lookup above. getChannel, addChannel
                // and updateChannel use this wrapper for every find, add, sync and delete of a
                // channel item.
                cmi = CMUtility.getAuthoringManagerWrapperFromName (null, "com.ibm.wcm.resources.Rsschannelitem");
                return cmi;
        }
        
        /** Construct an instance of the manager
        @param cmContext The CM context to use when manipulating channels and channel items.
        @param folder The full path to the folder where the channels and channel items are stored.
        @param uiUtility The UI utility to use when retrieving locale specific strings.
        */
        RssDBManager(Cmcontext cmContext, String folder, UIUtility uiUtility)
        {
                // The context reference is kept as given, so it is shared with the caller. During
                // add and update calls the caller's context briefly holds the hard-delete key and
                // the "resourceCreate" flag, until the finally blocks remove them.
                context = cmContext;
                folderName = folder;
                utility = uiUtility;
        }

        /** Set the folder name.
        @param f the folder name.
        */
        public void setFolderName(String f)
        {
                // Later addChannel and updateChannel calls read this value. It sets the PATH of
                // new channels, it is compared with an existing channel's PATH to choose between
                // update and re-create, and it names the parent Path used for authority checks.
                // Nothing here validates it.
                folderName = f;
        }

        /** Get a hashtable of available channels.  The
        hashtable key is the channel path; for channels read from the database, whose
        PATH property holds their path, it is the channel id.  The data retrieved
        from storage will depend on the method.  If the method indicates that the
        the data should be retrieved from the database, then all channels are read
        through the channel manager.  If the method indicates that data has been stored
        in a file, then the data parameter specifies the location.  The data contained
        in the file must adhere to the following structure:

        <pre><code>#comment
        name, url[, expirationDays]
        </code></pre>

        Lines that begin with # are considered to be comments and will be ignored.  In the
        file above, url the hyperlink of the RSS link element.

        If the data cannot be retrieved from the underlying storage, then an Exception is
        thrown.  If the method is invalid, then an Exception is thrown.
        */
        public Hashtable getChannels(String method, String datastore) throws Exception, QueryLanguageNotSupportedException
        {
                // The trace call sits behind an enabled check, so no trace arguments are built
                // when entry tracing is off. The same guard pattern is used for every entry and
                // exit trace in this class.
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "getChannels", method, datastore);

                // The keys depend on the source. Channels read from the store are keyed by channel
                // id. Channels read from a file are keyed by their name plus "/", for example
                // "News/". Duplicate keys keep only the last channel put.
                Hashtable channelList = new Hashtable();
                try
                {
                        // The method string is compared exactly and is case sensitive, so "db2"
                        // falls through to the channelInvalidLocation exception. A null method
                        // throws NullPointerException from equals before any store or file access,
                        // and the FileNotFoundException handler below does not catch it.
                        if (method.equals("DB2"))
                        {
                                AuthoringManagerWrapper cm = getRsschannelManagerAuthor();
                                // The empty query from QueryUtility applies no title or folder
                                // condition here, and datastore is ignored on this path. Each
                                // channel returned is put under its id.
                                Enumeration channels = cm.findResourcesByQuery (QueryUtility.getEmptyQuery(), context);
                                while (channels.hasMoreElements())
                                {
                                        Rsschannel channel = (Rsschannel)channels.nextElement();
                                        // Null elements in the enumeration are skipped. A second
                                        // channel with an id already in the table replaces the
                                        // first.
                                        if (channel != null)
                                                channelList.put(channel.getId(), channel);
                                }
                        }
                        else if (method.equals("FILE"))
                        {
                                // A missing or unreadable path makes this constructor throw
                                // FileNotFoundException, which the handler at the end turns into
                                // the localized channelFileNotFound message. InputStreamReader
                                // without a charset decodes the file with the platform default
                                // encoding.
                                FileInputStream fin = new FileInputStream (datastore);
                                BufferedReader br = new BufferedReader(new InputStreamReader(fin));
                                try
                                {
                                // Reading continues while the reader reports data ready. The null
                                // check from readLine also ends the loop when the file runs out.
                                while (br.ready())
                                {
                                        String line = br.readLine();
                                        // Empty lines and lines that begin with '#' are skipped. A
                                        // line whose first character is 0x1a stops parsing, and
                                        // any lines after it are ignored.
                                        if (line == null)
                                                break;
                                        else if (line.length() == 0)
                                                continue;
                                        else if (line.charAt(0) == '#')
                                                continue;
                                        else if (line.charAt(0) == 0x1a)
                                                break;
                                        else
                                        {
                                                int comma = line.indexOf(',');
                                                int lastComma = line.lastIndexOf(',');
                                                // A non-blank line without any comma rejects the
                                                // whole file with ChannelInvalidChannelFile.
                                                // Channels parsed earlier are dropped because the
                                                // exception leaves the method.
                                                if (comma < 0)
                                                        throw new Exception(utility.getString("ChannelInvalidChannelFile"));
                                                // Fields are not trimmed, so spaces around commas
                                                // stay in the name and url. A line that starts with
                                                // a comma gives an empty name and the key "/".
                                                String channelName = line.substring(0, comma);
                                                String channelUrl = null;
                                                // lastComma is greater than comma only when the line
                                                // holds at least two commas. In that case the url
                                                // stops before the last comma. With a single comma,
                                                // the url runs to the end of the line.
                                                if (lastComma > comma)
                                                        channelUrl = line.substring(comma+1, lastComma);
                                                else
                                                        channelUrl = line.substring(comma+1, line.length());
                                                if (channelName==null || channelUrl==null)
                                                        throw new Exception(utility.getString("ChannelInvalidChannelFile"));
                                                // The channel is built only in memory from the first
                                                // field. Nothing from the file is written to the
                                                // store by this method.
                                                Rsschannel channel = new Rsschannel(channelName);
                                                channel.setLINK(channelUrl);
                                                // Channels read from a file are marked not
                                                // publishable with "0".
                                                channel.put("PUBLISHABLE", "0");
                                                // Expiration days are parsed only when a third field
                                                // exists. Two-field lines leave EXPIRATIONDAYS unset
                                                // on the channel.
                                                if (lastComma > comma)
                                                {
                                                        Integer expirationTime = null;                                                                                  
                                                        try
                                                        {
                                                                // The text after the last comma is taken as is. A
                                                                // line that ends in a comma gives "", and a leading
                                                                // space gives text like " 7". Both make the Integer
                                                                // parse below throw.
                                                                String strExpirationTime = line.substring(lastComma+1, line.length());
                                                                if (strExpirationTime != null)
                                                                {
                                                                        // The Integer constructor accepts an optional sign
                                                                        // and decimal digits only. For example, "30" gives
                                                                        // 30 and "-2" gives -2, while "7d" throws
                                                                        // NumberFormatException.
                                                                        expirationTime = new Integer(strExpirationTime);
                                                                }
                                                                channel.setEXPIRATIONDAYS(expirationTime);
                                                        }
                                                        catch (NumberFormatException e)
                                                        {
                                                                // A bad day count rejects the whole file with the
                                                                // same localized message used for a missing comma.
                                                                // The NumberFormatException itself is not passed on.
                                                                throw new Exception(utility.getString("ChannelInvalidChannelFile"));
                                                        }                                                        
                                                }
                                                // The "/" suffix is appended to the key only, not to
                                                // the channel name. A later line with the same name
                                                // replaces the earlier channel in the table.
                                                channelList.put(channelName + "/", channel);
                                        }
                                }                                
                                }
                                finally
                                {
                                        // Closing in finally releases the file even when a parse
                                        // error throws part way through. Closing the
                                        // BufferedReader also closes the InputStreamReader and
                                        // FileInputStream it wraps.
                                        br.close();
                                }
                        }
                        else
                                throw new Exception(utility.getString("channelInvalidLocation"));
                }
                catch (FileNotFoundException e)
                {
                        // Only a missing file is mapped here. IOExceptions from reading, and the
                        // localized parse and location exceptions thrown above, pass to the caller
                        // unchanged.
                        throw new Exception(utility.getString("channelFileNotFound"));
                }

                // The exit trace is reached only when the table was built without an exception.
                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "getChannels", channelList);

                return channelList;
        }

        /** Get a query that will retrieve the channel items that are associated with
        a given channel title.
        @param channeltitle The title of the channel.
        @return The query that is associated with the rsschannelitems.
        */
        private SelectQuery getSelectChannelitemsByChannelTitleQuery(String channeltitle)
        {
                // Only getChannel calls this, to select the items that belong to one channel.
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "getSelectChannelitemsByChannelTitleQuery", channeltitle);

                // The query has one predicate: WCPCHANNELTITLE equal to the given title. No
                // ordering or other condition is added, so items come back in the order the item
                // manager yields them.
                SelectQuery query = new SelectQuery();
                Attribute attribute = new Attribute("WCPCHANNELTITLE");
                Operator operator = new Operator("=");
                // The title becomes the compared value unchanged. Any case or spacing difference
                // from the stored attribute value will fail the equality match.
                Value value = new Value(channeltitle, 1);
                Condition condition = new Condition(attribute, operator, value);
                query.setPredicate(condition);

                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "getSelectChannelitemsByChannelTitleQuery", query);

                return query;
        }

        /** Get a representation of a channel.  An exception is thrown if
        the channel cannot be found.
        @param title The name of the channel to find.
        @return An array of two hashtables: the properties of the channel and
        the properties of its channel items keyed by item title.
        @throws Exception If the channel cannot be found.
        */
        public Hashtable[] getChannel(String title) throws Exception
        {
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "getChannel", title);

                // Both tables are placed in the array before they are filled and are filled in
                // place. When the method returns normally, the array holds the same objects with
                // all their entries.
                Hashtable channelProperties = new Hashtable();
                Hashtable channelItemProperties = new Hashtable();                
                Hashtable[] results = new Hashtable[2];
                results[0] = channelProperties;
                results[1] = channelItemProperties;

                AuthoringManagerWrapper cm = getRsschannelManagerAuthor();

                try
                {
                        // The title is used as the channel id for the lookup. A missing channel
                        // throws channelNotFound, but the catch below wraps that message inside
                        // channelErrorGet, so the caller sees the not-found text nested in the
                        // general get error.
                        Rsschannel thisChannel = (Rsschannel)cm.findById (title, context);
                        if (thisChannel == null)
                                throw new Exception(utility.getString("channelNotFound", new String[] {title}));
                        // Each property is copied only when it is non-null. Hashtable rejects null
                        // values, so an absent key in the result means the channel has no value
                        // for that property.
                        if (thisChannel.getTITLE() != null)
                                channelProperties.put("TITLE", thisChannel.getTITLE());
                        if (thisChannel.getLINK() != null)
                                channelProperties.put("LINK", thisChannel.getLINK());
                        if (thisChannel.getCOPYRIGHT() != null)
                                channelProperties.put("COPYRIGHT", thisChannel.getCOPYRIGHT());
                        if (thisChannel.getLASTBUILDDATE() != null)
                                channelProperties.put("LASTBUILDDATE", thisChannel.getLASTBUILDDATE());
                        if (thisChannel.getDESCRIPTION() != null)
                                channelProperties.put("DESCRIPTION", thisChannel.getDESCRIPTION());
                        if (thisChannel.getMANAGINGEDITOR() != null)
                                channelProperties.put("MANAGINGEDITOR", thisChannel.getMANAGINGEDITOR());
                        if (thisChannel.getWEBMASTER() != null)
                                channelProperties.put("WEBMASTER", thisChannel.getWEBMASTER());
                        if (thisChannel.getLANGUAGE() != null)
                                channelProperties.put("LANGUAGE", thisChannel.getLANGUAGE());
                        if (thisChannel.getRATING() != null)
                                channelProperties.put("RATING", thisChannel.getRATING());
                        if (thisChannel.getPUBDATE() != null)
                                channelProperties.put("PUBDATE", thisChannel.getPUBDATE());
                        if (thisChannel.getDOCS() != null)
                                channelProperties.put("DOCS", thisChannel.getDOCS());
                        if (thisChannel.getIMAGE_LINK() != null)
                                channelProperties.put("IMAGE_LINK", thisChannel.getIMAGE_LINK());
                        if (thisChannel.getIMAGE_TITLE() != null)
                                channelProperties.put("IMAGE_TITLE", thisChannel.getIMAGE_TITLE());
                        if (thisChannel.getIMAGE_URL() != null)
                                channelProperties.put("IMAGE_URL", thisChannel.getIMAGE_URL());
                        if (thisChannel.getIMAGE_HEIGHT() != null)
                                channelProperties.put("IMAGE_HEIGHT", thisChannel.getIMAGE_HEIGHT());
                        if (thisChannel.getIMAGE_WIDTH() != null)
                                channelProperties.put("IMAGE_WIDTH", thisChannel.getIMAGE_WIDTH());
                        if (thisChannel.getIMAGE_DESCRIPTION() != null)
                                channelProperties.put("IMAGE_DESCRIPTION", thisChannel.getIMAGE_DESCRIPTION());
                        if (thisChannel.getSKIPHOURS() != null)
                                channelProperties.put("SKIPHOURS", thisChannel.getSKIPHOURS());
                        if (thisChannel.getSKIPDAYS() != null)
                                channelProperties.put("SKIPDAYS", thisChannel.getSKIPDAYS());
                        if (thisChannel.getTEXTINPUT_TITLE() != null)
                                channelProperties.put("TEXTINPUT_TITLE", thisChannel.getTEXTINPUT_TITLE());
                        if (thisChannel.getTEXTINPUT_DESCRIPTION() != null)
                                channelProperties.put("TEXTINPUT_DESCRIPTION", thisChannel.getTEXTINPUT_DESCRIPTION());
                        if (thisChannel.getTEXTINPUT_NAME() != null)
                                channelProperties.put("TEXTINPUT_NAME", thisChannel.getTEXTINPUT_NAME());
                        if (thisChannel.getTEXTINPUT_LINK() != null)
                                channelProperties.put("TEXTINPUT_LINK", thisChannel.getTEXTINPUT_LINK());
                        if (thisChannel.getTIMESTAMP() != null)
                                channelProperties.put("TIMESTAMP", thisChannel.getTIMESTAMP());
                        if (thisChannel.getXMLCONTENT() != null)
                                channelProperties.put("XMLCONTENT", thisChannel.getXMLCONTENT());
                        // EXPIRATIONDAYS is left out both when it is null and when it is 0.
                        // Callers therefore cannot tell "no expiry" from an expiry of 0 days.
                        if (thisChannel.getEXPIRATIONDAYS() != null && thisChannel.getEXPIRATIONDAYS().intValue() != 0)
                                channelProperties.put("EXPIRATIONDAYS", thisChannel.getEXPIRATIONDAYS());
                                

                        // Get the items (if any).
                        AuthoringManagerWrapper cmi = getRsschannelitemManagerAuthor();
                        // The item lookup uses the title the caller passed, not the title read
                        // from the channel. Items are selected by the WCPCHANNELTITLE condition
                        // built above.
                        Enumeration items = cmi.findResourcesByQuery (getSelectChannelitemsByChannelTitleQuery(title), context);
                        while (items.hasMoreElements())
                        {
                                Rsschannelitem item = (Rsschannelitem)items.nextElement();
                                // Items are keyed by their own title, so two items with the same
                                // title leave only the last one. An item with a null title makes
                                // Hashtable.put throw, and the catch below wraps that as
                                // channelErrorGet.
                                String itemTitle = item.getTITLE();
                                Hashtable itemProperties = new Hashtable();
                                // The property table is registered under its key before it is
                                // filled. Because it is the same object, the entries put below
                                // appear in the result.
                                channelItemProperties.put(itemTitle, itemProperties);
                                itemProperties.put("TITLE", itemTitle);
                                if (item.getLINK() != null)
                                        itemProperties.put("LINK", item.getLINK());
                                if (item.getDESCRIPTION() != null)
                                        itemProperties.put("DESCRIPTION", item.getDESCRIPTION());
                                // When the item carries any channel title, the entry is set to the
                                // requested channel title rather than the item's stored value.
                                if (item.getCHANNELTITLE() != null)
                                        itemProperties.put("CHANNELTITLE", title);
                                // The category array is stored as the single value returned by
                                // RssUtil.flattenArray. addChannel and updateChannel read a
                                // CATEGORY value back through RssUtil.unflattenCSL.
                                if (item.getCATEGORY() != null)
                                        itemProperties.put("CATEGORY", RssUtil.flattenArray(item.getCATEGORY()));
                                if (item.getCONTENT() != null)
                                        itemProperties.put("CONTENT", item.getCONTENT());
                        }
                }
                catch (Exception e)
                {
                        // Every failure in the lookup, including not-found and authority or store
                        // errors, leaves as a plain Exception with the localized channelErrorGet
                        // text. The original exception type is not kept.
                        throw new Exception(utility.getString("channelErrorGet", new String[] {e.getMessage()}));
                }

                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "getChannel", results);

                return results;
        }

        /** Add the given channel (and it's items) to the back-end data store.
        If the channel already exists in the current folder, it will be updated;
        if it exists elsewhere or is deleted, it is removed and added again.
        @param channelProperties The properties of the channel.
        @param channelItems The RSS items that are associated with the channel.  The key is
        the channel item and the value is a hashtable of the channel item's properties.
        @throws Exception If the channel cannot be added/updated.
        */
        public void addChannel(Hashtable channelProperties, Hashtable channelItems) throws Exception
        {
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "addChannel", channelProperties, channelItems);

                // TITLE is required and also serves as the channel id for the lookup and for the
                // new Rsschannel. It is checked before the try, so a missing title reaches the
                // caller as channelMissingTitle without the channelErrorAdd wrapping.
                String title = (String)channelProperties.get("TITLE");
                if (title == null)
                        throw new Exception(utility.getString("channelMissingTitle"));

                AuthoringManagerWrapper cm = getRsschannelManagerAuthor();
                try
                {
                        // Check the channel to see if it already exists.
                        Rsschannel newChannel = (Rsschannel)cm.findById (title, context);
                        // There are three cases. A channel that is not deleted and whose PATH
                        // equals the current folder is updated instead. A deleted channel, or one
                        // stored in another folder, is hard deleted and then created again below.
                        // If no channel exists, it goes straight to creation.
                        if (newChannel != null)
                        {
                                WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(newChannel);
                                // The && means PATH is read only for channels that are not marked
                                // deleted. The folder match must be exact string equality with
                                // folderName.
                                if (!WPCPMetadata.isResourceDeleted(md) && ((String)newChannel.get("PATH")).equals(folderName))
                                {
                                        // If the channel folder is the same, update it.
                                        updateChannel(channelProperties, channelItems);
                                        // On this path updateChannel does all the work. Its
                                        // exceptions reach the catch blocks of this method and are
                                        // wrapped as channelErrorAdd, and this method's exit trace
                                        // is not written.
                                        return;
                                }
                                else
                                {
                                        // Check authority to remove channels                      
                                        IAuthCheckResult acr = null;
                                        // Removing the old channel needs EDIT authority on it, not
                                        // DELETE. A refusal throws the literal "missingAuthority"
                                        // sentinel, which the final catch turns into the localized
                                        // missingAuthority message.
                                        acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, newChannel, null);
                                        if (!acr.isSuccess())
                                                throw new Exception("missingAuthority");
                                        else // User has authority to delete - now do hard delete
                                        {
                                                // The hard-delete flag lives in the shared context
                                                // only for this one delete. The finally removes it
                                                // even when delete throws, so later adds and syncs
                                                // with the same context do not carry it.
                                                context.put(Cmcontent.HARD_DELETE_KEY,Cmcontent.HARD_DELETE_VALUE);
                                                try
                                                {
                                                        cm.delete(newChannel,context);
                                                }
                                                finally
                                                {
                                                        context.remove(Cmcontent.HARD_DELETE_KEY);
                                                }
                                        }
                                }
                        }
                        // The channel is rebuilt from the table alone. Every setter below receives
                        // null for a key the table lacks, so no property of a replaced channel
                        // survives.
                        newChannel = new Rsschannel(title);
                        newChannel.setLINK((String)channelProperties.get("LINK"));
                        newChannel.setCOPYRIGHT((String)channelProperties.get("COPYRIGHT"));
                        newChannel.setLASTBUILDDATE((String)channelProperties.get("LASTBUILDDATE"));
                        newChannel.setDESCRIPTION((String)channelProperties.get("DESCRIPTION"));
                        newChannel.setMANAGINGEDITOR((String)channelProperties.get("MANAGINGEDITOR"));
                        newChannel.setWEBMASTER((String)channelProperties.get("WEBMASTER"));
                        newChannel.setLANGUAGE((String)channelProperties.get("LANGUAGE"));
                        newChannel.setRATING((String)channelProperties.get("RATING"));
                        newChannel.setPUBDATE((String)channelProperties.get("PUBDATE"));
                        newChannel.setLASTBUILDDATE((String)channelProperties.get("LASTBUILDDATE"));
                        newChannel.setDOCS((String)channelProperties.get("DOCS"));
                        newChannel.setIMAGE_LINK((String)channelProperties.get("IMAGE_LINK"));
                        newChannel.setIMAGE_TITLE((String)channelProperties.get("IMAGE_TITLE"));
                        newChannel.setIMAGE_URL((String)channelProperties.get("IMAGE_URL"));
                        // Image height and width are expected as Strings and converted with
                        // Integer.valueOf. For example, "88" becomes 88, while a value such as
                        // "88px" throws NumberFormatException, which ends as channelErrorAdd.
                        if(channelProperties.get("IMAGE_HEIGHT") != null)
                            newChannel.setIMAGE_HEIGHT(Integer.valueOf((String)channelProperties.get("IMAGE_HEIGHT")));
                        else
                            newChannel.setIMAGE_HEIGHT(null);
                        if(channelProperties.get("IMAGE_WIDTH") != null)
                            newChannel.setIMAGE_WIDTH(Integer.valueOf((String)channelProperties.get("IMAGE_WIDTH")));
                        else
                            newChannel.setIMAGE_WIDTH(null);
                        newChannel.setIMAGE_DESCRIPTION((String)channelProperties.get("IMAGE_DESCRIPTION"));
                        newChannel.setSKIPHOURS((String)channelProperties.get("SKIPHOURS"));
                        newChannel.setSKIPDAYS((String)channelProperties.get("SKIPDAYS"));
                        newChannel.setTEXTINPUT_TITLE((String)channelProperties.get("TEXTINPUT_TITLE"));
                        newChannel.setTEXTINPUT_DESCRIPTION((String)channelProperties.get("TEXTINPUT_DESCRIPTION"));
                        newChannel.setTEXTINPUT_NAME((String)channelProperties.get("TEXTINPUT_NAME"));
                        newChannel.setTEXTINPUT_LINK((String)channelProperties.get("TEXTINPUT_LINK"));
                        // TIMESTAMP and EXPIRATIONDAYS must already be Integer objects, unlike the
                        // image sizes. Any other type makes the cast throw ClassCastException,
                        // which is reported as channelErrorAdd.
                        newChannel.setTIMESTAMP((Integer)channelProperties.get("TIMESTAMP"));
                        newChannel.setXMLCONTENT((String)channelProperties.get("XMLCONTENT"));
                        newChannel.setEXPIRATIONDAYS((Integer)channelProperties.get("EXPIRATIONDAYS"));
                        // PUBLISHABLE must be present as a Boolean. A missing value makes
                        // booleanValue throw NullPointerException. Only true writes "1"; false
                        // leaves the property unset. Channels read from a file get "0" instead.
                        boolean publishable = ((Boolean)channelProperties.get("PUBLISHABLE")).booleanValue();
                        if (publishable)
                                newChannel.put("PUBLISHABLE", "1");
                        // Every channel made here is placed in the current folder. The items below
                        // copy this value as their PATH.
                        newChannel.put("PATH", folderName);
                        
                        IAuthCheckResult acr = null;
                        // The parent is looked up by folder name within the Rsschannel collection.
                        // When no record exists, an in-memory Path for that folder is built so the
                        // authority checks still have a parent, and the code here does not save
                        // it.
                        PathManager pm = new PathManager();
                        Path parentPath = (Path)pm.findById(folderName, "com.ibm.wcm.resources.Rsschannel", context);                                                                                                    
                        if (parentPath == null)
                        {
                                parentPath = new Path(folderName);
                                parentPath.setRESOURCECOLLECTION("com.ibm.wcm.resources.Rsschannel");
                        }

                        // Check Add authority for the parent
                        if (parentPath != null)
                        {
                                com.ibm.wcm.commands.response.ValueResponse response = new com.ibm.wcm.commands.response.ValueResponse(null,null);
                                // Creating the channel needs ADDCHILD authority on the parent
                                // folder. A refusal throws the sentinel, which becomes the
                                // localized missingAuthority message.
                                if (! Path.checkAuthority(UMConstants.ADDCHILD, parentPath, context, response))
                                        throw new Exception("missingAuthority");
                        }
                        
                        // The channel is added before any item is handled. A
                        // DuplicateResourceException thrown here is reported as
                        // channelAlreadyExists. If an item fails later, the channel and any items
                        // added before it stay in the store, because this method does not undo
                        // them.
                        cm.add (newChannel, context);

                        // Get a manager for channel items.
                        AuthoringManagerWrapper cmi = getRsschannelitemManagerAuthor();

                        // Get this channels items.
                        Enumeration itemTitles = channelItems.keys();
                        // Items are visited in Hashtable key order, not in the caller's insertion
                        // order. Each key is the item title, which also serves as the item id.
                        while (itemTitles.hasMoreElements())
                        {
                                String itemTitle = (String)itemTitles.nextElement();
                                Hashtable itemProperties = (Hashtable)channelItems.get(itemTitle);
                                // The path is read back from the channel just added, which holds
                                // the current folder name.
                                String channelPath = (String)newChannel.get("PATH"); // gets the currently defined path for the channel                                        
                                
                                // Items are looked up by title alone across the whole item store.
                                // An existing item with the same title is reused or moved, even if
                                // it belonged to another channel.
                                Rsschannelitem newChannelItem = (Rsschannelitem)cmi.findById (itemTitle, context);
                                // Check the folder for the item - if it is in a different location than
                                // the channel, it is deleted and recreated in the channel's folder
                                if (newChannelItem != null)
                                {                                                                                                
                                        String oldItemPath = (String)newChannelItem.get("PATH");
                                        // An existing item with a different non-null PATH is hard
                                        // deleted after an EDIT check and then created again in
                                        // the channel's folder. An item with a null PATH is kept
                                        // and updated in place.
                                        if (oldItemPath != null && !oldItemPath.equals(channelPath))
                                        {
                                                // Check authority to remove channels                              
                                                acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, newChannelItem, null);
                                                if (!acr.isSuccess())
                                                        throw new Exception("missingAuthority");
                                                else // User has authority to delete - now do hard delete
                                                {
                                                        context.put(Cmcontent.HARD_DELETE_KEY,Cmcontent.HARD_DELETE_VALUE);
                                                        try
                                                        {
                                                                cmi.delete(newChannelItem,context);
                                                        }
                                                        finally
                                                        {
                                                                context.remove(Cmcontent.HARD_DELETE_KEY);
                                                        }
                                                        // Clearing the reference sends the item down the
                                                        // create branch below. A successful delete is
                                                        // therefore always followed by an add of the same
                                                        // title.
                                                        newChannelItem = null; // Indicate that the channel item must be created
                                                }
                                        }
                                }                                

                                if (newChannelItem == null)
                                {
                                        newChannelItem = new Rsschannelitem(itemTitle);
                                        newChannelItem.setLINK((String)itemProperties.get("LINK"));
                                        // A missing or all-blank link is replaced by the localized
                                        // "noneSpecified" text, so stored items always carry a
                                        // non-empty link value.
                                        if ((newChannelItem.getLINK()==null) || (newChannelItem.getLINK().trim().length()==0))
                                        {
                                                newChannelItem.setLINK( utility.getString("noneSpecified") );
                                        }
                                        newChannelItem.setDESCRIPTION((String)itemProperties.get("DESCRIPTION"));
                                        // The item is tied to the channel through its channel
                                        // title, the same TITLE used as the channel id.
                                        newChannelItem.setCHANNELTITLE(title);
                                        // CATEGORY is optional. When present, the flattened string
                                        // is split back into the item's category values by
                                        // RssUtil.unflattenCSL.
                                        if (itemProperties.get("CATEGORY") != null)
                                        {
                                                newChannelItem.setCATEGORY(RssUtil.unflattenCSL ((String)itemProperties.get("CATEGORY")));
                                        }
                                        if (itemProperties.get("CONTENT") != null)
                                            newChannelItem.setCONTENT((String)itemProperties.get("CONTENT"));
                                        newChannelItem.put("PATH", channelPath);
                                        // Expiry counts from the moment of creation. With
                                        // EXPIRATIONDAYS 7, the date is now plus 7 calendar days
                                        // in the default time zone. A null or 0 value sets no
                                        // expiry, and a negative value gives a past date.
                                        Integer expirationDays = (Integer)channelProperties.get("EXPIRATIONDAYS");
                                        if (expirationDays != null && expirationDays.intValue() != 0)
                                        {                                                                                        
                                                Calendar cal = Calendar.getInstance();
                                                cal.add(Calendar.DATE, expirationDays.intValue());
                                                
                                                // The expiration date is set on the metadata object
                                                // taken from the new item, before the add below
                                                // stores the item.
                                                WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(newChannelItem);
                                                metadata.setExpirationDate( new java.sql.Timestamp(cal.getTime().getTime()) );                                                
                                        }

                                        try
                                        {                                                                           
                                                com.ibm.wcm.commands.response.ValueResponse response = new com.ibm.wcm.commands.response.ValueResponse(null,null);
                                                // Each new item needs ADDCHILD authority on the
                                                // channel's parent folder. The check is repeated for
                                                // every item, not just once for the channel.
                                                if (! Path.checkAuthority(UMConstants.ADDCHILD, parentPath, context, response))
                                                        throw new Exception("missingAuthority");
                                                // The "resourceCreate" flag is present in the shared
                                                // context only during this add. The finally removes
                                                // it whether the add succeeds or throws.
                                                context.put("resourceCreate", "true");
                                                try
                                                {
                                                        cmi.add (newChannelItem, context);
                                                }
                                                finally
                                                {
                                                        context.remove("resourceCreate");
                                                }
                                        }
                                        catch (Exception e)
                                        {
                                                // The sentinel is turned into the localized
                                                // missingAuthority text, and any other failure into
                                                // channelErrorItemAdd naming the item title. The
                                                // outer handler then wraps either text in
                                                // channelErrorAdd, unless the localized text is
                                                // exactly the sentinel.
                                                if( e.getMessage()!=null && e.getMessage().equals("missingAuthority") )
                                                        throw new Exception(utility.getString("missingAuthority"));
                                                else
                                                        throw new Exception(utility.getString ("channelErrorItemAdd", new String[] {itemTitle}));
                                        }
                                }
                                else
                                {
                                        // Check authority to edit channels                             
                                        acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, newChannelItem, null );
                                        // An item kept in place needs EDIT authority. This refusal
                                        // is outside the inner try, so the sentinel goes straight
                                        // to the outer handler and comes back as the localized
                                        // missingAuthority message.
                                        if (!acr.isSuccess())
                                                throw new Exception("missingAuthority");
                                                                                                                                                                                                                        
                                        // Link, description, channel title and PATH are always
                                        // overwritten. CATEGORY and CONTENT are replaced only when
                                        // supplied, so an existing item keeps its old values for
                                        // those two.
                                        newChannelItem.setLINK((String)itemProperties.get("LINK"));
                                        if ((newChannelItem.getLINK() == null) || (newChannelItem.getLINK().trim().length() == 0))
                                                newChannelItem.setLINK( utility.getString("noneSpecified") );
                                        newChannelItem.setDESCRIPTION((String)itemProperties.get("DESCRIPTION"));
                                        newChannelItem.setCHANNELTITLE(title);
                                        if (itemProperties.get("CATEGORY") != null)
                                        {
                                                newChannelItem.setCATEGORY( RssUtil.unflattenCSL((String)itemProperties.get("CATEGORY")) );
                                        }
                                        if (itemProperties.get("CONTENT") != null)
                                                newChannelItem.setCONTENT((String)itemProperties.get("CONTENT"));
                                        // No expiration date is set on items updated through this
                                        // branch. Only newly created items get one in addChannel.
                                        newChannelItem.put("PATH", channelPath);
                                        
                                        try
                                        {
                                                // Check Sync authority before trying to save
                                                acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, newChannelItem, null);
                                                // EDIT authority is checked a second time just
                                                // before the sync. A refusal here is reported
                                                // through the inner handler, like the other sync
                                                // failures.
                                                if (!acr.isSuccess())
                                                        throw new Exception("missingAuthority");
                                                cmi.sync (newChannelItem, context);
                                        }
                                        catch (Exception e)
                                        {
                                                // As in the create branch, failures become localized
                                                // messages naming the item. The outer handler then
                                                // wraps them once more.
                                                if(e.getMessage()!=null && e.getMessage().equals("missingAuthority"))
                                                        throw new Exception(utility.getString("missingAuthority"));
                                                else
                                                        throw new Exception(utility.getString ("channelErrorItemUpdate", new String[] {itemTitle}));
                                        }
                                }
                        }
                }
                catch (DuplicateResourceException e)
                {
                        // Only a DuplicateResourceException that reaches this level unchanged
                        // lands here. A duplicate item add is already turned into
                        // channelErrorItemAdd by the inner handler, so it is reported as
                        // channelErrorAdd instead.
                        throw new Exception(utility.getString("channelAlreadyExists"));
                }
                catch (Exception e)
                {
                        // The sentinel becomes the localized missingAuthority text. Every other
                        // failure, including those from updateChannel, becomes channelErrorAdd
                        // with the inner message inserted.
                        if (e.getMessage()!=null && e.getMessage().equals("missingAuthority"))
                                throw new Exception(utility.getString("missingAuthority"));
                        else
                                throw new Exception(utility.getString("channelErrorAdd", new String[] {e.getMessage()}));
                }

                // The exit trace is written only after a full create run, not when the work was
                // handed to updateChannel.
                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "addChannel");
        }

        /** Update an existing channel.  If there is no existing database record for the channel, an
        exception is thrown.
        @param channelProperties The channel properties.
        @param channelItems The channel items.  The key is the channel item name and the value is a hashtable of the
        channel item's properties.
        @throws Exception If the channel does not exist.
        */
        public void updateChannel(Hashtable channelProperties, Hashtable channelItems) throws Exception
        {
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "updateChannel", channelProperties, channelItems);

                // A missing title is rejected before the try, so the caller sees
                // channelMissingTitle itself rather than errorUpdatingChannel.
                String title = (String)channelProperties.get("TITLE");
                if (title == null)
                        throw new Exception(utility.getString("channelMissingTitle"));

                AuthoringManagerWrapper cm = getRsschannelManagerAuthor();
                AuthoringManagerWrapper cmi = getRsschannelitemManagerAuthor();

                try
                {
                        // Check the channel to see if it already exists.
                        Rsschannel updateChannel = (Rsschannel)cm.findById ((String)channelProperties.get("TITLE"), context);
                        if (updateChannel == null)
                                throw new Exception(utility.getString("channelNotFound", new String[] {title}));

                        // Every listed property is overwritten from the table, and an absent key
                        // clears it to null. A caller that wants to keep a value must pass the old
                        // value back in.
                        updateChannel.setLINK((String)channelProperties.get("LINK"));
                        updateChannel.setCOPYRIGHT((String)channelProperties.get("COPYRIGHT"));
                        updateChannel.setLASTBUILDDATE((String)channelProperties.get("LASTBUILDDATE"));
                        updateChannel.setDESCRIPTION((String)channelProperties.get("DESCRIPTION"));
                        updateChannel.setMANAGINGEDITOR((String)channelProperties.get("MANAGINGEDITOR"));
                        updateChannel.setWEBMASTER((String)channelProperties.get("WEBMASTER"));
                        updateChannel.setLANGUAGE((String)channelProperties.get("LANGUAGE"));
                        updateChannel.setRATING((String)channelProperties.get("RATING"));
                        updateChannel.setPUBDATE((String)channelProperties.get("PUBDATE"));
                        updateChannel.setLASTBUILDDATE((String)channelProperties.get("LASTBUILDDATE"));
                        updateChannel.setDOCS((String)channelProperties.get("DOCS"));
                        updateChannel.setIMAGE_LINK((String)channelProperties.get("IMAGE_LINK"));
                        updateChannel.setIMAGE_TITLE((String)channelProperties.get("IMAGE_TITLE"));
                        updateChannel.setIMAGE_URL((String)channelProperties.get("IMAGE_URL"));
                        if(channelProperties.get("IMAGE_HEIGHT") != null)
                            updateChannel.setIMAGE_HEIGHT(Integer.valueOf((String)channelProperties.get("IMAGE_HEIGHT")));
                        else
                            updateChannel.setIMAGE_HEIGHT(null);
                        if(channelProperties.get("IMAGE_WIDTH") != null)
                            updateChannel.setIMAGE_WIDTH(Integer.valueOf((String)channelProperties.get("IMAGE_WIDTH")));
                        else
                            updateChannel.setIMAGE_WIDTH(null);
                        updateChannel.setIMAGE_DESCRIPTION((String)channelProperties.get("IMAGE_DESCRIPTION"));
                        updateChannel.setSKIPHOURS((String)channelProperties.get("SKIPHOURS"));
                        updateChannel.setSKIPDAYS((String)channelProperties.get("SKIPDAYS"));
                        updateChannel.setTEXTINPUT_TITLE((String)channelProperties.get("TEXTINPUT_TITLE"));
                        updateChannel.setTEXTINPUT_DESCRIPTION((String)channelProperties.get("TEXTINPUT_DESCRIPTION"));
                        updateChannel.setTEXTINPUT_NAME((String)channelProperties.get("TEXTINPUT_NAME"));
                        updateChannel.setTEXTINPUT_LINK((String)channelProperties.get("TEXTINPUT_LINK"));
                        // TIMESTAMP and EXPIRATIONDAYS must be Integer objects, while image sizes
                        // arrive as Strings and are parsed. A wrong type throws, and the error is
                        // reported as errorUpdatingChannel.
                        updateChannel.setTIMESTAMP((Integer)channelProperties.get("TIMESTAMP"));
                        updateChannel.setXMLCONTENT((String)channelProperties.get("XMLCONTENT"));
                        // PUBLISHABLE and PATH are not touched, so an updated channel keeps its
                        // publish flag and stays in its current folder.
                        updateChannel.setEXPIRATIONDAYS((Integer)channelProperties.get("EXPIRATIONDAYS"));                        
                        
                        IAuthCheckResult acr = null;
                        PathManager pm = new PathManager();
                        // The folder's Path is needed here only for the ADDCHILD check when a new
                        // item is created. It is resolved once, before the item loop.
                        Path parentPath = (Path)pm.findById(folderName, "com.ibm.wcm.resources.Rsschannel", context);
                        if (parentPath == null)
                        {
                                parentPath = new Path(folderName);
                                parentPath.setRESOURCECOLLECTION("com.ibm.wcm.resources.Rsschannel");
                        }
                        // A missing folder path record is replaced by an in-memory Path, so EDIT
                        // authority on the channel is always enforced. The failure message joins the channel id and the check
                        // message with ".<P>".
                        if( parentPath != null )                                                
                        {
                                // For a channel with id "News", a refusal produces a message of
                                // "News.<P>" followed by the check message, which then ends up
                                // inside errorUpdatingChannel.
                                acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, updateChannel, null);
                                if (!acr.isSuccess())
                                    throw new Exception(new StringBuffer().append(updateChannel.getId()).append(".<P>").append(acr.getAuthCheckMessage()).toString());
                        }
                                                                                                                    
                        // The channel is synced before the items. If an item fails later, the
                        // channel changes and any earlier items stay saved.
                        cm.sync (updateChannel, context);

                        // Get this channels items.
                        Enumeration itemTitles = channelItems.keys();
                        while (itemTitles.hasMoreElements())
                        {
                                String itemTitle = (String)itemTitles.nextElement();
                                Hashtable itemProperties = (Hashtable)channelItems.get(itemTitle);
                                // Items follow the channel's stored PATH, which can differ from
                                // folderName. The ADDCHILD check for new items still uses the Path
                                // for folderName.
                                String channelPath = (String)updateChannel.get("PATH"); // gets the currently defined path for the channel

                                Rsschannelitem updateChannelItem = (Rsschannelitem)cmi.findById (itemTitle, context);
                                // Check the folder for the item - if it is in a different location than
                                // the channel, it is deleted and recreated in the channel's folder
                                if (updateChannelItem != null)
                                {
                                        String oldItemPath = (String)updateChannelItem.get("PATH");
                                        if (oldItemPath != null && !oldItemPath.equals(channelPath))
                                        {
                                                // Check authority to remove channels                              
                                                acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, updateChannelItem, null);
                                                // Unlike addChannel, this refusal throws the
                                                // localized missingAuthority text directly. The
                                                // final handler wraps it in errorUpdatingChannel.
                                                if (!acr.isSuccess())
                                                        throw new Exception(utility.getString("missingAuthority"));
                                                else // User has authority to delete - now do hard delete
                                                {
                                                        // As in addChannel, the hard-delete flag is put into
                                                        // the shared context only for this delete and
                                                        // removed in the finally.
                                                        context.put(Cmcontent.HARD_DELETE_KEY,Cmcontent.HARD_DELETE_VALUE);
                                                        try
                                                        {
                                                                cmi.delete(updateChannelItem,context);
                                                        }
                                                        finally
                                                        {
                                                                context.remove(Cmcontent.HARD_DELETE_KEY);
                                                        }
                                                        updateChannelItem = null; // Indicate that the channel item must be created
                                                }
                                        }
                                }

                                // An existing item in the channel's folder is updated in place. A
                                // missing or just-deleted item is created in the else branch.
                                if (updateChannelItem != null)
                                {
                                        updateChannelItem.setLINK((String)itemProperties.get("LINK"));
                                        if ((updateChannelItem.getLINK()==null) || (updateChannelItem.getLINK().trim().length()==0))
                                        {
                                                updateChannelItem.setLINK( utility.getString("noneSpecified") );
                                        }
                                        updateChannelItem.setDESCRIPTION((String)itemProperties.get("DESCRIPTION"));
                                        updateChannelItem.setCHANNELTITLE(title);
                                        // CATEGORY and CONTENT are replaced only when supplied.
                                        // Link and description are always overwritten, with a
                                        // blank link replaced by the "noneSpecified" text.
                                        if ((String)itemProperties.get("CATEGORY") != null)
                                                updateChannelItem.setCATEGORY( RssUtil.unflattenCSL((String)itemProperties.get("CATEGORY")) );
                                        if (itemProperties.get("CONTENT") != null)
                                                updateChannelItem.setCONTENT((String)itemProperties.get("CONTENT"));
                                        updateChannelItem.put("PATH", channelPath);
                                        Integer expirationDays = (Integer)channelProperties.get("EXPIRATIONDAYS");                                        
                                        
                                        // Expiry is recomputed from the time of each update. With
                                        // 7 days, an item updated on day 3 expires on day 10, so
                                        // every update pushes the date out. A null or 0 value
                                        // leaves the current metadata date alone.
                                        if (expirationDays != null && expirationDays.intValue() != 0)
                                        {                                        
                                                Calendar cal = Calendar.getInstance();
                                                cal.add(Calendar.DATE, expirationDays.intValue());
                                                WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(updateChannelItem);
                                                metadata.setExpirationDate( new java.sql.Timestamp(cal.getTime().getTime() ));                                                                                                
                                        }                                        
                                        
                                        try
                                        {
                                                // Check sync authority before trying to save
                                                acr = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, updateChannelItem, null);
                                                // The id-plus-message text built for a refusal is
                                                // discarded by the catch below, which reports only
                                                // channelErrorItemUpdate with the item title.
                                                if (!acr.isSuccess())
                                                        throw new Exception(new StringBuffer().append(updateChannelItem.getId()).append(".<P>").append(acr.getAuthCheckMessage()).toString());
                                                // The item is synced only after the EDIT check
                                                // passes. Any sync error is likewise reduced to
                                                // channelErrorItemUpdate.
                                                cmi.sync (updateChannelItem, context);
                                        }
                                        catch (Exception e)
                                        {
                                                throw new Exception(utility.getString ("channelErrorItemUpdate", new String[] {itemTitle}));
                                        }
                                }
                                else
                                {
                                        // Channel item doesn't exist, create it.
                                        Rsschannelitem newChannelItem = new Rsschannelitem(itemTitle);
                                        // Items created during an update get their link,
                                        // description, channel title, categories, content and
                                        // PATH, but no expiration date is set on them.
                                        newChannelItem.setLINK((String)itemProperties.get("LINK"));
                                        if ((newChannelItem.getLINK()==null) || (newChannelItem.getLINK().trim().length()==0))
                                        {
                                                newChannelItem.setLINK( utility.getString("noneSpecified") );
                                        }
                                        newChannelItem.setDESCRIPTION((String)itemProperties.get("DESCRIPTION"));
                                        newChannelItem.setCHANNELTITLE(title);
                                        if ((String)itemProperties.get("CATEGORY") != null)
                                                newChannelItem.setCATEGORY( RssUtil.unflattenCSL((String)itemProperties.get("CATEGORY")) );
                                        if (itemProperties.get("CONTENT") != null)
                                                newChannelItem.setCONTENT((String)itemProperties.get("CONTENT"));
                                        newChannelItem.put("PATH", channelPath);

                                        try
                                        {
                                                // Creation needs ADDCHILD authority on the folder's
                                                // Path, checked through UserManager here rather than
                                                // through Path.checkAuthority as in addChannel.
                                                acr = UserManager.getInstance().verifyAuthority(UMConstants.ADDCHILD, context, parentPath, null);
                                                if (!acr.isSuccess())
                                                        throw new Exception(new StringBuffer().append(newChannelItem.getId()).append(".<P>").append(acr.getAuthCheckMessage()).toString());
                                                
                                                // The "resourceCreate" flag is present in the
                                                // context only during this add. The finally removes
                                                // it on success or failure.
                                                context.put("resourceCreate", "true");
                                                try
                                                {
                                                        cmi.add (newChannelItem, context);
                                                }
                                                finally
                                                {
                                                        context.remove("resourceCreate");
                                                }
                                        }
                                        catch (Exception e)
                                        {
                                                // Every creation failure, including refused
                                                // authority, becomes channelErrorItemAdd naming the
                                                // item. The final handler then nests this inside
                                                // errorUpdatingChannel.
                                                throw new Exception(utility.getString ("channelErrorItemAdd", new String[] {itemTitle}));
                                        }
                                }
                        }
                }
                catch (Exception e)
                {
                        // All failures inside the try come back wrapped once more. For example, a
                        // failed item add surfaces as errorUpdatingChannel containing
                        // channelErrorItemAdd with that item's title.
                        throw new Exception(utility.getString ("errorUpdatingChannel", new String[] {e.getMessage()}));
                }


                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "updateChannel");
        }

        /** Delete an existing channel from the authoring server.
        @param title The title of the channel to be deleted.
        @throws Exception If the channel cannot be deleted.
        */
        public void deleteChannel(String title) throws Exception
        {
                if (Logger.isTraceEnabled(Logger.ENTRY))
                        Logger.traceEntry (this, "deleteChannel", title);

                // A null title is rejected before the try, so it comes back as channelDeleteTitle
                // without the errorDeletingChannel wrapping.
                if (title == null)
                        throw new Exception(utility.getString ("channelDeleteTitle"));

                AuthoringManagerWrapper cm = getRsschannelManagerAuthor();
                try
                {
                        // The channel is fetched with getForUpdate, not findById. A null result
                        // throws channelNotFound, which the catch wraps as errorDeletingChannel.
                        Rsschannel deleteChannel = (Rsschannel)cm.getForUpdate (title, context);
                        if (deleteChannel == null)
                                throw new Exception(utility.getString ("channelNotFound", new String[] {title}));
                        // Deletion needs DELETE authority, while add and update remove old
                        // resources under EDIT. The delete is called without the context and no
                        // hard-delete flag is set. Only the channel is removed here; this method
                        // does not touch its items.
                        if( UserManager.getInstance().verifyAuthority(UMConstants.DELETE,context,deleteChannel, null).isSuccess() )
                                cm.delete (deleteChannel);
                        else
                                throw new Exception("missingAuthority");
                }
                catch (Exception e)
                {
                        // The sentinel becomes the localized missingAuthority text. Any other
                        // failure becomes errorDeletingChannel with the inner message inserted.
                        if(e.getMessage()!=null && e.getMessage().equals("missingAuthority"))
                                throw new Exception(utility.getString("missingAuthority"));
                        else
                                throw new Exception(utility.getString ("errorDeletingChannel", new String[] {e.getMessage()}));
                }

                if (Logger.isTraceEnabled(Logger.EXIT))
                        Logger.traceExit (this, "deleteChannel");
        }
}
