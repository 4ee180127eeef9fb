package com.ibm.wcm.resources;
import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeDefICM;
import com.ibm.mm.sdk.common.DKConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKDatastoreAdminICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeDefICM;
import com.ibm.mm.sdk.common.DKMimeTypeMgmtICM;
import com.ibm.mm.sdk.common.DKRMConfigurationMgmtICM;
import com.ibm.mm.sdk.common.DKResourceMgrDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.wcm.GlobalSettings;

/**
 * Creates the default content-manager schema: three mime types, several item types with their
 * attributes and child components, and one temp item type for each of the item types created here.
 */
public class CMCmcontent implements ICMCmcontent {

	/**
	 * Creates default WCP tables in the content manager database
	 */
	public static void createDefaultCMItemTypes() throws Exception {
		DKDatastoreICM dsICM = null;
		DKDatastoreDefICM dsDefICM = null;

		// check if we have already created default WCP items before,
		// since we don't want to do it again
		boolean isAlreadyCreated = checkIfDefaultsAlreadyCreated();
		// Returning here happens before any connection is opened, so a finished setup costs only
		// the flag check.
		if (isAlreadyCreated) {
			return;
		}

		try {
			// This runs before the connection below is opened, so it does not use dsICM.
			createDefaultCMAttrs();
			dsICM = new DKDatastoreICM();
			dsICM.connect(GlobalSettings.contentMgrServer,
					GlobalSettings.contentMgrUserid,
					GlobalSettings.contentMgrPassword, "");
			trace("createDefaultCMItemTypes",
					"Connected to datastore (Database '" + dsICM.datastoreName()
							+ "', UserName '" + dsICM.userName() + "').");

			// This definition object is used to look up attributes and entity IDs for the first
			// item types. It is replaced before each temp item type lookup further down.
			dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();

			DKItemTypeDefICM itemType = null;

			// MimeType: WPCPUNKNOWN

			DKMimeTypeDefICM mimeType;
			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("WPCPUNKNOWN");
			mimeType.setMimeType("content/unknown");
			mimeType.setDisplayName("WPCPUNKNOWN");
			mimeType.setMimeTypeFlag(0);

			DKMimeTypeMgmtICM dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			// A failure to add a mime type is only traced and never stops the setup. On a rerun,
			// where the mime type already exists, the method still goes on to the item types.
			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// MimeType: WPCPXML

			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("WPCPXML");
			mimeType.setMimeType("application/xml");
			mimeType.setSuffixes("xml");
			mimeType.setDisplayName("WPCPXML");
			mimeType.setMimeTypeFlag(0);

			dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// MimeType: ZIP

			mimeType = new DKMimeTypeDefICM();
			mimeType.setName("ZIP");
			mimeType.setMimeType("application/zip");
			mimeType.setSuffixes("zip");
			mimeType.setDisplayName("ZIP");
			mimeType.setMimeTypeFlag(0);

			dsMTMICM = new DKMimeTypeMgmtICM(dsICM);

			try {
				dsMTMICM.add(mimeType);
			} catch (DKException mimeExc) {
				trace("createDefaultCMItemTypes", "mimetype exception is "
						+ "errorcode: " + mimeExc.errorCode());
				trace("createDefaultCMItemTypes", "exception text is: "
						+ mimeExc.getMessage());
			}

			// WCPFILERESOURCE

			createCMAttr(dsICM, "WCPURI", "WCPURI", (short) 1, 255, 0);

			createCMAttr(dsICM, "WPCPMIMETYPE", "WPCPMIMETYPE", (short) 1, 255,
					0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPFILERESOURCE");
			itemType.setDescription("WCPFILERESOURCE");
			itemType.setClassification((short) 2);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			DKAttrDefICM attr;

			// The attributes are only collected in memory here. Nothing is written until
			// itemType.add() succeeds.
			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPURI");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WPCPMIMETYPE");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPFILERESOURCE added successfully.");

				// The relation to ICMBASE and the default resource manager are set only when the
				// item type was newly added. If add() fails with 7914, this whole block is
				// skipped, so a rerun never creates a second relation for an existing type.
				DKItemTypeRelationDefICM itemTypeRel = new DKItemTypeRelationDefICM(
						dsICM);
				itemTypeRel.setSourceItemTypeID(dsDefICM
						.getEntityIdByName("WCPFILERESOURCE"));
				itemTypeRel.setTargetItemTypeID(dsDefICM
						.getEntityIdByName("ICMBASE"));
				itemTypeRel.setDefaultACLCode(1);
				itemTypeRel.setVersionControl((short) 2);
				trace("createDefaultCMItemTypes",
						"Setting default RM for ItemType 'WCPFILERESOURCE'");

				// Get the resource manager.
				DKDatastoreAdminICM dsAdmin = (DKDatastoreAdminICM) dsDefICM
						.datastoreAdmin();
				DKConfigurationMgmtICM cfgMgmt = (DKConfigurationMgmtICM) dsAdmin
						.configurationManagement();
				DKRMConfigurationMgmtICM rmCfg = cfgMgmt.rmConfigurationMgmt();
				DKResourceMgrDefICM rmDef = rmCfg
						.retrieveResourceMgr(GlobalSettings.contentMgrRM);
				trace("createDefaultCMItemTypes", "RM '"
						+ GlobalSettings.contentMgrRM + "' found.");

				// The resource manager named in GlobalSettings.contentMgrRM supplies the RM code
				// stored as the relation's default. An exception from the lookup leaves the item
				// type added but without its relation.
				short rmCode = rmDef.getRMCode();
				itemTypeRel.setDefaultRMCode(rmCode);

				// if the default collection has not been set in this relation,
				// then set it
				if (itemTypeRel.getDefaultCollCode() == 0) {
					itemTypeRel.setDefaultCollCode((short) 1);
				}
				dsDefICM.add(itemTypeRel);
				trace("createDefaultCMItemTypes",
						"ItemType 'WCPFILERESOURCE' now set to default RM Code of '"
								+ rmCode + "'.");
			} catch (DKException dkexc) {
				// error code 7914: an entity with this name already exists
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WCPFILERESOURCE' already exists");
				} else {
					// Any error other than 7914 is rethrown. The outer catch traces it, the
					// finally block closes the connection, and the defaults are not marked as
					// created.
					dkexc.printStackTrace();
					throw dkexc;
				}
			}
			trace("createDefaultCMItemTypes",
					"WCPFILERESOURCE resource manager set.");

