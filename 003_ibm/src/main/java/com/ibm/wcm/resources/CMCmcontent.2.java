package com.ibm.wcm.resources;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.usermanagement.DeleteFromHierarchyException;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Timestamp;

public class CMCmcontent implements ICMCmcontent {
 
	public static String HARD_DELETE_KEY = "CMHARDDELETE";
	
	public void fillinMultiValueProperties(CMBItem ci, IMVResource r, Object[][] ColumnTableMap, RequestContext reqcontext) throws CMBException {
		trace("fillinMultiValueProperties","Entering");
		String[] attrnames = ci.getAttrNames();
		short[] attrtypes = ci.getAttrTypes();
		// look for collection attributes
			
		for (int i=0;i<attrnames.length;i++) {
			// 1072 is the attribute type of a collection
			if (attrtypes[i] == 1072) {
				String attrCollname = attrnames[i];
				trace("fillinMultiValueProperties","Looking for Collection "+attrCollname+" in ColumnTableMap");
				Object[] currColumnTableMapEntry = null;
				// Row 0 holds the primary-key mapping, so the search for the collection starts at
				// row 1. When several rows name the same collection, the last one wins.
				for (int j=1;j<ColumnTableMap.length;j++) {
					if (((String)ColumnTableMap[j][2]).equals(attrCollname)) 
						currColumnTableMapEntry = ColumnTableMap[j];
				}
				if (currColumnTableMapEntry != null) { 
					CMBItem[] subitems = ci.getAttrItems(attrCollname);
					trace("fillinMultiValueProperties",attrCollname+": Collection of "+subitems.length+" items:");
					// Column 3 holds either a single sub-attribute name (a simple multi-value) or
					// a String[][] property map for an association class.
					if (!currColumnTableMapEntry[3].getClass().isArray()) { // handling simple multi-value
						trace("fillinMultiValueProperties","Simple multivalue case");
						
						for (int k=0;k<subitems.length;k++) {
							CMBItem subitem = subitems[k];
							String[] subnames = subitem.getAttrNames();
							String[] subvalues = subitem.getAttrValues();
							for (int l=0;l<subnames.length;l++) {
								if (subnames[l].equals((String)currColumnTableMapEntry[3])) {
									trace("fillinMultiValueProperties","Setting "+(String)currColumnTableMapEntry[0]);
									r.addMultiValuePropertyValue((String)currColumnTableMapEntry[0],subvalues[l]);
								}
							}
						}
					} else { // handling collection of association class
						trace("fillinMultiValueProperties","Association class case");
						fillinAssociationClassMultiVals(r,subitems,currColumnTableMapEntry,reqcontext);
					}
				} else {
					trace("fillinMultiValueProperties","no matching multival in ColumnTableMap");
				}
			}
		}
	}
	
	
	private void fillinAssociationClassMultiVals(IMVResource r, CMBItem[] subitems, Object[] currColumnTableMapEntry, RequestContext reqcontext ) {
		trace("fillinAssociationClassMultiVals","Entering");
		String attributeName=null, propColumnRow[]=null;
		Object attrValue = null;
		String propertyColumnMap[][] = (String[][])currColumnTableMapEntry[3];
		String beanName = (String)currColumnTableMapEntry[1];
		trace("fillinAssociationClassMultiVals","beanName="+beanName);
					
		try {
			ClassLoader loader = null;
			Cmcontext cmcontext = ((Cmcontext) reqcontext.getResourceContext());
			loader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
			Class beanClass = Class.forName(beanName,true,loader);
						
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			trace("fillinAssociationClassMultiVals","loaded beanInfo successfully");
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			
			Class[] noargsclass = new Class[0];
			Constructor ctor = beanClass.getConstructor(noargsclass);
			Object[] noargs = new Object[0];
			for (int i=0;i<subitems.length;i++){
				trace("fillinAssociationClassMultiVals","creating instance #"+i);
				Object assocClassInstance = ctor.newInstance(noargs);
				trace("fillinAssociationClassMultiVals","created.  Class="+assocClassInstance.getClass().getName());
				CMBItem subitem = subitems[i];
				String[] subnames = subitem.getAttrNames();
				String[] subvalues = subitem.getAttrValues();
				
				
				// for each attribute name in columnTableMap that corresponds to a cm attribute
				// get the cm Attribute value and assign the data to the correct property
				// within the object created.
				for (int j=0;j<subnames.length;j++){
					attributeName = subnames[j];
					trace("fillinAssociationClassMultiVals","finding attribute in propertyColumnMap named:"+attributeName);
					// Each row in the map has three entries: [0] the bean property, [1] the
					// column, and [2] the Java type name. Empty or null CM values make the setter
					// receive null.
					propColumnRow = findMatchingPropertyColumnRow(propertyColumnMap,attributeName);
					trace("fillinAssociationClassMultiVals","setting attribute:"+attributeName+" as:"+propColumnRow[1]+" type:"+propColumnRow[2]);
					attrValue = null;
					if (subvalues[j]!= null && subvalues[j].length()>0) {
						if (propColumnRow[2].equals("java.sql.Timestamp")) {
							// Timestamp values come as CM-formatted strings and are converted to
							// epoch milliseconds first. Every other type is built from its string
							// form.
							Long ltime = getTimeFromCMString(subvalues[j]);
							attrValue = new Timestamp(ltime.longValue());
						} else {
							attrValue = SpectUtility.getObjectFromString(propColumnRow[2],subvalues[j]);
						}
						trace("fillinAssociationClassMultiVals","Created Object of class:"+attrValue.getClass().getName()+" with attribute value:"+subvalues[j]);	
					} else {
						trace("fillinAssociationClassMultiVals","Did not create Object, attribute was null");
					}
					Method setter = getWriteMethod(properties,propColumnRow[0]);
					setter.invoke(assocClassInstance,attrValue);
					trace("fillinAssociationClassMultiVals","Object stowed in assClass");
				}	
				r.addMultiValuePropertyValue((String)currColumnTableMapEntry[0],assocClassInstance);
				trace("fillinAssociationClassMultiVals","assClass instance #"+i+" stowed in resource");
			}
		} catch(Exception e) {
			trace("fillinAssociationClassMultiVals","Exception found:  "+e.getMessage());
			e.printStackTrace();
		}
		
		trace("fillinAssociationClassMultiVals","Completed!");
	}


