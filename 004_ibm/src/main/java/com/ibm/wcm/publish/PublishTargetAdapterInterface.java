/*
 * Defines the contract a publish target adapter fulfils for the publishing side. An adapter is set
 * up once with init. Each transaction then runs publishStart, the per-item process and delete
 * calls for metadata, resources and files, and finally publishComplete with the commit flag. Every
 * per-item method reports success as a boolean and adds error details to the PublishResponse it is
 * given, so the caller gets both a result and diagnostics. The PublishInfo passed to each call
 * identifies the transaction, which lets an implementation keep per-transaction state between
 * these calls.
 */
package com.ibm.wcm.publish;

import com.ibm.wcm.WPCPData;
import com.ibm.wcm.publish.responses.PublishCompleteResponse;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.wcm.publish.responses.PublishStartResponse;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementations must return from the per-item methods rather than throw, because failures travel
 * only through the boolean result and the response object. Start and complete return nothing and
 * report only through their response objects.
 */
public interface PublishTargetAdapterInterface
{

	/**
	 *	Initializes an instance of a PublishTargetAdapter
	 *
	 *	@param initParameters		a hashtable containing initialization parameters
	 *	@return						true if the initialization was successful,
	 *										false if a failure occurred
	 */
	public boolean init( Hashtable initParameters );

	/**
	 * Prepares this adapter to begin processing an incoming publish transaction.
	 * To allow this adapter to perform any initialization tasks required before
	 * publish begins, this method should be overridden in subclasses to perform those
	 * tasks. The PublishStartResponse object should be used to provide information
	 * to the PublishTool detailing errors that may have occurred while setting up
	 * publish.
	 *
	 * @param request			HttpServletRequest containing information about the
	 *								requester issuing the publish, the environment of the
	 *								target; etc.
	 * @param info				PublishInfo object containing information about the
	 *								publish transaction to begin
	 * @param publishResponse	PublishStartResponse object used to provide status to
	 *								the PublishTool
	 */
	public void publishStart(HttpServletRequest request, PublishInfo info,
								PublishStartResponse publishResponse);

	/**
	 *	Processes resource metadata for the specified WPCPData
	 *
	 *	@param	data				The WPCPData containing resource collection
	 *										metadata to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this resource metadata
	 *	@return						true if the metadata was successfully added, false otherwise
	 */
	public boolean processResourceMetadata(HttpServletRequest request, PublishInfo info,
												WPCPData data, PublishResponse publishResponse);

	/**
	 *	Processes file metadata for the specified WPCPData
	 *
	 *	@param	data				The WPCPData containing the file metadata
	 *										to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this file metadata
	 *	@return						true if the metadata was successfully added, false otherwise
	 */
	public boolean processFileMetadata(HttpServletRequest request, PublishInfo info,
												WPCPData data, PublishResponse publishResponse);

	/**
	 *	Processes resource collection data for the specified Resource
	 *
	 *	@param	data				The Resource containing resource collection
	 *										data to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this resource data
	 *	@return						true if the data was successfully updated,
	 *										false otherwise
	 */
	public boolean processResource(HttpServletRequest request, PublishInfo info,
									Resource data, PublishResponse publishResponse);


	/**
	 *	Processes resource collection file data for the specified PublishInfo
	 *
	 *	@param	info				The PublishInfo describing the resource collection
	 *										file to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this file data
	 *	@return						true if the file data was successfully updated,
	 *										false otherwise
	 */
	public boolean processFile(HttpServletRequest request, PublishInfo info,
									PublishResponse publishResponse);


	/**
	 *	Processes a resource delete request for the specified PublishInfo
	 *
	 *	@param	info				The PublishInfo containing the information
	 *										about the resource that should be deleted
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this delete request
	 *	@return						true if the delete was successful, false otherwise
	 */
	public boolean processResourceDelete(HttpServletRequest request, PublishInfo info,
											PublishResponse publishResponse);

	/**
	 *	Processes a file delete request for the specified PublishInfo
	 *
	 *	@param	info				The PublishInfo containing the information
	 *										about the file that should be deleted
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this delete request
	 *	@return						true if the delete was successful, false otherwise
	 */
	public boolean processFileDelete(HttpServletRequest request, PublishInfo info,
											PublishResponse publishResponse);

	/**
	 * Allows this adapter to perform any cleanup tasks it may need once publish
	 * completes. The PublishCompleteResponse object should be used to provide
	 * information to the PublishTool detailing errors that may have occurred while
	 * performing these cleanup operations.
	 *
	 * WARNING: More than one transaction may be executing against the target at
	 * a time. Your code should NOT perform cleanup operations that may impact
	 * on the operation of concurrent transactions.
	 *
	 * @param request				HttpServletRequest from the PublishTool
	 * @param info					PublishInfo containing publish transaction data
	 * @param commitTransaction		flag indicating whether or not the transaction
	 *										was committed
	 * @param publishResponse		PublishCompleteResponse object used to provide
	 *										status to the PublishTool
	 */
	public void publishComplete(HttpServletRequest request, PublishInfo info,
								boolean commitTransaction,
								PublishCompleteResponse publishResponse);
}
