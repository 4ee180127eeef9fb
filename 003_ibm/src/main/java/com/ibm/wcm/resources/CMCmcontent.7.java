package com.ibm.wcm.resources;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;
import com.ibm.mm.sdk.common.dkCollection;
import com.ibm.mm.sdk.common.dkIterator;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.audit.AuditUtil;
import com.ibm.wcm.audit.ChangeHistoryAuditEvent;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IStringBuilder;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.callbacks.CmQueryCallback;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class CMCmcontent implements ICMCmcontent {

	public static String PIDATTRIBUTE = "CMPID";

	/**
	 * Creates a temp item type definition copied from another item type.
	 * 
	 * @param dsICM the datastore's ICM datastore object
	 * @param dsDefICM the datastore's ICM datastore definition
	 */
	public void createTempItemTypeDef(DKDatastoreICM dsICM, DKDatastoreDefICM dsDefICM, String fromItemTypeName, String toItemTypeName) throws Exception {

		DKItemTypeRelationDefICM rel;

		try {

			DKItemTypeDefICM fromItemTypeDef = (DKItemTypeDefICM) dsDefICM.retrieveEntity(fromItemTypeName);
			DKItemTypeDefICM toItemTypeDef = new DKItemTypeDefICM(dsICM);
			DKAttrDefICM attr;
			DKComponentTypeDefICM fromSubEntity;
			DKComponentTypeDefICM toSubEntity;
			String fromEntityName;
			String toEntityName;

			toItemTypeDef.setName(toItemTypeName);
			toItemTypeDef.setDescription(toItemTypeName);
			toItemTypeDef.setClassification(fromItemTypeDef.getClassification());
			toItemTypeDef.setVersionControl(fromItemTypeDef.getVersionControl());

			// make a copy of the ItemTypeDef minus the subentities
			dkCollection c = fromItemTypeDef.listAttrs();
			dkIterator i = c.createIterator();
			while (i.more()) {
				attr = (DKAttrDefICM) i.next();
				trace("createTempItemTypeDef", "adding " + attr.getName());
				toItemTypeDef.addAttr(attr);
			}
			// The collection and iterator are reused for the subentity pass; the inner attribute
			// loop below overwrites them again, so the outer loop continues on the last
			// subentity's attribute iterator, which is already exhausted.
			c=null;
			i=null;
			// copy each subentity
			c = fromItemTypeDef.listSubEntities();
			i = c.createIterator();
			while (i.more()) {
				fromSubEntity = (DKComponentTypeDefICM) i.next();
				toSubEntity = new DKComponentTypeDefICM(dsICM);
				fromEntityName = fromSubEntity.getName();
				// Each copied child component keeps the source name minus its last character, plus
				// "1", so "ABC0" becomes "ABC1"; an empty name would throw here.
				toEntityName = fromEntityName.substring(0, fromEntityName.length() - 1) + "1";
				toSubEntity.setName(toEntityName);
				try {
					// A failure to set the description is only traced, so the subentity is still
					// added without it.
					toSubEntity.setDescription(fromSubEntity.getName());
				} catch (Exception dspe) {
					trace("createTempItemTypeDef", "dsp error on setDisplayName");
					dspe.printStackTrace();
				}
				trace("createTempItemTypeDef", "adding subentity:" + fromSubEntity.getName());
				toItemTypeDef.addSubEntity(toSubEntity);
				// copy each attribute of the subentity
				c = fromSubEntity.listAttrs();
				i = c.createIterator();
				while (i.more()) {
					attr = (DKAttrDefICM) i.next();
					trace("createTempItemTypeDef", "adding " + attr.getName());
					toSubEntity.addAttr(attr);
				}
			}

			// The new item type has to be added to the datastore before its int id exists, and the
			// relations below need that id as their source.
			toItemTypeDef.add();

			int toItemTypeId = toItemTypeDef.getIntId();
			System.out.println("toItemTypeDef.getIntId()=" + toItemTypeDef.getIntId());
			c = fromItemTypeDef.retrieveItemTypeRelations();
			i = c.createIterator();
			while (i.more()) {
				rel = (DKItemTypeRelationDefICM) i.next();
				System.out.println("relation id: " + rel.getSourceItemTypeID());
				// Each relation read from the source type is re-pointed at the new type by name
				// and id before being attached, then saved by update().
				rel.setSourceItemTypeName(toItemTypeName);
				rel.setSourceItemTypeID(toItemTypeId);
				toItemTypeDef.addItemTypeRelation(rel);
			}
			toItemTypeDef.update();

		} catch (Exception e) {
			throw (e);
		}
	}
	
	
	
	/**
	 * Checks if a passed attribute is defined in the generated Item Type definition
	 * 
	 * 
	 * @param attrName the attribute name
	 * @param itemTypeName the item type name
	 * @param cmconn the CM connection
	 */
	public static boolean isAttributeInCMItemType(String attrName, String itemTypeName, CMBConnection cmconn) throws Exception {
		try {
			CMBSchemaManagement schemaManagement = cmconn.getSchemaManagement();
			CMBEntity entityBean = schemaManagement.getEntity(itemTypeName);
			String[] itemTypeAttrNames = entityBean.getAttributeNames();
			for (int i = 0; i < itemTypeAttrNames.length; i++) {
				if (attrName.equals(itemTypeAttrNames[i].trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			throw (e);
		}
		return false;
	}
	
	
	/**
	 * Traverses the predicate base using recursion to return conditions.
	 * 
	 * @param predicate base the predicate base we are traversing
	 * @param vector of predicate conditions
	 */
	public static Vector getConditions(PredicateBase pb, Vector conditions) {
		Condition c;
		Predicate p;
		// Conditions are leaves and are collected in depth-first order; predicates only recurse
		// into their children. Anything else is ignored.
		if (pb instanceof ICondition) {
			c = (Condition) pb;
			conditions.addElement((Condition) pb);

		} else if (pb instanceof IPredicate) {
			p = (Predicate) pb;
			PredicateBase[] pbs = p.getPredicateBases();
			for (int i = 0; i < pbs.length; i++) {
				getConditions(pbs[i], conditions);
			}
			return conditions;
		}
		return conditions;
	}


	public static Vector getPredicateOperators(PredicateBase pb, Vector predicateOperators) {
		Condition c;
		Predicate p;
		if (pb instanceof ICondition) {
			c = (Condition) pb;

		} else if (pb instanceof IPredicate) {
			p = (Predicate) pb;
			PredicateBase[] pbs = p.getPredicateBases();
			for (int i = 0; i < pbs.length; i++) {
				// One operator is recorded between each pair of sibling branches, so n branches
				// give n-1 copies of that predicate's operator, in the same left-to-right order as
				// getConditions yields conditions.
				if (i > 0) {
					predicateOperators.addElement(p.getOperator());
				}
				getPredicateOperators(pbs[i], predicateOperators);
			}
			return predicateOperators;
		}
		return predicateOperators;
	}
	
	
	/**
	 * Gets the item type description from the entity name 
	 * 
	 * @param entityName the item type entity name
	 * @return Returns item type description
	 */	
	
	public static String getDescriptionFromEntityName(String entityName) throws Exception {
		
		DKDatastoreICM dsICM = null;
		try {
			dsICM = new DKDatastoreICM();
			dsICM.connect(GlobalSettings.contentMgrServer,
					GlobalSettings.contentMgrUserid,
					GlobalSettings.contentMgrPassword,
					"");
			DKDatastoreDefICM dsDefICM = (DKDatastoreDefICM)dsICM.datastoreDef();
			DKComponentTypeDefICM compType = dsDefICM.retrieveComponentType(entityName);
			trace("getDescriptionFromEntityName", "description=" + compType.getDescription());
			return compType.getDescription();
		} catch (DKException dexc) {
			trace("getDescriptionFromEntityName", "name=" + dexc.name());
			dexc.printStackTrace();
			throw dexc;
		} catch (Exception exc) {
			trace("getDescriptionFromEntityName", exc.getMessage());
			exc.printStackTrace();
			throw exc;
		} finally {
			if (dsICM != null) {
				dsICM.disconnect();
				dsICM.destroy();
			}
		}
		
	}
	
	
	
	/**
	 * Prepares the query string for the conditions of a predicate base
	 * 
	 * @param cmqc the query callback
	 * @param cmbConn the CM connections
	 * @param mpb the query base predicate
	 * @param resourceItemTypeName the item type entity name
 	 * @return the query String
	 */	
		
		
	public static String preparePredicateBaseQueryString(CmQueryCallback cmqc, CMBConnection cmbConn, PredicateBase mpb, String resourceItemTypeName) throws Exception {
		Condition c;
		Operator operator;
		String queryString = new String();
		PredicateBase predicateBase;

		try {
			predicateBase = (PredicateBase) mpb;
			Vector v = new Vector();
			Vector conditions = getConditions(mpb, v);
			v = new Vector();
			Vector predicateOperators = getPredicateOperators(predicateBase, v);
			if (conditions != null) {
				queryString += " INTERSECT /WPCP_CMITEMTYPE[";
				Enumeration e = conditions.elements();
				Enumeration predOps = predicateOperators.elements();
				int numConditions = 0;
				while (e.hasMoreElements()) {
					c = (Condition) e.nextElement();
					// for all conditions other than the first one, we have to process the operator
					if (numConditions++ > 0) {
						operator = null;
						if (predOps.hasMoreElements()) {
							operator = (Operator) predOps.nextElement();
							queryString += " " + operator.buildString(cmqc) + " ";
						}
					}

					String attrName = null;
					ILeftOperand lo = c.getLeftOperand();
					if (lo instanceof IAttribute) {
						// The attribute string built by the callback starts with one leading
						// character that is dropped to get the bare name, e.g. "@TITLE" gives
						// "TITLE".
						attrName = ((IStringBuilder) lo).buildString(cmqc).substring(1);
					} else if (lo instanceof IFunction) {
						IFunctionElement felements[] = ((IFunction) lo).getFunctionElements();
						// When a function holds several attributes, the last one wins.
						for (int f = 0; f < felements.length; f++) {
							if (felements[f] instanceof IAttribute) {
								attrName = ((IStringBuilder) felements[f]).buildString(cmqc).substring(1);
							}
						}
					} else
						attrName = ((IStringBuilder) lo).buildString(cmqc);
					// Attributes of the metadata item type are queried directly; any other
					// attribute is matched either on the parent resource item or on the temp
					// user-attribute child item.
					if (isAttributeInCMItemType(attrName, "WPCP_CMITEMTYPE", cmbConn))
						queryString += c.buildString(cmqc);
					else {
						queryString += "(@parentitem=>" + resourceItemTypeName + "[" + c.buildString(cmqc) + "]";
						String tmpUserItemTypeName = calculateTempItemTypeName(resourceItemTypeName);
						queryString += " OR ./TEMPCHILD[@tmpuserattritem=>" + tmpUserItemTypeName + "[" + c.buildString(cmqc) + "]])";
					}

				}
				// A non-null conditions vector is always returned by getConditions, so the null
				// return below is reached only through a path that never occurs with the shown
				// code.
				queryString += "]";
				return queryString;
			}
		} catch (Exception e) {
			throw e;
		}
		return null;
	}
	
	/**
	 * Adds filtering logic to search queries
	 * 
 	 * @param strBuffer the query String
	 */	
	
	public StringBuffer mungeQuery(StringBuffer strBuffer) {
		Date date = new Date();
		Long currentTime = Cmcontent.getCurrentTime();
		String currentTimeStamp = getTimeStringForCMMod(currentTime);
		// Both filters hide soft-deleted rows and rows whose expiration timestamp is not later
		// than now.
		strBuffer.append(" INTERSECT /WPCP_CMITEMTYPE[@WPCPDELETED != \"Y\"]");
		strBuffer.append(" INTERSECT /WPCP_CMITEMTYPE[@WPCPEXPIRATION > \"" + currentTimeStamp + "\"]");
		return strBuffer;
	}
	
	
	/**
	 * Converts and array to a vector
	 * 
 	 * @param array[] the array
 	 * @return Vector 
	 */	
	
	public static Vector arrayToVector(Object[] array) {
		Vector v = new Vector();
		if (array != null) {
			for (int i=0; i<array.length; i++) {
				v.addElement((Object) array[i]);
			}
		}
		else {
			return v;
		}
		return v;
	}	
	
	
	/**
	 * Adds a resource to Content Manager
	 * 
	 * @param cmconn the Content Manager connection
	 * @param ColumnTableMap list of the item type attributes
	 * @param resourceItem the top level item type
	 * @param resource the resource object
	 * @param rescontext the resource context object
	 *
	 */

	public void performAdd(CMBConnection cmconn, Object[][] ColumnTableMap, CMBItem resourceItem, Resource resource, ResourceContext rescontext) throws com.ibm.mm.beans.CMBException, AddResourceException {
		Cmcontext context = (Cmcontext) rescontext;
		ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, resource.getClass().getName(), loader);
		boolean bypassFlag = false;

		// bypass access control for the duplicate lookup
		if (context.get("WCP.BYPASSACCESSCONTROL") == null) {
			context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
			bypassFlag = true;
		}

		// look for an existing resource with the same id
		Resource dup = null;
		if (resource instanceof Path) {
			Path path = (Path) resource;
			PathManager pathManager = new PathManager();
			// Paths are looked up by id within their resource collection, because a path id is
			// looked up per collection rather than on its own.
			dup = pathManager.findById(((PathGen) path).getId(), ((PathGen) path).getRESOURCECOLLECTION(), context);
		} else {
			dup = manager.findById(resource.getId(), context);
		}
		// set back the default access control flag
		if (bypassFlag) {
			context.remove("WCP.BYPASSACCESSCONTROL");
		}

		// if the row is in another workspace, we also need to capture the GUID
		String otherWorkspace = null;

		/*
		 * first we'll check for a duplicate - if there is one we keep its GUID
		 * and remove a deleted duplicate from the current workspace
		 */

		try {
			otherWorkspace = doesRowExistElsewhere(ColumnTableMap, resource, context);
			trace("performAdd", "inOtherWorkspace: " + otherWorkspace);

			// A duplicate found in this workspace or another one keeps its GUID, so the new
			// resource shares identity with the existing one.
			if (dup != null || otherWorkspace != null) {
				boolean inCurrentWorkspace = doesRowExist(ColumnTableMap, resource, Cmcontent.getWorkspace(context), context);
				trace("performAdd", "inCurrentWorkspace" + inCurrentWorkspace);

				// if there is a dup we need to get the guid
				String guidToPreserve = null;

				if (dup != null) {
					WPCPMetadata dupeMetadata = WPCPMetadata.getWPCPMetadataFromResource(dup);
					guidToPreserve = dupeMetadata.getWPCPGuid();
					trace("performAdd","dup found with findById: guid = " + guidToPreserve);
				} else {
					// not in current workspace so we must get the GUID from the other workspace
					WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
					// Reached only when no dup was found, so otherWorkspace is non-null here.
					WPCPMetadata otherMetadata = mdam.getResourceInOtherWs(ColumnTableMap, resource, otherWorkspace, context);
					guidToPreserve = otherMetadata.getWPCPGuid();
					trace("performAdd","dup found with in other workspace by metadata: guid = " + guidToPreserve);
				}
				// set the guid of the incoming resource
				WPCPMetadata newMetadata = WPCPMetadata.getWPCPMetadataFromResource(resource);
				newMetadata.setGuid(new WPCPGuid(guidToPreserve));

				// if the duplicate is deleted and in the current workspace we'll permanently delete it
				if (WPCPMetadata.isResourceDeleted(dup)) {
					if (inCurrentWorkspace) {
						trace("performAdd", "removing duplicate non-path resource in workspace");
						// The hard-delete key turns this delete into a permanent removal and is
						// cleared right after so later deletes in the same context stay soft.
						context.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
						manager.delete(dup, context);
						context.remove(Cmcontent.HARD_DELETE_KEY);
					} else {
						// if the deleted resource is in the base workspace that's how we'll keep it
						trace("performAdd", "leaving deleted resource in base - just adding");
					}
				}
			} else {
				trace("performAdd", "no duplicate resource found");
			}
		} catch (DeleteResourceException dre) {
			dre.printStackTrace();
			throw new com.ibm.mm.beans.CMBException(dre.getMessage());
		} catch (com.ibm.mm.beans.CMBException qex) {
			qex.printStackTrace();
			throw new com.ibm.mm.beans.CMBException(qex.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		trace("performAdd", "duplicate check complete");

		// Store the resource in the metadata item type
		CMBSchemaManagement schemaManagement = cmconn.getSchemaManagement();

		try {

			WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			WPCPMetadataAuthoringManagerCM mdam = new WPCPMetadataAuthoringManagerCM();
			RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
			reqcontext.setResourceContext(context);
			// In the base workspace the resource item goes in the first item slot; in any other
			// workspace it goes in the second.
			if (context.currentWorkspace().getNAME().equals("base")) {
				mdam.add(md, resource, reqcontext, cmconn, schemaManagement, resourceItem, null);
			} else {
				mdam.add(md, resource, reqcontext, cmconn, schemaManagement, null, resourceItem);
			}
			// Store a copy of the PID in the resource
			String pidString = resourceItem.getPidString();
			if (pidString != null) {
				resource.put(PIDATTRIBUTE, pidString);
			}
		} catch (AddResourceException e) {
			throw new com.ibm.mm.beans.CMBException(e.getMessage());
		} catch (DuplicateResourceException de) {
			throw new com.ibm.mm.beans.CMBException(de.getMessage());
		}

		/* pin the object in either of the following scenarios:
		 * 1. it's the first time this resource has entered the system - so we couldn't find it anywhere
		 * 2. it does exist, but this is the base workspace
		 */

		try {
			boolean inBaseWorkspace = doesRowExist(ColumnTableMap, resource, context.getBaseWorkspaceName(), context);
			boolean isBaseWorkspace = Cmcontent.isThisBaseWorkspace(context);
			// The resource is registered in the access control hierarchy only when it exists in no
			// other workspace and either is new to base or is being added in base itself.
			if (otherWorkspace == null && (!inBaseWorkspace || (inBaseWorkspace && isBaseWorkspace))) {
				trace("performAdd", "calling pac.add with guid" + Cmcontent.getParentGUID(resource, context).toString());
				UserManager.getAccessControlHierarchy().add(Cmcontent.getParentGUID(resource, context), resource, context);
			}
		} catch (Exception athe) {
			athe.printStackTrace();
			throw new AddResourceException(athe.getMessage());
		}

		// audit if necessary
		if (AuditUtil.getInstance().auditing(AuditUtil.RESOURCECREATE)|| AuditUtil.getInstance().auditing(AuditUtil.RESOURCEEDIT) || AuditUtil.getInstance().auditing(AuditUtil.RESOURCELOCK)) {
			String resourcePromote = (String) context.get(AuditUtil.RESOURCEPROMOTE);
			// skip the audit while the resource is being promoted
			if ( resourcePromote == null || !resourcePromote.equals(Boolean.TRUE.toString()) ) {
				ChangeHistoryAuditEvent chae = new ChangeHistoryAuditEvent(context);
				String resourceLock = (String) context.get("auditResourceLock");
				String resourceCreate = (String) context.get("resourceCreate");
				if (resourceLock != null && resourceLock.equals(Boolean.TRUE.toString())) {
					chae.setAction(AuditUtil.RESOURCELOCK, AuditUtil.STATUSSUCCESS);
				} else if (resourceCreate != null && resourceCreate.equals(Boolean.TRUE.toString())) {
					chae.setAction(AuditUtil.RESOURCECREATE, AuditUtil.STATUSSUCCESS);
				} else {
					chae.setAction(AuditUtil.RESOURCEEDIT, AuditUtil.STATUSSUCCESS);
				}
				chae.putResource(resource);
				LogManager.getInstance().processEvent(chae);
			}
		}
	}
	
	
}