	private static void trace(String method, String data) {
		Logger.trace(8192L, "CMCmcontent", method, data);
	}


	private static String escapeQueryLiteral(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Inside a quoted query literal a double quote is written twice, so each '"' is
			// emitted as '""'. Example: a"b becomes a""b. Other characters pass through unchanged,
			// and a null value becomes the text "null".
			if (c == '"') sb.append('"');
			sb.append(c);
		}
		return sb.toString();
	}


	public String getFindByIdQuery(String id, ResourceContext rescontext, Object[][] ColumnTableMap) {
		return getFindByIdQuery(id, null,rescontext, ColumnTableMap);
	}


	public String getFindByIdQuery(String id,String path, ResourceContext rescontext, Object[][] ColumnTableMap) {
		trace("CMCmcontent.getFindByIdQuery","Entering: path="+path);
		
		Cmcontext ctxt = (Cmcontext)rescontext;
		
		try{
			
			boolean quotableId=false;
			
			// The id is quoted only when the type name in column 3 of row 0 contains "String"
			// after its first character. Example: "java.lang.String" is quoted and "int" is not. A
			// value that starts with "String" at index 0 does not count.
			if(((String)ColumnTableMap[0][3]).indexOf("String") > 0) quotableId = true;
			
			StringBuffer queryStringBuffer = new StringBuffer();
			
			queryStringBuffer.append("/WPCP_CMITEMTYPE[");
			queryStringBuffer.append("@parentitem=> "+(String)ColumnTableMap[0][0]);
			queryStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
			if (quotableId) {queryStringBuffer.append("\"");};
			queryStringBuffer.append(quotableId ? escapeQueryLiteral(id) : id);
			if (quotableId) {queryStringBuffer.append("\"");};
			queryStringBuffer.append("]");
			
			// Now also search the temp table
			if (!(ctxt.currentWorkspace().getNAME().equals("base"))) {
				String tmpUserItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
				trace("getFindByIdQuery", "tmpUserItemTypeExists=true");
				queryStringBuffer.append("OR ./TEMPCHILD[@tmpuserattritem=>"+tmpUserItemTypeName);
				
				queryStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"="); 
				if (quotableId) {queryStringBuffer.append("\"");};
				queryStringBuffer.append(quotableId ? escapeQueryLiteral(id) : id); 
				if (quotableId) {queryStringBuffer.append("\"");};
				queryStringBuffer.append("]"); 
				queryStringBuffer.append("]"); 
			}
			
			//Add on path column restriction if necessary here
			if (pathInPrimaryKey((String)ColumnTableMap[0][0])) {
				queryStringBuffer.append(" AND @WPCPPATH = \"");
				queryStringBuffer.append(escapeQueryLiteral(path));
				queryStringBuffer.append("\"");
			}
			
			// This closes the predicate opened at "/WPCP_CMITEMTYPE[". The result is then limited
			// to the context's project and to rows in the current workspace or the base workspace.
			queryStringBuffer.append("]");
			queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE[@WPCPPROJECTID=\"");
			queryStringBuffer.append(ctxt.getProjectId());
			queryStringBuffer.append("\"]");	
			
			queryStringBuffer.append(") intersect (/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");
			
			queryStringBuffer.append(ctxt.currentWorkspace().getNAME());
			queryStringBuffer.append("\"] union ");
			
			queryStringBuffer.append("/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");
			queryStringBuffer.append(ctxt.getBaseWorkspaceName());
			queryStringBuffer.append("\"])");
			
			queryStringBuffer = mungeQuery(queryStringBuffer);
		
			String queryString = queryStringBuffer.toString();
		
			trace("CMCmcontent.getFindByIdQuery","QueryString="+queryString);
		
			return queryString;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	public boolean delete(Object[][] ColumnTableMap, Resource resource, RequestContext reqcontext, IAuthoringManager3 resourceManager) throws DeleteResourceException {
		
		ResourceContext rescontext = reqcontext.getResourceContext();
		Cmcontext context = ((Cmcontext) rescontext);
		String workspace = Cmcontent.getWorkspace(context);
		trace("delete","resource: "+resource.getId());
	
		boolean deleted = false;
		
		try {
			String deleteFlag = null;
			if (context != null) {
				trace("delete", "context is non-null");
				deleteFlag = (String) context.get(HARD_DELETE_KEY);
			} else
				trace("delete", "context is null");
		
			
			// Deletion depends on where the row exists: the current workspace, the base workspace,
			// or some other workspace. The context is used here without a null check, so a null
			// context fails at this point even though the trace above allows for it.
			boolean inCurrentWorkspace = doesRowExist(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
			boolean inBaseWorkspace = doesRowExist(ColumnTableMap, resource, context.getBaseWorkspaceName(), context);
			String otherWorkspace = doesRowExistElsewhere(ColumnTableMap, resource, context);
			boolean inOtherWorkspace = otherWorkspace != null;
			boolean isBaseWorkspace = Cmcontent.isThisBaseWorkspace(context);
			// Any non-null value under HARD_DELETE_KEY requests a hard delete; the content of the
			// value is not inspected.
			boolean isHardDelete = (deleteFlag != null) ? true : false;
			boolean isProjectLocked = context.getProject().isLocked();

			trace("delete", "inCurrentWorkspace = " + inCurrentWorkspace);
			trace("delete", "inBaseWorkspace = " + inBaseWorkspace);
			trace("delete", "inOtherWorkspace = " + inOtherWorkspace);
			trace("delete", "isBaseWorkspace = " + isBaseWorkspace);
			trace("delete", "isHardDelete = " + isHardDelete);
			
			if (isHardDelete) {
				// The access-control hierarchy entry is removed only when no other workspace holds
				// the row. A row held by the base workspace, while the current workspace is not
				// base, also keeps the entry. The row in the current workspace is deleted in every
				// hard-delete case.
				if (!inOtherWorkspace && !(inBaseWorkspace && !isBaseWorkspace)) {
					try {
						UserManager.getAccessControlHierarchy().delete( resource, rescontext );
					}
					catch( DeleteFromHierarchyException ex )
					{
						System.err.println(ex.getMessageArgs());
						throw new DeleteResourceException(ex.getMessage());
					}
				}
				trace("delete", "deleteFlag is non-null");
				deleteRow(ColumnTableMap, resource, workspace, context);
				deleted = true;
			} else {
				// In a locked project, a row that exists in another workspace cannot be
				// soft-deleted from a non-base workspace.
				if (!isBaseWorkspace && isProjectLocked && inOtherWorkspace) { 
					trace("delete", "case D" );
					throw new DeleteResourceException(Cmcontent.getMessageFromBundle(context, "deleteresourceexception", workspace));
				} else {
					// When a base copy exists or we are in base, the row is marked for delete
					// rather than removed. Case C marks an existing current-workspace copy. Case B
					// first adds a copy to the current workspace and then marks it. A row only in
					// the current (base) workspace with no base copy is rejected.
					if (isBaseWorkspace || inBaseWorkspace) {
						if (inBaseWorkspace && inCurrentWorkspace) {
							trace("delete", "case C" );
							markForDelete(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
						} else if (inCurrentWorkspace) {
							trace("delete", "no delete cases applied" );
							throw new DeleteResourceException();
						} else {
							try {
								trace("delete", "case B" );
								// Failures from add and from markForDelete are only logged, so
								// case B can return without either step having taken effect. As a
								// result the outer AddResourceException and
								// DuplicateResourceException handlers are never reached from these
								// calls.
								try {
									((ResourceManager3) resourceManager).add(resource, reqcontext);
								} catch (Exception e) {
									trace("delete", "dsp error in add");
									e.printStackTrace();
								}
								try {
									markForDelete(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
								} catch (Exception e) {
									trace("delete", "dsp error in markfordelete");
									e.printStackTrace();
								}
							} catch (AddResourceException e) {
								throw new DeleteResourceException(e.getMessage());
							} catch (DuplicateResourceException e) {
								throw new DeleteResourceException(e.getMessage());
							}
						} 
					} else {
						// Case A applies when the row exists only outside base. The row and its
						// access-control entry are removed outright.
						try {
							UserManager.getAccessControlHierarchy().delete( resource, rescontext );
						}
						catch( DeleteFromHierarchyException ex )
						{
							System.err.println(ex.getMessageArgs());
							throw new DeleteResourceException(ex.getMessage());
						}
						trace("delete", "case A" );
						deleteRow(ColumnTableMap, resource, workspace, context);
						deleted = true;
					}
				}
			}
			
		} catch (Exception sex) {
			sex.printStackTrace();
			throw new DeleteResourceException(sex.getLocalizedMessage());
		}
		// Auditing
		if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEDELETE )
				|| AuditUtil.getInstance().auditing( AuditUtil.RESOURCEREVERT )
				|| AuditUtil.getInstance().auditing( AuditUtil.RESOURCEUNLOCK )) {
			// Deletes that are part of a promote are not audited. Otherwise an unlock flag takes
			// precedence over a revert flag, and a plain delete is audited last.
			String resourcePromote = (String) context.get( AuditUtil.RESOURCEPROMOTE );
			if (resourcePromote == null || !resourcePromote.equals( Boolean.TRUE.toString() )) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent( context );
				String resourceRevert = (String) context.get( "auditResourceRevert" );
				String resourceUnlock = (String) context.get( "auditResourceUnlock" );
				if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEUNLOCK ) && resourceUnlock != null 
						&& resourceUnlock.equals( Boolean.TRUE.toString() )) {
					chae.setAction( AuditUtil.RESOURCEUNLOCK, AuditUtil.STATUSSUCCESS );
				} else if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEREVERT ) && resourceRevert != null
						&& resourceRevert.equals( Boolean.TRUE.toString() )) {
					chae.setAction( AuditUtil.RESOURCEREVERT, AuditUtil.STATUSSUCCESS );
				} else {   
					if (AuditUtil.getInstance().auditing( AuditUtil.RESOURCEDELETE )) {
						chae.setAction( AuditUtil.RESOURCEDELETE, AuditUtil.STATUSSUCCESS );
					}
				}
				chae.putResource( resource );
				LogManager.getInstance().processEvent( chae );
			} 
		}			
		
		setCmProperties(rescontext,resource);
	
	// The return value is true only for physical row deletion (hard delete or case A). Marking for
	// delete returns false.
	return deleted;
	}
	
	
	protected void deleteRow(Object[][] ColumnTableMap, Resource resource, String workspaceName, Cmcontext context) throws Exception {
		
		CMBConnection conn = null;
		StringBuffer deleteStringBuffer = new StringBuffer();       
		CMBSearchResults resultBean;
		boolean quotableId =false;
		// The same quoting rule as getFindByIdQuery applies: "String" must appear after index 0 of
		// the type name.
		if(((String)ColumnTableMap[0][3]).indexOf("String") > 0) quotableId = true;

        
		deleteStringBuffer.append("(/WPCP_CMITEMTYPE[");
		deleteStringBuffer.append("@parentitem => "+(String)ColumnTableMap[0][0]);
		deleteStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
		if (quotableId) {deleteStringBuffer.append( "\"");};
		if (quotableId) {
			deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getId( resource )));
		} else {
			deleteStringBuffer.append(Cmcontent.getId( resource ));
		}
		if (quotableId) {deleteStringBuffer.append( "\"");};
        deleteStringBuffer.append("]");
        
        // In non-base workspaces the search also descends into TEMPCHILD items that match the same
        // id. The "]]" closes both the temp predicate and the parent-item predicate.
        if (!Cmcontent.isThisBaseWorkspace(context)) {
			trace("deleteRow", "non-base workspace");
			String tmpItemTypeName = calculateTempItemTypeName((String)ColumnTableMap[0][0]);
			deleteStringBuffer.append(" OR .//TEMPCHILD[@tmpuserattritem => ");
			deleteStringBuffer.append(tmpItemTypeName);
			deleteStringBuffer.append("[@"+(String)ColumnTableMap[0][1]+"=");
			if (quotableId) {deleteStringBuffer.append( "\"");};
			if (quotableId) {
				deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getId( resource )));
			} else {
				deleteStringBuffer.append(Cmcontent.getId( resource ));
			}
			if (quotableId) {deleteStringBuffer.append( "\"");};
			deleteStringBuffer.append("]]");
		}
		
        // The delete is restricted to the project and to exactly one workspace (workspaceName),
        // unlike the find query, which also unions in the base workspace.
        deleteStringBuffer.append("])");

		// append project id
		deleteStringBuffer.append(" intersect (/WPCP_CMITEMTYPE");
		deleteStringBuffer.append("[@WPCPPROJECTID=\"");
		deleteStringBuffer.append(context.getProjectId());
		deleteStringBuffer.append("\"])" + " intersect ");
	
		
		deleteStringBuffer.append("(/");
		deleteStringBuffer.append("WPCP_CMITEMTYPE");
		deleteStringBuffer.append("[@WPCPWORKSPACE=\"");
		deleteStringBuffer.append(workspaceName);
		deleteStringBuffer.append("\"])"); 
		
		// optional 'path' column
		if (Cmcontent.supportsPathColumn(resource)) {
	        deleteStringBuffer.append(" intersect (/");
			deleteStringBuffer.append("WPCP_CMITEMTYPE");
			deleteStringBuffer.append("[@WPCPPATH=\"");
			deleteStringBuffer.append(escapeQueryLiteral(Cmcontent.getPath(resource)));
			deleteStringBuffer.append("\"])"); 
		}
			
		
		String deleteString = deleteStringBuffer.toString();
		trace("deleteRow","query string = "+deleteString);          
		
		try{
			conn = this.getCMConnection(context);
			resultBean = (com.ibm.mm.beans.CMBSearchResults) findItems(deleteString, conn);
			conn.getDataManagement();
			trace("deleteRow","There were "+resultBean.getCount()+" items found.");
			
			WPCPMetadata.getWPCPMetadataFromResource(resource);
			
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			// Every matching item is deleted, so zero matches do nothing and duplicate matches are
			// all removed.
			for ( int i=0; i< resultBean.getCount(); i++) {
				CMBItem item = resultBean.getItem(i);
				mdam.delete(resource, context, conn, item);
			}
		 }	
		 catch (Exception exc)
		{
            // The exception is rethrown unchanged. The finally block still disconnects the
            // connection on both success and failure.
            throw exc;
         } 
         finally {
            if (conn != null) {
                CMdisconnect(conn, context);
                conn = null;
            }
        }		
	
	}
}
