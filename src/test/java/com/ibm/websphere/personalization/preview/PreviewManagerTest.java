/*
 * Builds the preview inputs inside the web app in dependency order. First a "lang" request
 * parameter is registered, then the Visitor set is stored and given lang=de, then a Shopper
 * profile "s42" is created. The criteria that name the set and the profile come last. The second
 * test checks that duplicating a set that does not exist is refused.
 */
package com.ibm.websphere.personalization.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PreviewManager;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.CTARequestParameter;
import com.ibm.websphere.personalization.rules.view.AbstractFormBean;
import com.ibm.websphere.personalization.rules.view.IFormBean;

import server.SharedServer;
import server.SignedIn;

/**
 * Preview. A preview attribute set with a request parameter value and a user profile are
 * made through their model handlers (the attribute set handler refuses a blank name); the
 * preview criteria handler keeps the criteria in the session, and the preview manager builds the
 * preview state from them: time, profile and the attribute set's request parameter.
 */
class PreviewManagerTest {

	@Test
	void previewStateFromCriteriaWithProfileAndAttributeSet() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			Cmcontext context = CMUtility.getCmcontext(request);
			CTARequestParameter lang = new CTARequestParameter("lang");
			lang.setPropertyType("java.lang.String");
			// The attribute has to exist in the REQUEST_PARAMETER registry before a preview
			// attribute can refer to it by name.
			ResourceClassInfoManager.getInstance().getAuthoringManagerWrapper("REQUEST_PARAMETER").add(lang, context);

			PreviewAttributeSetModelHandler sets = new PreviewAttributeSetModelHandler(request);
			PreviewAttributeSet visitor = (PreviewAttributeSet) sets.newItem(null, request);
			// A single space counts as a blank name, so validation must throw before the real name
			// is set.
			visitor.setAttributeSetName(" ");
			assertThrows(ModelHandlerException.class, () -> sets.validateItem(visitor, request));
			visitor.setAttributeSetName("Visitor");
			sets.validateItem(visitor, request);
			sets.submitItem(visitor, request);

			// The set is reloaded by name so that the attribute handler works on the stored copy.
			PreviewAttributeSet stored = (PreviewAttributeSet) sets.editItem("Visitor", request);
			PreviewAttributeModelHandler attributes = new PreviewAttributeModelHandler(stored, request);
			PreviewAttribute attribute = (PreviewAttribute) attributes.newItem(null, request);
			attribute.setAttributeName("lang");
			attribute.setResourceAttributeType("REQUEST_PARAMETER");
			// The form bean is chosen from the attribute's Java type, which is java.lang.String as
			// registered above. Its own request parameter name carries the value "de" that the
			// handler takes from the request.
			IFormBean form = PreviewAttributeModelHandler.getFormBean(attribute.getAttributeJavaType(), context);
			attributes.setFormBean(form);
			request.setParameter(((AbstractFormBean) form).getRequestParameterName(), "de");
			attributes.validateItem(attribute, request);
			attributes.submitItem(attribute, request);

			context.getProject().setPREVIEWPROFCLASS(Shopper.class.getName());
			UserProfileModelHandler profiles = new UserProfileModelHandler(context);
			UserProfile profile = (UserProfile) profiles.newItem(null, request);
			profile.setPrimaryKey("s42");
			profiles.validateItem(profile, request);
			profiles.submitItem(profile, request);
			// a stored profile, opened for editing on a new page, saves again under its name
			UserProfileModelHandler editor = new UserProfileModelHandler(context);
			// editItem on a new handler reloads the profile by its name, and submitting it again
			// must succeed.
			editor.submitItem(editor.editItem(profile.getProfileName(), request), request);

			PreviewCriteriaModelHandler criteriaHandler = new PreviewCriteriaModelHandler(request);
			PreviewCriteria criteria = (PreviewCriteria) criteriaHandler.editItem(null, request);
			// 86400000 ms is 24 hours, so the preview time is one day ahead.
			Date time = new Date(System.currentTimeMillis() + 86400000L);
			criteria.setPreviewTime(time);
			criteria.setPreviewProfile(profile.getProfileName());
			criteria.setPreviewAttributeSetName("Visitor");
			criteriaHandler.submitItem(criteria, request);

			PreviewCriteria kept = (PreviewCriteria) criteriaHandler.getItem(null, request);
			// The state is derived from the criteria read back from the session, not from the
			// object that was submitted.
			IPreviewState state = PreviewManager.getInstance().updatePreviewState(request, new UIUtility(), kept);
			assertEquals(time, state.getPreviewTime());
			assertEquals("s42", state.getUserProfile().getPrimaryKey());
			assertEquals("s42", ((Shopper) state.getUserProfile().getUserInstance()).getShopperId());
			assertEquals("de", state.getPortletRequestObjectInterface().getRequestParameter("lang"));
			return null;
		});
	}

	@Test
	void duplicatingASetThatIsGoneReportsAnError() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			PreviewAttributeSetModelHandler sets = new PreviewAttributeSetModelHandler(request);
			// No set called "Gone" was ever created, so duplicating it must raise
			// ModelHandlerException.
			assertThrows(ModelHandlerException.class, () -> sets.duplicateItems(new String[] {"Gone"}, request));
			return null;
		});
	}
}
