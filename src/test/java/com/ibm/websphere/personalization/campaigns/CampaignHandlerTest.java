package com.ibm.websphere.personalization.campaigns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.campaigns.email.EmailPromotion;
import com.ibm.websphere.personalization.campaigns.email.EmailPromotionHandler;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions;

import server.SharedServer;
import server.SignedIn;

/**
 * The campaign editor's model handlers, as the command servlet and the list tags call
 * them: a campaign is created and validated, gets a rule mapping and an e-mail promotion (a bad
 * sender address is refused), is edited (its mapping follows its new stop), duplicated and
 * deleted (marked deleted in the edition); each step is read back from the database through a fresh handler.
 */
class CampaignHandlerTest {

	private static final long DAY = 24L * 3600 * 1000;

	@Test
	void campaignWithMappingAndPromotionCreatedEditedDuplicatedDeleted() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			Cmcontext context = CMUtility.getCmcontext(request);
			long now = System.currentTimeMillis();

			CampaignHandler campaigns = new CampaignHandler(context, false);
			Campaign spring = (Campaign) campaigns.newItem(null, request);
			spring.setCampaignName("Spring");
			spring.setStart(new Date(now + DAY));
			spring.setStop(new Date(now + 30 * DAY));
			spring.setPriority(2);
			spring.setSplit(100);
			spring.setStop(new Date(now));
			assertThrows(ModelHandlerException.class, () -> campaigns.validateItem(spring, request));
			spring.setStop(new Date(now + 30 * DAY));
			campaigns.validateItem(spring, request);
			campaigns.submitItem(spring, request);

			RuleMappingHandler mappings = new RuleMappingHandler("Spring", context);
			// the content spots of a project not scanned yet are scanned on the first call
			CampaignManager.removeRuleSlotDescriptors(context.getProjectId());
			assertNotNull(mappings.getRuleSlots());
			RuleMapping home = (RuleMapping) mappings.newItem(null, request);
			home.setSpotName("HomeSpot");
			home.setRuleContextId("Welcome");
			home.setSplit(100);
			mappings.validateItem(home, request);
			mappings.submitItem(home, request);

			EmailPromotionHandler promotions = new EmailPromotionHandler("Spring", context);
			EmailPromotion news = (EmailPromotion) promotions.newItem(null, request);
			CTACampaignCtaemailpromotions mail = news.getEmailPromotionResource();
			mail.setEmailName("News");
			mail.setEmailGoal("");
			mail.setEmailSubject("Spring offers");
			mail.setEmailBodyUrl("mail/spring.jsp");
			news.setStart(new Date(now + 2 * DAY));
			mail.setEmailSender("not an address@");
			assertThrows(ModelHandlerException.class, () -> promotions.validateItem(news, request));
			mail.setEmailSender("shop@localhost");
			promotions.validateItem(news, request);
			promotions.submitItem(news, request);
			// a duplicate shows in the handler's list at once
			EmailPromotion copyOfNews = (EmailPromotion) promotions.duplicateItems(new String[] {news.getEmailPromotionId()}, request)[0];
			assertEquals(copyOfNews, promotions.findItemById(copyOfNews.getEmailPromotionId()));

			Campaign stored = CampaignManager.getInstance().getCampaign("Spring", context);
			assertEquals(2, stored.getPriority());
			assertEquals("Welcome", stored.getRuleMappings()[0].getRuleContextId());
			assertEquals("shop@localhost", stored.getEmailPromotions()[0].getFrom());

			// the stop moves earlier; the mapping that ran to the old stop follows it
			CampaignHandler editor = new CampaignHandler(context, false);
			Campaign edited = (Campaign) editor.editItem("Spring", request);
			edited.setStop(new Date(now + 20 * DAY));
			editor.validateItem(edited, request);
			editor.submitItem(edited, request);
			Campaign shorter = CampaignManager.getInstance().getCampaign("Spring", context);
			assertEquals(now + 20 * DAY, shorter.getRuleMappings()[0].getStop().getTime());

			Campaign copy = (Campaign) new CampaignHandler(context, false).duplicateItems(new String[] {"Spring"}, request)[0];
			Campaign storedCopy = CampaignManager.getInstance().getCampaign(copy.getCampaignName(), context);
			assertEquals("HomeSpot", storedCopy.getRuleMappings()[0].getSpotName());

			// deleted in the edition: marked deleted until it is published
			new CampaignHandler(context, false).deleteItem("Spring", request);
			assertEquals("deleted", CampaignManager.getInstance().getCampaign("Spring", context).getStatus());
			assertEquals("unModified", CampaignManager.getInstance().getCampaign(copy.getCampaignName(), context).getStatus());
			return null;
		});
	}

	@Test
	void campaignDeletedAfterTheListWasLoadedLeavesTheList() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			CampaignHandler campaigns = new CampaignHandler(CMUtility.getCmcontext(request), false);
			Campaign summer = (Campaign) campaigns.newItem(null, request);
			summer.setCampaignName("Summer");
			summer.setStart(new Date(System.currentTimeMillis() + DAY));
			summer.setStop(new Date(System.currentTimeMillis() + 30 * DAY));
			campaigns.submitItem(summer, request);
			assertEquals("unModified", campaigns.findItemById("Summer").getStatus());
			campaigns.deleteItem("Summer", request);
			assertNull(campaigns.findItemById("Summer"));
			return null;
		});
	}
}
