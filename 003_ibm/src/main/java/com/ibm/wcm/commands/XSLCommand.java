/*
 * Builds XML for one resource or a query's result set and transforms it with an XSL template read
 * from the file store, writing the output to the response writer. execute opens a transactional
 * connection, checks the required parameters, then calls processSummaryTemplate when wcm.type is
 * "summaryTemplate" and processTemplate otherwise, commits, and closes the connection in finally.
 * Both process methods serialize to an in-memory buffer through the authoring manager wrapper,
 * check that buffer's size, then run the transform. Their failures are logged and reported as one
 * escaped text line on the writer instead of being thrown.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.XSLResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.XSLURIResolver;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLCommand extends CMCommandAdapter
{

	public XSLCommand()
	{
	}

	public void init(Hashtable parms)
	{
	}

	/**
	 * execute casts the response to XSLResponse to reach its writer, so it relies on this method
	 * creating that type.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter writer)
	{
		return new XSLResponse((UIUtility)parameters.get("utility"),writer);
	}

	public void execute(Hashtable parameters, Response response) throws IOException
	{
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		String type;
		String resType;
		String xslFile;
		try
		{
			// The connection is opened before the parameter checks; their early returns still pass
			// through finally, which closes it.
			DBUtility.createTransactionDBConnection(context, true);
			type = (String)parameters.get("wcm.type");
			if(type == null)
			{
				response.setParameterRequired("wcm.type");
				return;
			}
			resType = (String)parameters.get("beanName");
			if(resType == null)
			{
				response.setParameterRequired("beanName");
				return;
			}
			xslFile = (String)parameters.get("xslFile");
			if(xslFile == null)
			{
				response.setParameterRequired("xslFile");
				return;
			}
			// The checks run in order, so only the first missing one is reported: wcm.type,
			// beanName, xslFile, then path, which is required only for summary templates.
			if(type.equals("summaryTemplate") && parameters.get("path") == null)
			{
				response.setParameterRequired("path");
				return;
			}
			if(type.equals("summaryTemplate"))
				processSummaryTemplate(parameters, ((XSLResponse)response).getWriter());
			else
				processTemplate(parameters, ((XSLResponse)response).getWriter());
			DBUtility.commitTransaction(context);
		}
		catch(Exception err)
		{
			// Exceptions here, including from commit, are printed to the stack trace only; execute
			// returns normally and sets no error on the response.
			err.printStackTrace();
		}
		finally
		{
			try
			{
				DBUtility.closeTransactionDBConnection(context);
			}
			catch(Exception err)
			{
				err.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Resolves a single resource from beanName through the request, serializes it and transforms
	 * it with xslFile. A missing resource or template writes a one-line message and returns.
	 */
	public void processTemplate(Hashtable parameters, PrintWriter writer) throws IOException
	{
		String resType = (String)parameters.get("beanName");
		String xslFile = (String)parameters.get("xslFile");
		HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
		Resource resource = CMUtility.getResourceFromResid(request, resType);
		if(resource == null)
		{
			// The message echoes the input escaped, so a beanName of x<y writes resType=x&lt;y.
			writer.println(escapeHtml((new StringBuffer()).append("resType=").append(resType).toString()));
			return;
		}
		String resId;
		Cmcontext context;
		InputStream xslStream;
		resId = resource.getId();
		context = (Cmcontext)parameters.get("cmcontext");
		xslStream = getTemplateFile(context, xslFile);
		if(xslStream == null)
		{
			Logger.log(Logger.ERROR, "XSKCommand", "processTemplate", "couldNotFindTemplate", xslFile);
			writer.println(escapeHtml((new StringBuffer()).append("xslFile=").append(xslFile).toString()));
			return;
		}
		AuthoringManagerWrapper manager;
		manager = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Buffering the XML in memory lets the size check below run before any transform
			// output reaches the writer.
			manager.writeResourceToStream(new OutputStreamWriter(baos, "UTF-8"), resource, context, "IBMWCP");
			baos.flush();
			if(baos.size() == 0)
			{
				Logger.log(Logger.ERROR, "XSLCommand", "processTemplate", "noXMLFromResource", (new StringBuffer()).append(resType).append(".").append(resId).toString());
				writer.println(escapeHtml((new StringBuffer()).append("XSLCommand.processTemplate: noXMLFromResource ").append(resType).append(".").append(resId).toString()));
				return;
			}
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());
			Source xmlSource = new StreamSource(xmlStream);
			Source xslSource = new StreamSource(xslStream);
			StreamResult resultStream = new StreamResult(writer);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// The resolver, built from the template name and context, serves URIs the stylesheet
			// references, such as xsl:include or xsl:import.
			tFactory.setURIResolver(new XSLURIResolver(xslFile, context));
			Transformer transformer = tFactory.newTransformer(xslSource);
			// The servlet request is handed to the stylesheet as a parameter named "request".
			transformer.setParameter("request", request);
			transformer.transform(xmlSource, resultStream);
			writer.flush();
		}
		catch(Exception exc)
		{
			Logger.log(Logger.ERROR, "XSLCommand", "processTemplate", "logWCMExp0", exc);
			writer.println(escapeHtml((new StringBuffer()).append("XSLCommand.processTemplate ").append(exc).append(" : ").append(resType).append(".").append(resId).toString()));
		}
		return;
	}

	/**
	 * Picks a query from path, runs it through the wrapper for beanName, serializes all matches
	 * into one XML document and transforms it with xslFile.
	 */
	public void processSummaryTemplate(Hashtable parameters, PrintWriter writer) throws IOException
	{
		String resType = (String)parameters.get("beanName");
		String path = (String)parameters.get("path");
		String xslFile = (String)parameters.get("xslFile");
		HttpServletRequest request = (HttpServletRequest)parameters.get("requestObj");
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
		if(domain == null)
		{
			Logger.log(Logger.ERROR, "XSLCommand", "processSummaryTemplate", "authoringManagerNotFound", resType);
			writer.println(escapeHtml((new StringBuffer()).append("resType=").append(resType).toString()));
			return;
		}
		SelectQuery sQuery = null;
		// A path beginning with "*" names a view, for example "*Recent" queries the view "Recent"
		// for the current user. Any other path is a resource path matched on the bean's primary
		// property. A null path throws here; execute reports a missing path before calling this.
		if(path.startsWith("*"))
		{
			String viewName = path.substring(1);
			com.ibm.wcm.usermanagement.IUser user = (com.ibm.wcm.usermanagement.IUser)context.getPropertyValue("WCP.IUSER");
			sQuery = QueryUtility.getViewListQuery(viewName, user.getUserID(), context);
		} else
		{
			// The primary property is read from the bean class loaded through the project class
			// loader, and the query matches path on that property.
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
			PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(resType, loader);
			sQuery = QueryUtility.getResourcePathSublistQuery(primaryPD.getName(), path);
		}
		Enumeration enumItems = null;
		try
		{
			// If the query throws, the error is logged and enumItems stays null when passed to
			// writeResourcesToStream below.
			enumItems = domain.findResourcesByQuery(sQuery, context);
		}
		catch(Exception exc)
		{
			Logger.log(Logger.ERROR, "XSLCommand", (new StringBuffer()).append("processSummaryTemplate_findResourcesByQuery(").append(resType).append(")").toString(), "logWCMExp0", exc);
		}
		// The template is loaded after the query, so a missing template is reported even when the
		// query failed.
		InputStream xslStream = getTemplateFile(context, xslFile);
		if(xslStream == null)
		{
			Logger.log(Logger.ERROR, "XSLCommand", "processTemplate", "couldNotFindTemplate", xslFile);
			writer.println(escapeHtml((new StringBuffer()).append("xslFile=").append(xslFile).toString()));
			return;
		}
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			domain.writeResourcesToStream(new OutputStreamWriter(baos, "UTF-8"), enumItems, context, "IBMWCP");
			baos.flush();
			// The message names the bean and path, for example "noXMLFromResource News.*Recent".
			if(baos.size() == 0)
			{
				Logger.log(Logger.ERROR, "XSLCommand", "processSummaryTemplate", "noXMLFromResource", (new StringBuffer()).append(resType).append(".").append(path).toString());
				writer.println(escapeHtml((new StringBuffer()).append("XSLCommand.processSummaryTemplate: noXMLFromResource ").append(resType).append(".").append(path).toString()));
				return;
			}
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(baos.toByteArray());
			Source xmlSource = new StreamSource(xmlStream);
			Source xslSource = new StreamSource(xslStream);
			StreamResult resultStream = new StreamResult(writer);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			tFactory.setURIResolver(new XSLURIResolver(xslFile, context));
			Transformer transformer = tFactory.newTransformer(xslSource);
			transformer.setParameter("request", request);
			transformer.transform(xmlSource, resultStream);
			writer.flush();
		}
		catch(Exception exc)
		{
			Logger.log(Logger.ERROR, "XSLCommand", (new StringBuffer()).append("processSummaryTemplate_").append(resType).append(".").append(path).toString(), "logWCMExp0", exc);
			writer.println(escapeHtml((new StringBuffer()).append("XSLCommand.processSummaryTemplate ").append(exc).append(" : ").append(resType).append(".").append(path).toString()));
		}
	}

	/**
	 * Returns null for both missing and zero-length content, so callers treat an empty template as
	 * not found.
	 */
	protected InputStream getTemplateFile(Cmcontext context, String templateName)
	{
		byte content[] = (byte[])CMUtility.getFileResourceContent(context, templateName);
		if(content == null || content.length == 0)
			return null;
		else
			return new ByteArrayInputStream(content);
	}

	/**
	 * Escapes the five characters that are special in HTML text and attributes, for example a<b
	 * becomes a&lt;b. Every diagnostic message written to the response passes through here.
	 */
	private static String escapeHtml(String text)
	{
		// A null message passes through unchanged and an empty one returns empty.
		if(text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
