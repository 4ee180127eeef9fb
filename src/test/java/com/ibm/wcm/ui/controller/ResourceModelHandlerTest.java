package com.ibm.wcm.ui.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.PublishServer;
import com.ibm.wcm.ui.model.ResourceModel;

import server.SharedServer;
import server.SignedIn;

/**
 * The generic model handler of the admin forms, as the list and form tags call it: a
 * publish server is added from a new item, a second add of the same id is refused, the item is
 * edited and synced, and deleted; each step is read back through a fresh handler.
 */
class ResourceModelHandlerTest {

	@Test
	void resourceAddedEditedDeleted() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			String bean = PublishServer.class.getName();

			ResourceModelHandler adder = new ResourceModelHandler(request, bean);
			ResourceModel item = (ResourceModel) adder.newItem(null, request);
			PublishServer live = (PublishServer) item.getResource();
			live.setNAME("live");
			live.setSERVLETURL("http://localhost:9081/wps/wcp/publish");
			live.setTYPE(Integer.valueOf(1));
			adder.validateItem(item, request);
			adder.submitItem(item, request);
			assertThrows(ModelHandlerException.class, () -> adder.submitItem(item, request));

			ResourceModelHandler editor = new ResourceModelHandler(request, bean);
			ResourceModel edited = (ResourceModel) editor.editItem("live", request);
			((PublishServer) edited.getResource()).setSERVLETURL("http://localhost:9082/wps/wcp/publish");
			editor.submitItem(edited, request);
			ResourceModel stored = (ResourceModel) new ResourceModelHandler(request, bean).getItem("live", request);
			assertEquals("http://localhost:9082/wps/wcp/publish", ((PublishServer) stored.getResource()).getSERVLETURL());

			new ResourceModelHandler(request, bean).deleteItem("live", request);
			assertThrows(ModelHandlerException.class, () -> new ResourceModelHandler(request, bean).getItem("live", request));
			return null;
		});
	}
}
