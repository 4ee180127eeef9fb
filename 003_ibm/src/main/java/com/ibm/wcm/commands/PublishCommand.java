/*
 * Publishes the resources of one edition to one or more publish servers and reports each step to a
 * PublishResponse. execute checks the server parameter, may hand the whole request to a background
 * job, then clones the context into the chosen edition and builds one provider that every server
 * shares. For each server it finds, publish runs the start, resources, deletes and complete
 * exchange through a Transaction, which keeps the server's session cookie between its POSTs. Only
 * when publish returns true does execute store the server with a new LASTPUBLISHED time. Each
 * resource sent successfully is audited on its own.
 */
package com.ibm.wcm.commands;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.commands.response.PublishAPIResponse;
import com.ibm.wcm.commands.response.PublishHTMLResponse;
import com.ibm.wcm.commands.response.PublishJobResponse;
import com.ibm.wcm.commands.response.PublishResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.jobs.CommandJob;
import com.ibm.wcm.publish.PublishProvider;
import com.ibm.wcm.publish.PublishProviderFactory;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.PublishServer;
import com.ibm.wcm.resources.PublishServerManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Publishes the resources of an edition (editionPublish), of a view (viewId, viewPublish) or of a
 * list (selectedIds, listPublish) to publish servers (server: one name or several) over HTTP.
 * For each server one publish transaction is sent, each part a POST with its command in the
 * WCM-COMMAND header: start; for each resource changed since the server's last publish, a request
 * with its metadata and, unless the server answers nosend or it is marked deleted, the resource
 * itself (resource, or fileresource for a file); for each resource deleted since then a request
 * with its deleted metadata; complete. With incremental=1 only the changes since the server's
 * last publish are sent, else everything. background=1 runs the publish as a background job.
 */
public class PublishCommand extends CMCommandAdapter
{
	/** Collection name under which the publish servers take file resources. */
	private static final String FILE_COLLECTION = "fileResource";

	/** Stream format of resources in the publish protocol. */
	private static final String STREAM_FORMAT = "IBM_WCP_STREAM_FORMAT";

	public void init(Hashtable parameters)
	{
	}

	/**
	 * The response form follows the caller: a jobId gives the job form, "api" in wcp.response
	 * gives the API form, and any other value, or none, gives the HTML form.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter writer)
	{
		UIUtility utility = (UIUtility) parameters.get("utility");
		String jobId = (String) parameters.get("jobId");
		if (jobId != null)
		{
			return new PublishJobResponse(jobId, utility, writer);
		}
		String resp = (String) parameters.get("wcp.response");
		if (resp != null && resp.equals("api"))
		{
			return new PublishAPIResponse(utility, writer);
		}
		return new PublishHTMLResponse(utility, writer);
	}

	public void execute(Hashtable parameters, Response responseIn) throws IOException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "execute", parameters, responseIn);
		}
		// The cast needs a PublishResponse; a response of any other type fails here with
		// ClassCastException.
		PublishResponse response = (PublishResponse) responseIn;
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		// The server names are checked before the background check, so a request without a server
		// is refused at once, even one meant for the background.
		String[] servers = getServerNames(parameters.get("server"));
		if (servers == null)
		{
			response.setParameterRequired("server");
			return;
		}
		String background = (String) parameters.get("background");
		if (background != null && background.length() > 0)
		{
			// The job gets the same parameters and nothing is published in this call.
			response.jobSubmitted(CommandJob.submitBackgroundJob(parameters));
			return;
		}

		// work in the edition to publish (edId), by default the context's own edition
		context = (Cmcontext) context.clone();
		String edition = (String) parameters.get("edId");
		if (edition == null || edition.length() == 0)
		{
			edition = context.getBaseWorkspaceName();
		}
		Cmworkspace workspace = (Cmworkspace) new CmworkspaceManager().findById(edition, context.getProjectId(), context);
		if (workspace == null)
		{
			response.setErrorMsg1("editionNotFound", edition);
			return;
		}
		context.setCurrentWorkspace(workspace);
		// The provider gets a copy of the request parameters, with the cloned edition context in
		// place of the caller's.
		Hashtable providerParms = new Hashtable(parameters);
		providerParms.put("cmcontext", context);
		PublishProvider provider = PublishProviderFactory.getProvider(getProviderType(parameters), providerParms);
		// Only the exact string "1" turns incremental on; "true" or "yes" publish everything.
		boolean incremental = "1".equals(parameters.get("incremental"));

		PublishServerManager serverManager = new PublishServerManager();
		for (int i = 0; i < servers.length; i++)
		{
			PublishServer server = (PublishServer) serverManager.findById(servers[i], context);
			if (server == null)
			{
				response.setErrorMsg1("serverNotFound", servers[i]);
				continue;
			}
			// The time is taken before the exchange, so a change made while publishing is newer
			// than the stored LASTPUBLISHED and is sent on the next incremental run.
			long started = System.currentTimeMillis();
			// A non-incremental run, or a server never published to, uses 0, so every resource
			// counts as changed.
			Long lastPublished = incremental && server.getLASTPUBLISHED() != null ? server.getLASTPUBLISHED() : new Long(0);
			// A server that failed any part keeps its old LASTPUBLISHED, so the next incremental
			// run sends the same changes again.
			if (publish(context, provider, server, lastPublished, response))
			{
				server.setLASTPUBLISHED(new Long(started));
				try
				{
					serverManager.sync(server, context);
				}
				catch (Exception e)
				{
					// A failure to store the server is reported, and the loop goes on with the
					// next server.
					response.setException("publish", e);
				}
			}
		}
		// Complete is reported even when no server was found or every server failed.
		response.setPublishComplete();
		Logger.traceExit(this, "execute");
	}

	/** The server names of the parameter: one name or several; null if there is none. */
	private static String[] getServerNames(Object server)
	{
		String[] names = null;
		if (server instanceof String[])
		{
			names = (String[]) server;
		}
		else if (server instanceof String && ((String) server).length() > 0)
		{
			names = new String[] { (String) server };
		}
		// Examples: "" gives null, an empty array gives null, "a" gives {"a"}, and a value of any
		// other type gives null.
		return (names == null || names.length == 0) ? null : names;
	}