			// createTempItemTypeDef is an instance method, so one instance is shared by every temp
			// item type created below.
			CMCmcontent cmcmContent = new CMCmcontent();
			String resourceItemTypeName = calculateTempItemTypeName("WCPFILERESOURCE");
			trace("createDefaultCMItemTypes", "creating "
					+ resourceItemTypeName);

			// A new definition object is built on the same connection before checking for the temp
			// item type. The same object is then passed to createTempItemTypeDef.
			dsDefICM = new DKDatastoreDefICM(dsICM);
			DKItemTypeDefICM tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			// The temp item type is created only when the lookup returns null. This keeps reruns
			// from trying to add it a second time.
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPFILERESOURCE", resourceItemTypeName);
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			trace("createDefaultCMItemTypes", "creating WPCP_CMITEMTYPE");

			// Unlike WCPFILERESOURCE, this type gets its attributes through
			// addOrUpdateAttrInItemType rather than retrieveAttr and addAttr.
			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WPCP_CMITEMTYPE");
			itemType.setDescription("WPCP_CMITEMTYPE");
			itemType.setClassification((short) 2);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCACHEABLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPACTIVATION");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPDELETED");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPLASTMODIFY");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPATH");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPROJECTID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPPUBLISHABLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPVERSIONID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPWORKSPACE");

			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPEXPIRATION");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCREATIONDT");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPDESCRIPT");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPGUID");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPKEYWORDS");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPLANGUAGE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPRESOURCECOL");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPTITLE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPTYPE");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCREATOR");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPMODIFIER");

			// custom config params
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD1");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD2");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD3");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD4");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD5");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD6");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD7");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD8");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD9");
			addOrUpdateAttrInItemType(dsDefICM, itemType, "WPCPCFGFLD10");

			addOrUpdateRefAttrGroupInItemType(dsDefICM, itemType, "parentitem");

			// Create the child component for this table
			DKComponentTypeDefICM compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("TEMPCHILD");
			compType.setDescription("TEMPCHILD");
			compType.setDeleteRule((short) 1);

			addRefAttrGroupInComponent(dsDefICM, compType, "tmpuserattritem");

			// After this call the component belongs to itemType. compType is reused for a new
			// component further down only after this item type has been built.
			itemType.addSubEntity(compType);

			// This follows the same pattern as WCPFILERESOURCE: the relation and default RM are
			// set only on a fresh add, and 7914 is treated as already existing.
			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WPCP_CMITEMTYPE added successfully.");

				// Relate the item type to ICMBASE and set its default
				// resource manager.
				DKItemTypeRelationDefICM itemTypeRel = new DKItemTypeRelationDefICM(
						dsICM);
				itemTypeRel.setSourceItemTypeID(dsDefICM
						.getEntityIdByName("WPCP_CMITEMTYPE"));

				itemTypeRel.setTargetItemTypeID(dsDefICM
						.getEntityIdByName("ICMBASE"));
				itemTypeRel.setDefaultACLCode(1);

				itemTypeRel.setVersionControl((short) 2);
				trace("createDefaultCMItemTypes",
						"Setting default RM for ItemType 'WPCP_CMITEMTYPE'");

				// Get the resource manager.
				DKDatastoreAdminICM dsAdmin = (DKDatastoreAdminICM) dsDefICM
						.datastoreAdmin();
				DKConfigurationMgmtICM cfgMgmt = (DKConfigurationMgmtICM) dsAdmin
						.configurationManagement();
				DKRMConfigurationMgmtICM rmCfg = cfgMgmt.rmConfigurationMgmt();
				DKResourceMgrDefICM rmDef = rmCfg
						.retrieveResourceMgr(GlobalSettings.contentMgrRM);
				trace("createDefaultCMItemTypes", "RM '"
						+ GlobalSettings.contentMgrRM + "' found.");

				short rmCode = rmDef.getRMCode();
				itemTypeRel.setDefaultRMCode(rmCode);

				// if the default collection has not been set in this relation,
				// then set it
				if (itemTypeRel.getDefaultCollCode() == 0) {
					itemTypeRel.setDefaultCollCode((short) 1);
				}
				dsDefICM.add(itemTypeRel);
				trace("createDefaultCMItemTypes",
						"ItemType 'WPCP_CMITEMTYPE' now set to default RM Code of '"
								+ rmCode + "'.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WPCP_CMITEMTYPE' already exists");
				} else {
					// Only this item type traces a specific message before rethrowing. The other
					// failures are reported by the outer catch alone.
					trace("createDefaultCMItemTypes",
							"Error creating WPCP_CMITEMTYPE");
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			// WCPRSSCHNLITEM

			createCMAttr(dsICM, "WCPCITITLE", "Title", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPCIDESCRIPT", "Description", (short) 1, 400,
					0);
			createCMAttr(dsICM, "WCPCILINK", "Link", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPCHANNELTITLE", "Channel Title", (short) 1,
					200, 0);

			createCMAttr(dsICM, "WCPCICONTENT", "Content", (short) 1, 30000, 0);
			createCMAttr(dsICM, "WCPCICATEGORY", "Category", (short) 1, 100, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPRSSCHNLITEM");
			itemType.setDescription("WCP Rss Channel Items");
			// The RSS and campaign item types use classification 0 and get no ICMBASE relation or
			// default RM, unlike the two types above.
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCITITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCIDESCRIPT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCILINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCHANNELTITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCICONTENT");
			itemType.addAttr(attr);

			// Create the child component for this table

			compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("WCPCICATEGORIES");
			compType.setDescription("WCPCICATEGORIES");
			compType.setDeleteRule((short) 1);

			DKAttrDefICM multiattr = (DKAttrDefICM) dsDefICM
					.retrieveAttr("WCPCICATEGORY");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPRSSCHNLITEM added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'WCPRSSCHNLITEM' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("WCPRSSCHNLITEM");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPRSSCHNLITEM", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// WCPRSSCHANNEL

			createCMAttr(dsICM, "WCPRSTITLE", "Title", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPRSDESCRIPT", "Description", (short) 1, 512,
					0);
			createCMAttr(dsICM, "WCPRSLANGUAGE", "Language", (short) 1, 20, 0);
			createCMAttr(dsICM, "WCPRSLINK", "Link", (short) 1, 200, 0);
			createCMAttr(dsICM, "WCPRSCOPYRIGHT", "Copyright", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSDOCS", "Docs", (short) 1, 100, 0);

			createCMAttr(dsICM, "WCPRSIMG_LINK", "Image Link", (short) 1, 200,
					0);
			createCMAttr(dsICM, "WCPRSIMG_TITLE", "Image Title", (short) 1,
					100, 0);
			createCMAttr(dsICM, "WCPRSIMG_URL", "Image URL", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSIMG_DESC", "Image Description",
					(short) 1, 200, 0);
			// Width, height and timestamp are created with type 4 and length 0. String attributes
			// here use type 1 with an explicit length.
			createCMAttr(dsICM, "WCPRSIMG_WIDTH", "Image Width", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSIMG_HEIGHT", "Image Height", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSLASTBLDDAT", "Last Build Date",
					(short) 1, 50, 0);
			createCMAttr(dsICM, "WCPRSMANAGINGED", "Managing Editor",
					(short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSPUBDATE", "Publication Date", (short) 1,
					50, 0);
			createCMAttr(dsICM, "WCPRSRATING", "Rating", (short) 1, 200, 0);

			createCMAttr(dsICM, "WCPRSSKIPDAYS", "Skip Days", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSSKIPHOURS", "Skip Hours", (short) 1, 100,
					0);
			createCMAttr(dsICM, "WCPRSTXT_TITLE", "Text Title", (short) 1, 100,
					0);
			createCMAttr(dsICM, "WCPRSTXT_NAME", "Text Name", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSTXT_DESC", "Text Description", (short) 1,
					100, 0);
			createCMAttr(dsICM, "WCPRSTXT_LINK", "Text Link", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSWEBMASTER", "Webmaster", (short) 1, 100, 0);
			createCMAttr(dsICM, "WCPRSTIMESTAMP", "Timestamp", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPRSXMLCONTENT", "XML Content", (short) 1,
					28000, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("WCPRSSCHANNEL");
			itemType.setDescription("WCP Rss Channels");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSDESCRIPT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLANGUAGE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSCOPYRIGHT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSDOCS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_LINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_TITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_URL");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_DESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_WIDTH");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSIMG_HEIGHT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSLASTBLDDAT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSMANAGINGED");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSPUBDATE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSRATING");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSSKIPDAYS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSSKIPHOURS");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_TITLE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_NAME");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_DESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTXT_LINK");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSWEBMASTER");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSTIMESTAMP");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRSXMLCONTENT");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"WCPRSSCHANNEL added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemType",
							"Benign error, item type 'WCPRSSCHANNEL' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("WCPRSSCHANNEL");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"WCPRSSCHANNEL", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// CTARULES

			createCMAttr(dsICM, "WCPRULECTXTID", "Context ID", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPRULETYPE", "Type", (short) 1, 25, 0);
			createCMAttr(dsICM, "WCPRULEIMPL", "Implementation", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPCONTENTTYPE", "Content Type", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPRULEDESC", "Description", (short) 1, 255, 0);

			// The rule body is the only attribute created with type 19. It has the largest length
			// in this method, 100000.
			createCMAttr(dsICM, "WCPRULEBODY", "Body", (short) 19, 100000, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("CTARULES");
			itemType.setDescription("WCP Rule Resource");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTXTID");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULETYPE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEIMPL");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCONTENTTYPE");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEDESC");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEBODY");
			itemType.addAttr(attr);

			try {
				itemType.add();
				trace("createDefaultCMItemTypes", "CTARULES " + "added "
						+ "successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'CTARULES' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("CTARULES");
			trace("createDefaultCMItemTypes", resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM, "CTARULES",
						resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// CTACAMPAIGNS

			createCMAttr(dsICM, "WCPCPNNAME", "Name", (short) 1, 255, 0);
			// Attributes created with type 4 or type 9 pass 0 as their length.
			createCMAttr(dsICM, "WCPPRIORITY", "Priority", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPCPNSPLIT", "Split", (short) 4, 0, 0);
			createCMAttr(dsICM, "WCPCPNSTART", "Start", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPCPNSTOP", "Stop", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPCPNGOAL", "Goal", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPRULEMAPID", "Map ID", (short) 1, 32, 0);
			// WCPRULECTXTID was already created for CTARULES above. The campaign mappings
			// component reuses it.
			createCMAttr(dsICM, "WCPRULECTXTID", "Context ID", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPSPOTNAME", "Spot Name", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPMAPPINGSTART", "Mapping Start", (short) 9,
					0, 0);
			createCMAttr(dsICM, "WCPMAPPINGSTOP", "Mapping Stop", (short) 9, 0,
					0);
			createCMAttr(dsICM, "WCPMAPPINGSPLIT", "Mapping Split", (short) 4,
					0, 0);

			createCMAttr(dsICM, "WCPRULECTNTTYPE", "Rule Content Type",
					(short) 1, 255, 0);

			createCMAttr(dsICM, "WCPEMLPROMOID", "Email Promotion ID",
					(short) 1, 32, 0);
			createCMAttr(dsICM, "WCPEMLNAME", "Email Name", (short) 1, 255, 0);
			createCMAttr(dsICM, "WCPEMLBODYURL", "Email Body URL", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPRECRULCTXTID", "Rec Rule Context ID",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPADDRESSATTR", "Address Attribute",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPLANGUAGEATTR", "Language Attribute",
					(short) 1, 255, 0);
			createCMAttr(dsICM, "WCPEMLSENDER", "Email Sender", (short) 1, 255,
					0);
			createCMAttr(dsICM, "WCPEMLREPLYTO", "Email Reply-To", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPEMLSUBJECT", "Email Subject", (short) 1,
					255, 0);
			createCMAttr(dsICM, "WCPEMLSTART", "Email Start", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPEMLSTOP", "Email Stop", (short) 9, 0, 0);
			createCMAttr(dsICM, "WCPEMLREPTEVERY", "Email Report Every",
					(short) 4, 0, 0);
			createCMAttr(dsICM, "WCPEMLTIMEUNIT", "Email Time Unit", (short) 2,
					10, 0);
			createCMAttr(dsICM, "WCPEMLGOAL", "Email Goal", (short) 1, 255, 0);

			itemType = new DKItemTypeDefICM(dsICM);
			itemType.setName("CTACAMPAIGNS");
			itemType.setDescription("CTACAMPAIGNS");
			itemType.setClassification((short) 0);
			itemType.setVersionControl((short) 2);
			itemType.setVersioningType((short) 2);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNNAME");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPPRIORITY");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSPLIT");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSTART");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNSTOP");
			itemType.addAttr(attr);

			attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNGOAL");
			itemType.addAttr(attr);

			// Child component holding the rule mappings
			compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("CTARULEMAPPINGS");
			compType.setDescription("CTARULEMAPPINGS");
			// Both child components of CTACAMPAIGNS use delete rule 1, like the other child
			// components in this method.
			compType.setDeleteRule((short) 1);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULEMAPID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPCPNNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTXTID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPSPOTNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSTART");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSTOP");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPMAPPINGSPLIT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRULECTNTTYPE");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			// Child component holding the e-mail promotions
			compType = new DKComponentTypeDefICM(dsICM);
			compType.setName("CTAEMAILPROMOS");
			compType.setDescription("CTAEMAILPROMOS");
			compType.setDeleteRule((short) 1);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLPROMOID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLNAME");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLBODYURL");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPRECRULCTXTID");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPADDRESSATTR");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPLANGUAGEATTR");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSENDER");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLREPLYTO");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSUBJECT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSTART");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLSTOP");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLREPTEVERY");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLTIMEUNIT");
			compType.addAttr(multiattr);

			multiattr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCPEMLGOAL");
			compType.addAttr(multiattr);

			itemType.addSubEntity(compType);

			// If the item type already exists (7914), the two child components built above are not
			// added again.
			try {
				itemType.add();
				trace("createDefaultCMItemTypes",
						"CTACAMPAIGNS added successfully.");
			} catch (DKException dkexc) {
				if (dkexc.errorCode() == 7914) {
					trace(
							"createDefaultCMItemTypes",
							"Benign error, item type 'CTACAMPAIGNS' already exists");
				} else {
					dkexc.printStackTrace();
					throw dkexc;
				}
			}

			resourceItemTypeName = calculateTempItemTypeName("CTACAMPAIGNS");
			trace("createDefaultCMItemTypes", "Creating "
					+ resourceItemTypeName);

			dsDefICM = new DKDatastoreDefICM(dsICM);
			tempItemTypeDef = (DKItemTypeDefICM) dsDefICM
					.retrieveEntity(resourceItemTypeName);
			if (tempItemTypeDef == null) {
				cmcmContent.createTempItemTypeDef(dsICM, dsDefICM,
						"CTACAMPAIGNS", resourceItemTypeName);

				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " added successfully.");
			} else {
				trace("createDefaultCMItemTypes", resourceItemTypeName
						+ " already exists.");
			}

			// The flag is set only after every step above has completed. Any exception skips it,
			// so the next call repeats the whole sequence and relies on the existence checks to
			// get past finished parts.
			markDefaultsAlreadyCreated();
		} catch (DKException dexc) {
			trace("createDefaultCMItemTypes", "name=" + dexc.name());
			throw dexc;
		} catch (Exception exc) {
			trace("createDefaultCMItemTypes", exc.getMessage());
			throw exc;
		} finally {
			// dsICM is non-null as soon as the constructor succeeds. Disconnect and destroy
			// therefore also run when connect itself failed, and on every normal or exceptional
			// exit after that.
			if (dsICM != null) {
				dsICM.disconnect();
				dsICM.destroy();
			}
		}
	}
}
