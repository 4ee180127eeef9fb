package com.ibm.wcm.usermanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.impl.AccessControlImpl;
import com.ibm.wps.command.ac.CreateRoleMappingCommand;
import com.ibm.wps.services.ac.ACPrincipalFactory;

import server.SharedServer;

/**
 * Users and access control. The user manager signs users of the portal's registry in and
 * lists the user and group ids; the default project is mirrored as a protected resource of the
 * portal's access control, and with access control on, an authority is granted when the portal
 * grants the action: the administrator may create projects and an author may not, and an author
 * may edit the project only once the portal maps her to its editor role (which does not let her
 * delete it).
 */
class UserManagerTest {

	@Test
	void usersSignInAndAuthoritiesFollowThePortalsGrants() throws Exception {
		SharedServer.inWebApp(() -> {
			UserManager users = UserManager.getInstance();
			Cmcontext admin = context("wpsadmin");
			Cmcontext ann = context("ann");
			assertTrue(users.authenticate("ann", "ann", ann));
			assertFalse(users.authenticate("ann", "bob", ann));
			assertTrue(users.getUserIDs(null, admin).containsAll(Arrays.asList("wpsadmin", "ann", "bob")));
			assertEquals(new HashSet(Arrays.asList("authors", "reviewers")), new HashSet(users.getGroupIDs(null, admin)));

			users.initProjectGuids();
			Projects project = (Projects) new ProjectsManager().findById("1");
			WPCPGuid guid = new WPCPGuid(project.getWPCPGUID());
			assertTrue(UserManager.getAccessControlHierarchy().guidExists(guid));

			GlobalSettings.accessControlEnable = true;
			try {
				assertTrue(users.verifyAuthority(UMConstants.PROJECTCREATE, admin, (WPCPGuid) null).isSuccess());
				assertFalse(users.verifyAuthority(UMConstants.PROJECTCREATE, ann, (WPCPGuid) null).isSuccess());
				assertFalse(users.verifyAuthority(UMConstants.EDIT, ann, guid).isSuccess());

				CreateRoleMappingCommand grant = new CreateRoleMappingCommand();
				grant.setResource(users.getObjectIDFromWPCPGuid(guid));
				grant.setActionSet(ActionSet.EDITOR);
				grant.setMappedPrincipals(Collections.singleton(AccessControlImpl.getPrincipalID(ann.getACPrincipal())));
				grant.setUser(((ACPrincipalFactory) ACManager.getAccessControl()).getXmlAccessScriptingUser(null));
				grant.execute();

				assertTrue(users.verifyAuthority(UMConstants.EDIT, ann, guid).isSuccess());
				assertFalse(users.verifyAuthority(UMConstants.DELETE, ann, guid).isSuccess());
				assertEquals(1 | 4 | 8, users.getAllResourceAuthoritiesByUser(guid, ann));
			} finally {
				GlobalSettings.accessControlEnable = false;
			}
			return null;
		});
	}

	private static Cmcontext context(String user) {
		Cmcontext context = new Cmcontext(user);
		context.setProjectId("1");
		context.setWORKSPACELIST(new String[] {"base"});
		context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser(user, context));
		return context;
	}
}
