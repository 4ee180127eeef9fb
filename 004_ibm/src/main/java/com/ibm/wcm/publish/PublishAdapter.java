package com.ibm.wcm.publish;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.wcm.WPCPData;
import com.ibm.wcm.publish.responses.PublishCompleteResponse;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.wcm.publish.responses.PublishStartResponse;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * This sample adapter prints out trace messages when the interface methods are called.
 */
public class PublishAdapter implements PublishTargetAdapterInterface {

	static Class publishAdapterClass;
	protected static TraceComponent tc =
		Tr.register(
			(publishAdapterClass == null
				? (publishAdapterClass =
					classForName("com.ibm.wcm.publish.PublishAdapter"))
				: publishAdapterClass)
				.getName(),
			"IBM WebSphere Portal content publishing",
			null);

	/**
	 * Called to initialize the publish target adapter.
	 *
	 * @param dbSettings Initialization parameters
	 *
	 * @return true if adapter is ready to receive publication requests
	 **/
	 public boolean init(Hashtable dbSettings) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug(
				tc,
				new StringBuffer().append(
					"PublishAdapter.init(): ").append(
					dbSettings).toString());

		return true;
	 }

	/**
	 * Called for each nonbinary resource (Fragment) published to the adapter.
	 *
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata
	 * @param metadata WCP metadata to update.
	 * @param publishResponse Response object to indicate failure.
	 *
	 * @return true If all processing completed successfully
	 *
	 * @see com.ibm.wcm.publish.PublishInfo
	 * @see com.ibm.wcm.WPCPData
	 **/
	public boolean processResourceMetadata(HttpServletRequest req, PublishInfo info, WPCPData metadata, PublishResponse publishResponse) 
	{
			
		if (((TraceElement) tc).isDebugEnabled())
		    Tr.debug(
		        tc,
	            new StringBuffer().append(
	                "PublishAdapter.processResourceMetadata(): ").append(
	                metadata.getId()).toString());

		return true;
	}

	/**
	 * Called for file resources (ex Rule, Experiment).
	 *
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata object.
	 * @param metadata WCP metadata to update.
	 * @param publishResponse Response object to indicate failure.
	 *
	 * @return true if all processing completed successfully.
	 * 
	 * @see com.ibm.wcm.publish.PublishInfo
	 * @see com.ibm.wcm.WPCPData
	 **/
	public boolean processFileMetadata(HttpServletRequest req, PublishInfo info, WPCPData metadata, PublishResponse publishResponse) 
	{

		if (((TraceElement) tc).isDebugEnabled())
	   	    Tr.debug(
	   	        tc,
	            new StringBuffer().append(
	                "PublishAdapter.processFileMetadata(): ").append(
	                metadata.getId()).toString());

	    return true;
	}


	/**
	 * Called for each resource (Fragment) published to the adapter.
	 *
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata.
	 * @param resource Resource to process
	 * @param publishResponse Response object to indicate failure.
	 *
	 * @return true if all processing completed successfully
	 * 
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	 public boolean processResource(HttpServletRequest req, PublishInfo info, Resource resource, PublishResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug(
				tc,
				new StringBuffer().append(
					"PublishAdapter.processResource(): ").append(
					resource.getId()).toString());

	 	return true;
	 }

	/**
	 * Called for out of band file processing.
	 *
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata.
	 * @param publishResponse Response object to indicate failure.
	 * 
	 * @return true if all processing completed successfully
	 * 
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	 public boolean processFile(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug
				(tc, new StringBuffer().append(
					"PublishAdapter.processFile(): ").append(
					info.getFilename()).append(",").append(
					info.getId())
				.toString());

		return true;
	 }

	/**
	 * Called for resources that are deleted.
	 *
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata.
	 * @param publishResponse Response object to indicate failure.
	 *
	 * @return true if all processing completed successfully
	 * 	 
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	 public boolean processResourceDelete(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug(
				tc,
				new StringBuffer().append(
					"PublishAdapter.processResource(): ").append(info.getId()).toString());

	 	return true;
	 }

	/**
	 * Called for files that are deleted.
	 * 
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata.
	 * @param publishResponse Response object to indicate failure.
	 *
	 * @return true if all processing completed successfully
	 * 
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	 public boolean processFileDelete(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug
				(tc, new StringBuffer().append(
					"PublishAdapter.processFile(): ").append(
					info.getFilename()).append(",").append(
					info.getId())
				.toString());

		return true;
	 }

	/**
	 * Called when a publishing transaction is initiated.
	 * 
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata object.
	 * @param publishResponse Response object
	 *
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	public void publishStart(HttpServletRequest req, PublishInfo info, PublishStartResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug(
				tc,
				new StringBuffer().append(
					"PublishAdapter.publishStart(): ").append(
					info.getTransactionId()).append(
					",").append(info.getProjectName())
				.toString());
	}

	/**
	 * Called when a publishing transaction is complete.
	 * 
	 * @param req HTTP request object that initiated this publish transaction
	 * @param info Publish metadata object
	 * @param bCommit True if publishing succeeded.
	 * @param publishResponse Response object to indicate failure.
	 * @see com.ibm.wcm.publish.PublishInfo
	 **/
	public void publishComplete(
			HttpServletRequest req,
			PublishInfo info,
			boolean bCommit,
			PublishCompleteResponse publishResponse) {

		if (((TraceElement) tc).isDebugEnabled())
			Tr.debug(
				tc,
				new StringBuffer().append(
					"PublishAdapter.publishComplete(): ").append(
					info.getTransactionId()).append(
					",").append(bCommit).toString());
	}

	// Private methods

	/**
	 * Returns a stack trace string for a given exception.
	 */
	private String exceptionToString(Exception e) {

		StringBuffer stringBuffer = new StringBuffer();
		String msg = e.getMessage();
		if (msg != null) {
			stringBuffer.append(msg);
		}
		StringWriter sw = new StringWriter(500);
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.close();
		pw.flush();
		stringBuffer.append(sw.toString());
		sw = null;
		pw = null;
		return stringBuffer.toString();
	}

	static Class classForName(String className) {

		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