	/** The provider: a view's resources (viewId), a list (selectedIds), else the edition's. */
	private static String getProviderType(Hashtable parameters)
	{
		// viewId wins when both viewId and selectedIds are given.
		if (parameters.get("viewId") != null)
		{
			return "viewPublish";
		}
		if (parameters.get("selectedIds") != null)
		{
			return "listPublish";
		}
		return "editionPublish";
	}

	/**
	 * Sends one publish transaction to the server; true if the server took all of it (start,
	 * complete and every resource and delete answered OK).
	 */
	protected boolean publish(Cmcontext context, PublishProvider provider, PublishServer server, Long lastPublished,
			PublishResponse response) throws IOException
	{
		String serverName = server.getNAME();
		response.setPublishingTo(serverName);
		// Each server gets its own transaction and cookie; the id is the project name, a dash and
		// the current milliseconds, such as "proj-12345".
		Transaction transaction = new Transaction(server, context.getProjectName(), context.getProjectName() + "-" + System.currentTimeMillis());
		String reply = transaction.send("start", null, null, null, startBody(transaction.id, "start", null));
		// A null reply means send could not reach the server, which is reported apart from a reply
		// that is not OK.
		if (reply == null)
		{
			response.setPublishConnectionError(serverName);
			return false;
		}
		if (!isOK(reply))
		{
			response.setNoPublishResponse(serverName);
			return false;
		}

		boolean allPublished = true;
		List collections = provider.getCollections();
		response.setPublishingAddUpdates();
		// A null collection list makes this loop, and the deletes loop, run zero times.
		for (Iterator i = collections == null ? null : collections.iterator(); i != null && i.hasNext();)
		{
			Resourcecollection collection = (Resourcecollection) i.next();
			String resType = collection.getTYPE();
			String collectionName = collection.getCOLLECTIONNAME();
			// A null enumeration is reported as no resources; an empty one reports the collection
			// and sends nothing.
			Enumeration resources = provider.getResources(context, resType, lastPublished);
			if (resources == null)
			{
				response.setNoResourcesFound(resType, collectionName, serverName);
				continue;
			}
			response.setPublishingCollection(resType, collectionName);
			// The manager may be null; publishResource then writes the resource as XML of the
			// object.
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
			while (resources.hasMoreElements())
			{
				Resource resource = (Resource) resources.nextElement();
				// A failed resource does not stop the transaction: the rest are still sent and
				// complete is still sent, but allPublished turns false.
				if (publishResource(context, transaction, manager, collectionName, resource))
				{
					response.setPublished(resource.getId());
					audit(context, resource, serverName, transaction.id);
				}
				else
				{
					response.setNotPublished(resource.getId());
					allPublished = false;
				}
			}
		}

		response.setPublishingDeletes();
		for (Iterator i = collections == null ? null : collections.iterator(); i != null && i.hasNext();)
		{
			Resourcecollection collection = (Resourcecollection) i.next();
			Enumeration deleted = provider.getDeletedResources(context, collection.getTYPE(), lastPublished);
			while (deleted != null && deleted.hasMoreElements())
			{
				Resource resource = (Resource) deleted.nextElement();
				// A deleted resource is sent as metadata only, under fileResource when it is a
				// file, and is not audited.
				String answer = transaction.send("request", resource instanceof Fileresource ? FILE_COLLECTION : collection.getCOLLECTIONNAME(),
						resource.getId(), "text/xml", metadata(resource));
				// Here success needs only the absence of "<error"; the reply need not contain
				// "OK".
				if (answer == null || answer.indexOf("<error") >= 0)
				{
					response.setNotPublished(resource.getId());
					allPublished = false;
				}
				else
				{
					response.setPublished(resource.getId());
				}
			}
		}
		response.setAllDeletePublished();

		// The complete part carries "commit" as the text of its body.
		reply = transaction.send("complete", null, null, null, startBody(transaction.id, "complete", "commit"));
		// A failed complete fails the whole server, even when every resource went through.
		if (reply == null || !isOK(reply))
		{
			response.setNoPublishResponse(serverName);
			return false;
		}
		response.addBlankLine();
		// Returning allPublished keeps LASTPUBLISHED unchanged when a single resource or delete
		// failed.
		return allPublished;
	}

