/*
 * Runs inside the web application as wpsadmin and works in a fixed order. It writes two collection
 * definition files, registers matching user collections in the signed-in project, and adds a
 * "visits" row through each attribute registry. It then reads back every current class info and
 * checks the property names, and last deletes the rows again. The helpers find and names select a
 * class info and turn it into a list of property names for the contains checks.
 */
package com.ibm.websphere.personalization.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.preview.Shopper;
import com.ibm.websphere.personalization.resources.CTAActionCountAttribute;
import com.ibm.websphere.personalization.resources.CTACategoryCountAttribute;
import com.ibm.websphere.personalization.resources.CTAPortletAttribute;
import com.ibm.websphere.personalization.resources.CTARequestAttribute;
import com.ibm.websphere.personalization.resources.CTARequestParameter;
import com.ibm.websphere.personalization.resources.CTASessionAttribute;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;

import server.SharedServer;
import server.SignedIn;

/**
 * The catalogue of rule attributes. Each of the six attribute registries adds, finds and
 * deletes a row; the resource class infos of the project list the session attributes with the one
 * added, and a user collection with the dynamic property its .hrf file (under
 * wcm.root.dir/resources) declares.
 */
class ResourceClassInfoManagerTest {

	@Test
	void attributeTypesOfAProject() throws Exception {
		SharedServer.inWebApp(() -> {
			// a collection definition published to the server
			File hrf = new File(System.getProperty("wcm.root.dir"), "resources/shop/Shoppers.hrf");
			// Creates resources/shop under the root directory first, because Files.write fails
			// when the parent directory is missing.
			hrf.getParentFile().mkdirs();
			Files.write(hrf.toPath(), ("<ResourceHierarchy><ResourceCollection name=\"Shoppers\" action=\"create\"><dynamicProperties>"
					+ "<dynamicProperty name=\"mood\" type=\"java.lang.String\" queryable=\"false\"/>"
					+ "</dynamicProperties></ResourceCollection></ResourceHierarchy>").getBytes("UTF-8"));
			// the action attribute is optional (PznResources.dtd): a collection without one is created too
			Files.write(new File(hrf.getParentFile(), "Visitors.hrf").toPath(), ("<ResourceHierarchy><ResourceCollection name=\"Visitors\"><dynamicProperties>"
					+ "<dynamicProperty name=\"referrer\" type=\"java.lang.String\" queryable=\"false\"/>"
					+ "</dynamicProperties></ResourceCollection></ResourceHierarchy>").getBytes("UTF-8"));
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			Resourcecollection shoppers = new Resourcecollection("Shoppers");
			// Shopper's bean properties give the collection its fixed properties, which is why the
			// test expects "country" next to the dynamic "mood".
			shoppers.setTYPE(Shopper.class.getName());
			shoppers.setRESOURCETYPE("User");
			shoppers.setPROJECTID(context.getProjectId());
			shoppers.setINTERNAL("0");
			new ResourcecollectionManager().add(shoppers, context);
			Resourcecollection visitors = new Resourcecollection("Visitors");
			visitors.setTYPE(Shopper.class.getName());
			visitors.setRESOURCETYPE("User");
			visitors.setPROJECTID(context.getProjectId());
			visitors.setINTERNAL("0");
			new ResourcecollectionManager().add(visitors, context);

			ResourceClassInfoManager infos = ResourceClassInfoManager.getInstance();
			// rows and types are parallel arrays: index i pairs an attribute row with the type key
			// of its registry, for example rows[0], the session attribute, with SESSION_ATTRIBUTE.
			// The two arrays must keep the same order.
			IResourceAttribute[] rows = { new CTASessionAttribute("visits"), new CTARequestAttribute("visits"),
					new CTARequestParameter("visits"), new CTAPortletAttribute("visits"), new CTACategoryCountAttribute("visits"),
					new CTAActionCountAttribute("visits") };
			String[] types = { IResourceClassInfo.SESSION_ATTRIBUTE, IResourceClassInfo.REQUEST_ATTRIBUTE,
					IResourceClassInfo.REQUEST_PARAMETER, IResourceClassInfo.PORTLET_ATTRIBUTE,
					IResourceClassInfo.CATEGORYCOUNT_ATTRIBUTE, IResourceClassInfo.ACTIONCOUNT_ATTRIBUTE };
			for (int i = 0; i < rows.length; i++) {
				rows[i].setPropertyType("java.lang.Integer");
				infos.getAuthoringManagerWrapper(types[i]).add(rows[i], context);
				// findById reads the stored row back to confirm that its Java type survived the
				// add. The third argument names the registry in the failure message.
				assertEquals("java.lang.Integer", ((IResourceAttribute) infos.getAuthoringManagerWrapper(types[i]).findById("visits", context)).getPropertyType(), types[i]);
			}

			IResourceClassInfo[] all = infos.getAllCurrentResourceClassInfos(false, false, context);
			assertTrue(names(find(all, IResourceClassInfo.SESSION_ATTRIBUTE, null)).contains("visits"));
			List shopper = names(find(all, null, "Shoppers"));
			// "mood" comes from the dynamicProperty in Shoppers.hrf and "country" from the Shopper
			// bean, so both sources must be merged into one info.
			assertTrue(shopper.contains("mood") && shopper.contains("country"), shopper.toString());
			assertTrue(names(find(all, null, "Visitors")).contains("referrer"));

			for (int i = 0; i < rows.length; i++) {
				AuthoringManagerWrapper registry = infos.getAuthoringManagerWrapper(types[i]);
				// Each row is looked up and then deleted. findById returning null afterwards shows
				// that the row is gone from that registry.
				registry.delete(registry.findById("visits", context), context);
				assertNull(registry.findById("visits", context), types[i]);
			}
			// inWebApp returns the lambda's value; nothing is needed here, so null is returned.
			return null;
		});
	}

	/**
	 * Returns the first info that matches either the attribute type or the collection name. A null
	 * argument disables that criterion, so callers pass exactly one. When nothing matches, it
	 * fails the test with both criteria in the message.
	 */
	private static IResourceClassInfo find(IResourceClassInfo[] infos, String type, String collection) {
		for (IResourceClassInfo info : infos) {
			if ((type != null && type.equals(info.getResourceAttributeType()))
					|| (collection != null && collection.equals(info.getResourceCollectionName()))) {
				return info;
			}
		}
		throw new AssertionError("no class info " + type + " " + collection);
	}

	/**
	 * Collects the names of the info's property descriptors in the order they are given; callers
	 * only test membership.
	 */
	private static List names(IResourceClassInfo info) {
		List names = new ArrayList();
		for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
			names.add(descriptor.getName());
		}
		return names;
	}
}
