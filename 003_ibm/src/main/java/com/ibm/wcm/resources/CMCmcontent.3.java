package com.ibm.wcm.resources;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBInvalidQueryException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CMCmcontent implements ICMCmcontent {

	public String doesRowExistElsewhere (Object [][] ColumnTableMap, 
										 com.ibm.websphere.personalization.resources.Resource resource, 
										 Cmcontext context
										 ) throws Exception {
						

		boolean brtn = false;
		new CmworkspaceManager();
		
		boolean quotableId = false;
		// The id is quoted only when the declared column type contains "String" past position 0,
		// e.g. "java.lang.String"; any other type inserts the raw id, so a non-numeric id then
		// yields an invalid query.
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
		queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
		queryStringBuffer.append("@parentitem=>" + (String)ColumnTableMap[0][0]+"[@"+(String)ColumnTableMap[0][1]+"=" );
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		queryStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName+"[@"+(String)ColumnTableMap[0][1]+"="); 
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\""); 
		queryStringBuffer.append("]]");
		
		queryStringBuffer.append("]) intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
		queryStringBuffer.append("\"])");
		
//		 Only add path if this resource type supports paths
		 if (Cmcontent.supportsPathColumn(resource)) {
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
			queryStringBuffer.append("[@WPCPPATH=\"");
			queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			queryStringBuffer.append("\"])"); 
		 }
		// Excludes both the caller's workspace and the base workspace, so a hit means a copy of
		// the row lives in some third workspace.
		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE!=\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getWorkspace(context)));
		queryStringBuffer.append("\"])");

		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE!=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getBaseWorkspaceName()));
		queryStringBuffer.append("\"])");

		String queryString = queryStringBuffer.toString();
		
		trace("doesRowExistElsewhere","query string = "+queryString);

		CMBSearchResults resultBean = null;
		
		String ws = null;
		
		try {
			conn = getCMConnection(context);
			resultBean = findItems(queryString, conn);
			trace("doesRowExistsElsewhere","There were " + resultBean.getCount() + " items found.");
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
		// resultBean is read after the connection is closed; only the count and the first item's
		// workspace attribute are used, and with several hits the first one returned wins.
		if (resultBean.getCount() > 0)
		{
			CMBItem item = resultBean.getItem(0);
			ws = item.getAttrValue("WPCPWORKSPACE");
			trace("doesRowExistElsewhere","returning "+ws);
			return ws;
		}
		else
		{
			trace("doesRowExistElsewhere","returning null");
			return null;
		}

	}

	public boolean doesRowExist (Object [][] ColumnTableMap, 
								 com.ibm.websphere.personalization.resources.Resource resource, 
								 String workspace, 
								 Cmcontext context
								 ) throws Exception {
						

		boolean brtn = false;
		
		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		boolean quotableId = false;
		// The id is quoted only when the declared column type contains "String" past position 0,
		// e.g. "java.lang.String"; a type name that starts with "String" leaves the id unquoted.
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
		queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
		queryStringBuffer.append("@parentitem=>" + (String)ColumnTableMap[0][0]+"[@"+(String)ColumnTableMap[0][1]+"=" );
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		// The second branch matches the same id stored on a temporary child item, so a row is
		// found whether it sits on the main item type or on its temp type.
		queryStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName+"[@"+(String)ColumnTableMap[0][1]+"="); 
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append(quotableId ? escapeQueryLiteral(Cmcontent.getId(resource)) : String.valueOf(Cmcontent.getId(resource)));
		if (quotableId) queryStringBuffer.append("\"");
		queryStringBuffer.append("]]");
		queryStringBuffer.append("]) intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
		queryStringBuffer.append("\"])");
		
//		 Only add path if this resource type supports paths
		 if (Cmcontent.supportsPathColumn(resource)) {
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
			queryStringBuffer.append("[@WPCPPATH=\"");
			queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			queryStringBuffer.append("\"])"); 
		 }
		queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		queryStringBuffer.append("[@WPCPWORKSPACE=\"");
		queryStringBuffer.append(escapeQueryLiteral(workspace));
		queryStringBuffer.append("\"])");

		String queryString = queryStringBuffer.toString();
		
		trace("doesRowExist","query string = "+queryString);

		try {
			conn = getCMConnection(context);
			CMBSearchResults resultBean = findItems(queryString, conn);
			trace("doesRowExist","There were " + resultBean.getCount() + " items found.");
			if (resultBean.getCount() > 0) {
				trace("doesRowExist","another row exists to match id="+Cmcontent.getId(resource)
					+ ", workspace="+workspace
					+ ", project="+Cmcontent.getProject(context));
				brtn = true;
			}
			if (!brtn) {
				trace("doesRowExist","no other row exists to match id="+Cmcontent.getId(resource)
					+ ", workspace="+workspace
					+ ", project="+Cmcontent.getProject(context));
			}
		}
		catch (Exception exc) {
			throw exc;
		}
	
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
		return brtn;
	}

	public void markForDelete (Object [][] ColumnTableMap, 
						 	   com.ibm.websphere.personalization.resources.Resource resource, 
						 	   String workspace, 
						 	   Cmcontext context
						 	   ) throws Exception {
						

		CMBConnection conn = null;
		
		StringBuffer queryStringBuffer = new StringBuffer();
		boolean quotableId = false;
		if ( ((String)ColumnTableMap[0][3]).indexOf("String") > 0 ) quotableId = true;

		 WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
		 
		queryStringBuffer.append("/WPCP_CMITEMTYPE");
		queryStringBuffer.append("["); 
		queryStringBuffer.append("@WPCPPROJECTID=\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getProject(context)));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPWORKSPACE=\"");
		queryStringBuffer.append(escapeQueryLiteral(workspace));
		queryStringBuffer.append("\"");
		
		queryStringBuffer.append(" AND @WPCPGUID=\"");
		queryStringBuffer.append(escapeQueryLiteral(md.getWPCPGuid()));
		queryStringBuffer.append("\"");
		queryStringBuffer.append("]");
		
		String queryString = queryStringBuffer.toString();
		
		trace("markForDelete","query string = "+queryString);
		
		try {
			
			conn = getCMConnection(context);
			
			CMBSchemaManagement schemaManagement = conn.getSchemaManagement();
			CMBDataManagement dataManagement = conn.getDataManagement();

			CMBSearchResults resultBean = findItems(queryString, conn);
			trace("markForDelete","There were " + resultBean.getCount() + " items found.");
			
			CMBEntity entityBean = null;
			
			try {
				entityBean = schemaManagement.getEntity( "WPCP_CMITEMTYPE" );
			}
			catch (Exception e) { entityBean = null; }
	
			// A failed or null entity lookup is retried once after clearing the schema cache, so a
			// stale cache does not fail the update; a second miss throws.
			if ( entityBean == null ) {
				schemaManagement.clearSchemaCache();
				entityBean 	= schemaManagement.getEntity( "WPCP_CMITEMTYPE" );
				if ( entityBean == null ) throw new IllegalArgumentException("nd: "+ entityBean);
			}
	
			// Assumes at least one item matched the project, workspace and guid; only the first
			// match is marked deleted.
			CMBItem item = resultBean.getItem(0);
			
			setItemAttr (entityBean, item, "WPCPDELETED", "Y");
			// The same timestamp goes into the resource and the item, so both carry one
			// modification time.
			Long lastModified = Cmcontent.getCurrentTime();
			String dateString = getTimeStringForCMMod(lastModified);
			resource.put("LASTMODIFIED", lastModified);
			
			setItemAttr (entityBean, item, "WPCPLASTMODIFY", dateString);
			// The update is wrapped in check-out and check-in so the item is locked while its
			// attributes are written.
			dataManagement.setDataObject( item );
			dataManagement.checkOut( );
			dataManagement.updateItem(false);
			dataManagement.checkIn( );

			trace("markForDelete","Item updated successfully");
		}
		catch (Exception exc) {
			throw exc;
		}
	
		finally {
			if (conn!=null) {
				CMdisconnect(conn, context);			
				conn = null;
			}														
		}
		
	}


	public CMBItem fetchItemForSync(CMBConnection conn, String guid, ResourceContext rescontext ) throws Exception {

		StringBuffer queryStringBuffer = new StringBuffer();
		Cmcontext context = (Cmcontext)rescontext;

		queryStringBuffer.append("/WPCP_CMITEMTYPE[@");
		queryStringBuffer.append("WPCPGUID");
		queryStringBuffer.append("=\"");
		queryStringBuffer.append(escapeQueryLiteral(guid));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPPROJECTID =\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getProject(context)));
		queryStringBuffer.append("\"");
		queryStringBuffer.append(" AND @WPCPWORKSPACE =\"");
		queryStringBuffer.append(escapeQueryLiteral(Cmcontent.getWorkspace(context)));
		queryStringBuffer.append("\"]");

		String queryString = queryStringBuffer.toString();
		
		trace("fetchItemForSync","query string = "+queryString);
		
		CMBSearchResults resultBean = findItems(queryString, conn);
		trace("fetchItemForSync","There were " + resultBean.getCount() + " items found.");
		
		CMBItem item = null;

		if (resultBean.getCount() > 0) {
			item = resultBean.getItem(0);
		}
		return item;

	}

	public void performSync(CMBItem item, com.ibm.websphere.personalization.resources.Resource resource, RequestContext reqcontext, IAuthoringManager3 resourceManager, Object [][] tableInfo, CMBConnection conn) throws Exception {

		trace("performSync ","entry");
		ResourceContext rescontext = reqcontext.getResourceContext();
		Cmcontext context = (Cmcontext)rescontext;
		CMBDataManagement dataManagement = null;
		
		try {
			
			dataManagement 	= conn.getDataManagement();
			CMBSchemaManagement schemaManagement = conn.getSchemaManagement();
			CMBEntity entityBean = null;
			
			try {
				entityBean = schemaManagement.getEntity( item.getEntityName() );
			}
			catch (Exception e) { entityBean = null; }
	
			// A failed or null entity lookup is retried once after clearing the schema cache, so a
			// stale cache does not fail the sync; a second miss throws.
			if ( entityBean == null ) {
				schemaManagement.clearSchemaCache();

				entityBean 	= schemaManagement.getEntity( item.getEntityName() );

				if ( entityBean == null ) throw new IllegalArgumentException("nd: "+ entityBean);
			}
			
			trace("performSync","All attributes set for item="+item);
			
			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			if (md == null) { trace("performSync","md is null");}
			trace("performSync","After getWPCPMetadataFromResource");
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			WPCPMetadataAuthoringManagerCM.fillInMetadataProperties(md, resource, context);
			mdam.sync(resource, context, dataManagement, entityBean, item);
			
			trace("performSync ","exit");
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			
			// Any failure is reported as a ResourceUpdateException carrying only the original
			// message.
			throw new ResourceUpdateException(ex.getMessage());
		}
		// The audit event is written only after a successful sync and is skipped when the context
		// marks this edit as part of a promote.
		if(AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT)){
			String resourcePromote = (String)context.get(AuditUtil.RESOURCEPROMOTE);
			if (resourcePromote==null || !resourcePromote.equals("true")) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(context);
				chae.setAction(AuditUtil.RESOURCEEDIT, AuditUtil.STATUSSUCCESS);
				chae.putResource(resource);
				LogManager.getInstance().processEvent(chae);
			}															
		}
	}
	
	public CMBSearchResults findItems(String queryString, CMBConnection conn) throws Exception {
		
		// Query type 7 is passed unchanged to the query service for every search in this class.
		short queryType = 7;

		CMBQueryService queryBean = conn.getQueryService();
		// Searches run synchronously so the results are complete when runQuery returns.
		queryBean.setAsynchSearch(false);
		
		CMBSearchResults resultBean = new CMBSearchResults(); // Search results bean object

		queryBean.setQueryString(queryString, queryType);
		
		queryBean.runQuery();
			
		resultBean.setConnection(conn);
		resultBean.newResults( queryBean.getResults() );
			
		return resultBean;
		
	}

	/** Doubles every double quote so the value stays within a quoted query string literal.
	 */
	private static String escapeQueryLiteral(Object value) {
		// A null value becomes the text "null". For example, ab"c becomes ab""c, which stays
		// inside the enclosing quotes.
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') escaped.append('"');
			escaped.append(c);
		}
		return escaped.toString();
	}
	
	/** Convert the given time to a string suitable for insertion into an add 
	 * entity attribute of type TimeStamp.
	 */
	public static String getTimeStringForCMAdd(Long timeVal) 
	{
		Date currentTime = new Date(timeVal.longValue());
		// SimpleDateFormat fills the six-digit fraction with milliseconds, padded with leading
		// zeros, e.g. 5 ms prints as 000005.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
		String dateString = formatter.format(currentTime); 
		// A 23-character result is padded with three zeros to reach the 26-character timestamp
		// form; with the six-digit pattern the usual length is already 26.
		if (dateString.length() == 23)
			dateString = dateString + "000";
		trace("getTimeStringForCMAdd", "DateString = "+dateString);
		return dateString;
		
	}	
	
	/** Convert the given time to a string suitable for insertion into an modify 
	 * entity attribute of type TimeStamp.
	 */
	public String getTimeStringForCMMod(Long timeVal) 
	{
		Date currentTime = new Date(timeVal.longValue());
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
		String dateString = formatter.format(currentTime); 
		// A 23-character result is padded with three zeros to reach the 26-character timestamp
		// form; with the six-digit pattern the usual length is already 26.
		if (dateString.length() == 23)
			dateString = dateString + "000";
		trace("getTimeStringForCMMod", "DateString = "+dateString);
		return dateString;
		
	}	

	/** Convert a date in a string format to a long
	 * @return long representing the time, 0 if the string is null or cannot be parsed
	 */
	public Long getTimeFromCMString(String cmTimestamp) 
	{
		Long retVal;

		if (cmTimestamp!=null) {
			
			// Parsing reads the six fraction digits as milliseconds, so only values written by the
			// format methods above round-trip exactly.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss.SSSSSS");
			ParsePosition parsePosition = new ParsePosition(0);
			// The ParsePosition form returns null instead of throwing, so an unparsable string
			// yields 0.
			Date dateVal = formatter.parse(cmTimestamp,parsePosition);
			if (dateVal!=null) {
				retVal = new Long(dateVal.getTime());
			}
			else retVal = new Long(0L);
		}
		else {
			retVal = new Long(0L);
		}

		return retVal;
		
	}

	/**
	 * Checks whether the resource belongs to the context's current workspace.
	 */
	public boolean isWorkspaceVersion(com.ibm.websphere.personalization.resources.Resource res, ResourceContext rescontext ) {
		Cmcontext context = (Cmcontext)rescontext;
		// The resource's WORKSPACE value is compared with equals, so a missing value gives false;
		// a null current workspace name throws.
		if ( context.getCurrentWorkspaceName().equals( res.get("WORKSPACE")) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isResourceLockedByOther( Resource resource, Cmcontext context ) throws Exception {

		trace("isResourceLockedByOther","Entering");

		boolean locked=false;
		
		Object [][] tableInfo = new Object[1][4];
		// Each known resource type maps to its table and key column; slot 2 of the row is never
		// set because only slots 0, 1 and 3 are read by the query builders.
		if ( resource instanceof Fileresource ){
			tableInfo[0][0] = new String("WCPFILERESOURCE");
			tableInfo[0][1] = new String("WCPURI");
			tableInfo[0][3] = new String(String.class.getName()); // String field
		}
		else if ( resource instanceof Rsschannelitem ){
			tableInfo[0][0] = new String("WCPRSSCHNLITEM");
			tableInfo[0][1] = new String("WCPCITITLE");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof Rsschannel ){
			tableInfo[0][0] = new String("WCPRSSCHANNEL");
			tableInfo[0][1] = new String("WCPRSTITLE");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof CTARule){
			tableInfo[0][0] = new String("CTARULES");
			tableInfo[0][1] = new String("WCPRULECTXTID");
			tableInfo[0][3] = new String(String.class.getName()); // String field			
		}
		else if ( resource instanceof CTACampaign){
			tableInfo[0][0] = new String("CTACAMPAIGNS");
			tableInfo[0][1] = new String("WCPCPNNAME");
			tableInfo[0][3] = new String(String.class.getName()); // String field					
		}	
		else {
			
			String resourceType = resource.getClass().getName();
			ResourcecollectionManager resCollectionManager = new ResourcecollectionManager();
			// Any other resource type is looked up by its class name as a resource collection to
			// find its table and primary key.
			Resourcecollection resCollection = (Resourcecollection) resCollectionManager.findById2(resourceType, context);
			
			// Table name, qualified by its schema when one is set
			StringBuffer tableNameString = new StringBuffer();
			// With a schema the name becomes "SCHEMA.TABLE", e.g. "APP.NEWS"; without one it is
			// the bare table name.
			String schemaName = resCollection.getTABLESCHEMANAME();
			if (schemaName != null) {
				tableNameString.append(schemaName);
				tableNameString.append(".");
			}
			tableNameString.append(resCollection.getTABLENAME());
			tableInfo[0][0] = tableNameString.toString();
			tableInfo[0][1] = resCollection.getRCPRIMARYKEY();
			tableInfo[0][3] = new String(String.class.getName()); // String field
			
		}

		try {
			
			String existElsewhere = "";
			try { 
				trace("isResourceLockedByOther","calling doesRowExistElsewhere");
				existElsewhere = this.doesRowExistElsewhere(tableInfo, resource, context); 
				// Locked means some workspace other than the current and base workspaces holds a
				// row with this id.
				if (existElsewhere != null) {
					locked=true;
				}
				else {
					locked=false;
				}

			}
			catch (CMBInvalidQueryException exc) {
				
				// A quoted id that the server rejects is retried unquoted as a numeric key; any
				// other failure, or a failure on the retry, is logged and rethrown.
				tableInfo[0][3] = new String(Long.class.getName()); // Long field
			
				try {
					trace("isResourceLockedByOther","calling doesRowExistElsewhere (non-string)");
					existElsewhere = this.doesRowExistElsewhere(tableInfo, resource, context);
					if (existElsewhere != null) {
						locked=true;
					}
					else {
						locked=false;
					}
				}
				catch (Exception exc2) {
					
					exc2.printStackTrace();
					Logger.log(4L, "CMCmcontent", "isResourceLockedByOther", "logWCMExp0", exc2);
					throw exc2;
				}
			}
			catch (Exception exc) {
				
				exc.printStackTrace();
				Logger.log(4L, "CMCmcontent", "isResourceLockedByOther", "logWCMExp0", exc);
				throw exc;
			}
			
		}
		
		finally {
		}
		
		Logger.traceExit("CMCmcontent", "isResourceLockedByOther");

		return locked;
		
	}	
	
	public static boolean deleteWorkspace( String name, String workspaceName, String projectId, Cmcontext context )	throws Exception	{
						
			 	   
		CMBConnection connection = null;
		
		try {
			
			//make up the temp table item type name
			String tmpUserItemTypeName = CMCmcontent.calculateTempItemTypeName(name);
			
			StringBuffer queryStringBuffer = new StringBuffer();

			queryStringBuffer.append("(/WPCP_CMITEMTYPE[");
			
			// Without an id predicate this matches every item of the type, main or temporary,
			// within the project.
			queryStringBuffer.append("@parentitem=>"+name +
				" OR .//TEMPCHILD[@tmpuserattritem=>"+tmpUserItemTypeName+"]]");
			
			queryStringBuffer.append(") intersect (/WPCP_CMITEMTYPE["+"@WPCPPROJECTID=\"");
			queryStringBuffer.append(escapeQueryLiteral(context.getProjectId()));
			queryStringBuffer.append("\"])");
						
			CMCmcontent content = new CMCmcontent();
			connection = content.getCMConnection(context);
			
			CMBDataManagement manager = connection.getDataManagement();
			CMBQueryService queryService = connection.getQueryService();
			CMBSearchResults searchResult = new CMBSearchResults();
			searchResult.setConnection(connection);
			queryService.setAsynchSearch(false);
			queryService.setQueryString (queryStringBuffer.toString(), (short) 7);
			queryService.runQuery ();
			searchResult.newResults (queryService.getResults());
			
			// Each match is deleted one at a time; an exception stops the loop and leaves the
			// earlier deletions in place.
			for (int i=0; i < searchResult.getCount(); i++) {						
				CMBItem item = searchResult.getItem(i);	
				item.getName();
				manager.setDataObject( item );
				manager.deleteItem();
			}
		}
		catch( Exception e ) {
			Logger.log(4L, "CMCmcontent", "deleteWorkspace", e.getMessage());
			e.printStackTrace();
			throw e;
		} 
		finally {
			// A fresh instance is used only to reach the instance disconnect method.
			if (connection!=null) {
				CMCmcontent content = new CMCmcontent();
				content.CMdisconnect(connection, context);			
				connection = null;
			}														
		}
		
		// Returns true whenever no exception was thrown, including when nothing matched.
		return true;

	}


}
