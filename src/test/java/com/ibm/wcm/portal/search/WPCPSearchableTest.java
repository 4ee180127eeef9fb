package com.ibm.wcm.portal.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wps.portlets.admin.search.Condition;
import com.ibm.wps.portlets.admin.search.InputEntry;
import com.ibm.wps.puma.User;

import server.SharedServer;

/**
 * The portal's administration search over the authoring server's resources. Each
 * searchable offers its conditions; a title condition finds the protected resources of its type
 * whose title matches, as far as the administrator may view them.
 */
class WPCPSearchableTest {

	@Test
	void titleConditionsFindTheResources() throws Exception {
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			List projects = search(new WPCPProjectSearchable(), "wpsadmin", "%default%");
			assertEquals(1, projects.size());
			assertEquals(ResourceType.WPCP_PROJECT, ((ObjectID) projects.get(0)).getResourceType());
			assertEquals(0, search(new WPCPProjectSearchable(), "ann", "%default%").size());
			assertEquals(1, search(new WPCPEditionSearchable(), "wpsadmin", "BASE").size());
			// a collection is found by its name, as its root folder
			List collections = search(new WPCPResourceCollectionSearchable(), "wpsadmin", "com.ibm.wcm.Fileresource");
			assertEquals(1, collections.size());
			assertEquals(ResourceType.WPCP_DIRECTORY, ((ObjectID) collections.get(0)).getResourceType());
			assertEquals(0, search(new WPCPResourceCollectionSearchable(), "ann", "com.ibm.wcm.Fileresource").size());
			assertEquals(0, search(new WPCPDirectoriesSearchable(), "wpsadmin", "news").size());
			assertEquals(ResourceType.WPCP_DIRECTORY, ((ObjectID) search(new WPCPDirectoriesSearchable(), "wpsadmin", "/").get(0)).getResourceType());
			// the campaign view of the seeds
			List resources = search(new WPCPResourceSearchable(), "wpsadmin", "Normal%");
			assertEquals(1, resources.size());
			assertEquals(ResourceType.WPCP_RESOURCE, ((ObjectID) resources.get(0)).getResourceType());
			return null;
		});
	}

	/** A last-modified date with a one-digit month is no date: the search finds nothing. */
	@Test
	void lastModifiedDateOfWrongLengthFindsNothing() throws Exception {
		SharedServer.inWebApp(() -> {
			CMUtility.init();
			WPCPSearchable searchable = new WPCPResourceSearchable();
			for (Object offered : searchable.getSearchConditions()) {
				if (WPCPConditionManager.LASTMODIFIED_CONDITION.equals(WPCPConditionManager.getConditionKey((Condition) offered))) {
					searchable.setCurrentCondition((Condition) offered);
				}
			}
			String[] date = { "2004", "3", "15" };
			for (int i = 0; i < date.length; i++) {
				((InputEntry) searchable.getCurrentCondition().getInputEntry().get(i)).setValue(date[i]);
			}
			searchable.setUser((User) com.ibm.wps.puma.UserManager.instance().findByAttribute("wpsadmin").get(0));
			searchable.search(null);
			assertEquals(0, searchable.getResults().size());
			return null;
		});
	}

	/** Runs the search as the search portlet does: the title condition filled in, for the user. */
	private static List search(WPCPSearchable searchable, String user, String title) {
		Condition condition = null;
		for (Object offered : searchable.getSearchConditions()) {
			if (WPCPConditionManager.TITLE_CONDITION.equals(WPCPConditionManager.getConditionKey((Condition) offered))) {
				condition = (Condition) offered;
			}
		}
		((InputEntry) condition.getInputEntry().get(0)).setValue(title);
		searchable.setCurrentCondition(condition);
		searchable.setUser((User) com.ibm.wps.puma.UserManager.instance().findByAttribute(user).get(0));
		searchable.search(null);
		return searchable.getResults();
	}
}