	/** Sends the metadata of a resource, then the resource unless the server answers nosend or it is deleted. */
	private boolean publishResource(Cmcontext context, Transaction transaction, AuthoringManagerWrapper manager,
			String collectionName, Resource resource)
	{
		boolean isFile = resource instanceof Fileresource;
		String name = isFile ? FILE_COLLECTION : collectionName;
		try
		{
			String answer = transaction.send("request", name, resource.getId(), "text/xml", metadata(resource));
			// As with deletes, the metadata reply only has to lack "<error"; the content reply
			// below must pass isOK.
			if (answer == null || answer.indexOf("<error") >= 0)
			{
				return false;
			}
			// When the server answers nosend, or the resource is marked deleted, the metadata
			// alone counts as a successful publish.
			if (answer.indexOf("<publish_request>nosend</publish_request>") >= 0 || WPCPMetadata.isResourceDeleted(resource))
			{
				return true;
			}
			if (isFile)
			{
				Fileresource file = (Fileresource) resource;
				// Null content is sent as an empty body, and a null MIME type as
				// application/octet-stream.
				byte[] content = file.getCONTENT() == null ? new byte[0] : file.getCONTENT();
				String type = file.getMIMETYPE() == null ? "application/octet-stream" : file.getMIMETYPE();
				answer = transaction.send("fileresource", name, resource.getId(), type, content);
			}
			else
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(bytes, "UTF-8");
				if (manager != null)
				{
					// The request context is given the edition context so the manager writes the
					// resource as it stands in the edition being published.
					RequestContext requestContext = PersonalizationContext.getRequestContext();
					requestContext.setResourceContext(context);
					manager.writeResourceToStream(writer, resource, requestContext, STREAM_FORMAT);
				}
				else
				{
					XMLUtility.createXMLFromObject(resource, writer);
				}
				// The writer buffers its output, so without this flush the byte array could be
				// short or empty.
				writer.flush();
				answer = transaction.send("resource", name, resource.getId(), "text/xml; charset=UTF-8", bytes.toByteArray());
			}
			return answer != null && isOK(answer);
		}
		catch (Exception e)
		{
			Logger.trace(Logger.L3, this, "publishResource", resource.getId() + ": " + e);
			return false;
		}
	}

	private static byte[] metadata(Resource resource) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(bytes, "UTF-8");
		XMLUtility.writeMetadata(resource, writer);
		// Flushed for the same reason, before the bytes are taken.
		writer.flush();
		return bytes.toByteArray();
	}

	private static byte[] startBody(String id, String command, String text)
	{
		// The id is escaped but the command is not; the callers pass only literals. Example:
		// ("p-5", "complete", "commit") gives <publish id="p-5"
		// command="complete">commit</publish>.
		String body = "<publish id=\"" + XMLUtility.escapeStringForXML(id) + "\" command=\"" + command + "\">"
				+ (text == null ? "" : text) + "</publish>";
		try
		{
			return body.getBytes("UTF-8");
		}
		catch (IOException e)
		{
			// Every Java platform supports UTF-8, so this exception does not occur in practice.
			throw new RuntimeException(e.toString());
		}
	}

	/** A reply is OK when it says so and reports no error. */
	private static boolean isOK(String reply)
	{
		// Example: "<r>OK</r>" is OK; "OK<error/>" is not; a reply without "OK" is not.
		return reply.indexOf("OK") >= 0 && reply.indexOf("<error") < 0;
	}

	private void audit(Cmcontext context, Resource resource, String serverName, String transactionId)
	{
		// Nothing is recorded unless auditing of resource publishes is enabled.
		if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCEPUBLISH))
		{
			ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(context);
			chae.setAction(AuditUtil.RESOURCEPUBLISH, AuditUtil.STATUSSUCCESS);
			chae.putResource(resource);
			chae.put(AuditUtil.PUBLISHSERVER, serverName);
			chae.put(AuditUtil.PUBLISHTRANSACTIONID, transactionId);
			LogManager.getInstance().processEvent(chae);
		}
	}

	/**
	 * The HTTP side of one publish transaction with one server: its address, proxy and realm
	 * credentials, and the session the server keeps for the transaction.
	 */
	private static class Transaction
	{
		final PublishServer server;
		final String projectName;
		final String id;
		/**
		 * Set from the server's JSESSIONID and sent back on later parts so that every part of the
		 * transaction reaches the same server session.
		 */
		String sessionCookie;

		Transaction(PublishServer server, String projectName, String id)
		{
			this.server = server;
			this.projectName = projectName;
			this.id = id;
		}

		/** POSTs one part of the transaction; the server's reply, or null if it could not be reached. */
		String send(String command, String collection, String resid, String contentType, byte[] body)
		{
			HttpURLConnection urlc = null;
			try
			{
				URL url = new URL(server.getSERVLETURL());
				Proxy proxy = Proxy.NO_PROXY;
				// A null proxy type counts as none; a proxy is used only when its host and port
				// are both set, SOCKS for the SOCKS type and HTTP for any other.
				int proxyType = server.getPROXYTYPE() == null ? PublishServer.PROXYTYPE_NONE : server.getPROXYTYPE().intValue();
				if (proxyType != PublishServer.PROXYTYPE_NONE && server.getPROXYHOST() != null && server.getPROXYPORT() != null)
				{
					proxy = new Proxy(proxyType == PublishServer.PROXYTYPE_SOCKS ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
							new InetSocketAddress(server.getPROXYHOST(), server.getPROXYPORT().intValue()));
				}
				urlc = (HttpURLConnection) url.openConnection(proxy);
				urlc.setDoOutput(true);
				urlc.setUseCaches(false);
				urlc.setRequestMethod("POST");
				urlc.setRequestProperty("WCM-COMMAND", command);
				urlc.setRequestProperty("WCM-TRANSACTIONID", id);
				urlc.setRequestProperty("WCM-PROJECT", projectName);
				if (collection != null)
				{
					urlc.setRequestProperty("WCM-COLLECTION", collection);
				}
				if (resid != null)
				{
					urlc.setRequestProperty("WCM-RESID", resid);
				}
				if (contentType != null)
				{
					urlc.setRequestProperty("Content-Type", contentType);
				}
				// Basic credentials are sent only when a realm user is set; a null password
				// becomes empty, giving "user:" before encoding.
				if (server.getREALMUSERID() != null && server.getREALMUSERID().length() > 0)
				{
					String idpw = server.getREALMUSERID() + ":" + (server.getREALMPASSWORD() == null ? "" : server.getREALMPASSWORD());
					urlc.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(idpw.getBytes("UTF-8")));
				}
				if (sessionCookie != null)
				{
					urlc.setRequestProperty("Cookie", sessionCookie);
				}
				// Every caller passes a non-null body.
				OutputStream out = urlc.getOutputStream();
				out.write(body);
				out.close();
				// HttpURLConnection throws IOException here for an error status such as 404 or
				// 500, so such a reply also returns null.
				InputStream in = urlc.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
				{
					reply.write(buf, 0, n);
				}
				in.close();
				String cookie = urlc.getHeaderField("Set-Cookie");
				// Only a session cookie is kept, without its attributes: "JSESSIONID=abc; Path=/"
				// gives "JSESSIONID=abc". A reply that sets no cookie leaves the previous one in
				// place.
				if (cookie != null && cookie.startsWith("JSESSIONID="))
				{
					sessionCookie = cookie.substring(0, cookie.indexOf(';') > 0 ? cookie.indexOf(';') : cookie.length());
				}
				return reply.toString("UTF-8");
			}
			catch (IOException e)
			{
				// The failure is only traced; the caller sees null and treats the server as
				// unreachable or the part as failed.
				Logger.trace(Logger.L3, "PublishCommand", "send", command + " to " + server.getSERVLETURL() + ": " + e);
				return null;
			}
			finally
			{
				if (urlc != null)
				{
					// The connection is released both after a reply and after a failure.
					urlc.disconnect();
				}
			}
		}
	}
}
