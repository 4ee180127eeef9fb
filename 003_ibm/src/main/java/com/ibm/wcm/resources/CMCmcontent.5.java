package com.ibm.wcm.resources;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKComponentTypeIndexDefICM;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.wcm.GlobalSettings;
import java.util.ArrayList;

public class CMCmcontent implements ICMCmcontent {

    public static boolean checkIfDefaultsAlreadyCreated()
        throws Exception {

        DKDatastoreICM      dsICM = null;
        DKDatastoreDefICM   dsDefICM = null;
        boolean             retVal = false;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            dsDefICM = (DKDatastoreDefICM)dsICM.datastoreDef();
            trace("checkIfDefaultsAlreadyCreated",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            DKAttrDefICM attr = (DKAttrDefICM) dsDefICM.retrieveAttr("WCP_DEFAULTS_CR");

            // The presence of the WCP_DEFAULTS_CR attribute alone is the marker; its value is
            // never read, only whether the datastore returns a definition for it.
            if (attr != null) {
            	retVal = true;
            }
        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
        } finally {
            // The connection is released on every path; if the constructor itself threw, dsICM is
            // still null and nothing is disconnected.
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }

        return(retVal);
    }

    public static void markDefaultsAlreadyCreated()
        throws Exception {

        DKDatastoreICM      dsICM = null;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            trace("markDefaultsAlreadyCreated",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            // The marker is created through createCMAttr, so marking twice is benign because its
            // "already exists" error is swallowed.
            createCMAttr(dsICM, "WCP_DEFAULTS_CR", "Indicates WCP Defaults Created",
                (short) 2, 1, 0);
        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
            // Unlike the check, marking rethrows after tracing so the caller knows the marker was
            // not stored.
            throw dexc;
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
            throw exc;
        } finally {
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }
    }

    /**
     * Defines the fixed set of WPCP attributes and the two reference attribute groups in one
     * connection. Each createCMAttr call skips attributes that already exist, so the method can be
     * rerun, but any other error stops it partway and leaves earlier attributes defined.
     */
    public static void createDefaultCMAttrs()
        throws Exception {

        DKDatastoreICM      dsICM = null;

        try {
            dsICM = new DKDatastoreICM();
            dsICM.connect(GlobalSettings.contentMgrServer,
                          GlobalSettings.contentMgrUserid,
                          GlobalSettings.contentMgrPassword, "");

            trace("createDefaultCMAttrs",
                  "Connected to datastore (Database '" + dsICM.datastoreName() +
                  "', UserName '" + dsICM.userName() + "').");

            // Arguments after the description are the type code, size and scale; for example type
            // 1 with size 255 for WPCPPATH, and size 0 for the type 9 attributes so no size is set
            // on them.
            createCMAttr(dsICM, "WPCPCACHEABLE", "WPCPCACHEABLE",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPDELETED", "WPCPDELETED",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPLASTMODIFY", "WPCPLASTMODIFY",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPPATH", "WPCPPATH",
                (short) 1, 255, 0);
            createCMAttr(dsICM, "WPCPPROJECTID", "WPCPPROJECTID",
                (short) 1, 32, 0);
            createCMAttr(dsICM, "WPCPPUBLISHABLE", "WPCPPUBLISHABLE",
                (short) 2, 1, 0);
            createCMAttr(dsICM, "WPCPVERSIONID", "WPCPVERSIONID",
                (short) 1, 255, 0);
            createCMAttr(dsICM, "WPCPWORKSPACE", "WPCPWORKSPACE",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPEXPIRATION", "WPCPEXPIRATION",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPACTIVATION", "WPCPACTIVATION",
                (short) 9, 0, 0);
            createCMAttr(dsICM, "WPCPCREATIONDT", "WPCPCREATIONDT",
                (short) 9, 0, 0);

            createCMAttr(dsICM, "WPCPDESCRIPT", "WPCPDESCRIPT",
                (short) 1, 500, 0);
            createCMAttr(dsICM, "WPCPGUID", "WPCPGUID",
                (short) 1, 64, 0);
            createCMAttr(dsICM, "WPCPKEYWORDS", "WPCPKEYWORDS",
                (short) 1, 512, 0);
            createCMAttr(dsICM, "WPCPLANGUAGE", "WPCPLANGUAGE",
                (short) 1, 32, 0);
            createCMAttr(dsICM, "WPCPRESOURCECOL", "WPCPRESOURCECOL",
                (short) 1, 129, 0);
            createCMAttr(dsICM, "WPCPTITLE", "WPCPTITLE",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPTYPE", "WPCPTYPE",
                (short) 1, 64, 0);
            createCMAttr(dsICM, "WPCPMODIFIER", "WPCPMODIFIER",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPCREATOR", "WPCPCREATOR",
                (short) 1, 128, 0);
            createCMAttr(dsICM, "WPCPCFGFLD1", "WPCPCFGFLD1",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD2", "WPCPCFGFLD2",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD3", "WPCPCFGFLD3",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD4", "WPCPCFGFLD4",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD5", "WPCPCFGFLD5",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD6", "WPCPCFGFLD6",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD7", "WPCPCFGFLD7",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD8", "WPCPCFGFLD8",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD9", "WPCPCFGFLD9",
                (short) 1, 100, 0);
            createCMAttr(dsICM, "WPCPCFGFLD10", "WPCPCFGFLD10",
                (short) 1, 100, 0);

            // attribute groups
            createCMRefAttrGroupV5(dsICM, "parentitem", "parentitem");
            createCMRefAttrGroupV5(dsICM, "tmpuserattritem", "tmpuserattritem");

        } catch (DKException dexc) {
            trace("createDefaultCMAttrs",
                  "name=" + dexc.name());
            throw dexc;
        } catch (Exception exc) {
            trace("createDefaultCMAttrs", exc.getMessage());
            throw exc;
        } finally {
            if (dsICM != null) {
                dsICM.disconnect();
                dsICM.destroy();
            }
        }
    }

    /**
     * Defines one datastore-level attribute. A size of 0 means no size is set, and a scale is
     * applied only for type codes 12 and 6 and only when it is positive.
     */
    public static void createCMAttr(DKDatastoreICM dsICM,
               String name, String description, short type, int size, int scale)
        throws DKException, Exception {

        try {
            DKAttrDefICM attr = new DKAttrDefICM(dsICM);
            attr.setName(name);
            attr.setDescription(description);
            attr.setType(type);

            if (size != 0) {
                attr.setSize(size);
            }

            // For any other type code the scale argument is ignored even when it is nonzero.
            if (type == 12 ||
                type == 6) {
                if (scale > 0) {
                	attr.setScale(scale);
                }
            }

            trace("createCMAttr",
                  "Defining Attribute '" + name + "' of type '" + type + "' with size '" + size + "'.");
            attr.add();
        } catch (DKException dexc) {
            // error code 7027: the attribute is already defined
            if (dexc.errorCode() != 7027){
                trace("createCMAttr", dexc.getMessage());
                trace("createCMAttr", "errorCode=" + dexc.errorCode());
                trace("createCMAttr", "exceptionId=" + dexc.exceptionId());
                trace("createCMAttr", "name=" + dexc.name());

                throw dexc;
            } else {
                trace("createCMAttr", "Benign error, '" + name + "' already exists");
            }
        }
    }

    /**
     * Attaches the datastore-wide definition of attrName to itemType, replacing any copy the item
     * type already holds. Changes stay on the item type object until the caller saves it.
     */
    public static void addOrUpdateAttrInItemType(DKDatastoreDefICM dsDefICM,
			   	               DKItemTypeDefICM itemType, String attrName)
        throws DKException, Exception {

        DKAttrDefICM attr = null;
        DKAttrDefICM existingAttr = null;

		trace("addOrUpdateAttrInItemType", "before retrieve");
		attr = (DKAttrDefICM) dsDefICM.retrieveAttr(attrName);

		try {
            trace("addOrUpdateAttrInItemType", "attrName=" + attrName);
			// A lookup that throws is treated the same as a missing attribute, so the attribute is
			// then added rather than replaced.
			existingAttr = (DKAttrDefICM) itemType.getAttr(attrName);
		} catch (Exception execpt) {
            existingAttr = null;
		}

		if (existingAttr == null) {
			trace("addOrUpdateAttrInItemType",
			    "Add new attribute definition '" + attrName + "'");
            itemType.addAttr(attr);
		} else {
            trace("addOrUpdateAttrInItemType",
                "Deleting and re-adding attribute definition '" + attrName + "'");
            // An existing attribute is removed before the fresh definition is added, so the item
            // type never ends up holding it twice.
            itemType.removeAttr(attrName);
            itemType.addAttr(attr);
        }
    }

    /**
     * Builds a unique index on itemTypeName over the named columns, in list order. Every column
     * must already be an attribute of the item type.
     */
    public static void createCMDatabaseIndex(DKDatastoreICM dsICM, String indexName,
                          String itemTypeName, ArrayList columns)
        throws DKException, Exception {

        trace("createCMDatabaseIndex", "Entering");
        DKDatastoreDefICM dsDefICM = (DKDatastoreDefICM) dsICM.datastoreDef();

        DKComponentTypeIndexDefICM index = new DKComponentTypeIndexDefICM(dsICM);
		if (index != null) trace("createCMDatabaseIndex", "created index definition object");

        DKItemTypeDefICM itemType = (DKItemTypeDefICM)dsDefICM.retrieveEntity(itemTypeName);
		if (itemType != null) {
			trace("createCMDatabaseIndex", "found item type to create index on");
			index.setComponentType(itemType);
			index.setName(indexName);
			// Because the index is unique, adding it can fail if existing rows already repeat the
			// combined column values.
			index.setUnique(true);

			DKAttrDefICM attr = null;
			for (int i = 0; i < columns.size(); i++) {
                attr = null;
    			attr = (DKAttrDefICM)itemType.getAttr((String)columns.get(i));
                // A single unknown column abandons the whole index without adding it; the method
                // returns normally and only a trace records why.
                if (attr == null) {
                    trace("createCMDatabaseIndex", "could not find attr: " + (String)columns.get(i));
                    return;
                }

                trace("createCMDatabaseIndex", "found attr: " + (String)columns.get(i));
      	        index.addAttr(attr);
			}

			index.add();
		    trace("createCMDatabaseIndex", "index created on " + itemTypeName);
		    return;
		}
    	// A missing item type is likewise reported only by trace, so callers cannot tell from the
    	// return whether the index exists.
    	trace("createCMDatabaseIndex", "couldn't get item type to create index on");
        return;
    }

	 public static void createUniqueAuthoringIndex(DKDatastoreICM dsICM, String indexName,
	 		               String itemTypeName, String primaryKey, boolean addPath)
	 	 throws DKException, Exception {
	 }
}
