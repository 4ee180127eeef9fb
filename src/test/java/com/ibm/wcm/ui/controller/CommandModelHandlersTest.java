package com.ibm.wcm.ui.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.jobs.DeleteAllJob;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.ui.model.AdminResourceModel;
import com.ibm.wcm.ui.model.EditionModel;
import com.ibm.wcm.ui.model.ProjectsModel;
import com.ibm.wcm.ui.model.ResourceModel;
import com.ibm.wcm.utils.CMUtility;

import server.SharedServer;
import server.SignedIn;

/**
 * The admin forms' model handlers that run commands of the command servlet, as the form
 * tags call them with the form's fields as request parameters: the project is edited
 * (updateProject) and lists its base edition as a child, whose form refuses a name with reserved
 * characters; a file's settings are saved in a workspace (properties); a scheduled job is found
 * and deleted through the jobs list's handler. Runs with the command registry (commands.properties)
 * of the command server.
 */
class CommandModelHandlersTest {

	@Test
	void projectEditionSettingsAndJobs() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			request.setHeader("user-agent", "Mozilla/5.0");
			Cmcontext context = CMUtility.getCmcontext(request);

			ProjectsModelHandler projects = new ProjectsModelHandler(request, Projects.class.getName(), "updateProject");
			ProjectsModel project = (ProjectsModel) projects.editItem("1", request);
			request.setParameter("description", "Spring site");
			request.setParameter("expireAction", "0");
			projects.submitItem(project, request);
			assertEquals("Spring site", ((ProjectsModel) projects.getItem("1", request)).getDescription());

			EditionModelHandler editions = new EditionModelHandler(request, Cmworkspace.class.getName(), "createEdition");
			EditionModel base = (EditionModel) editions.getItem("1.base", request);
			assertEquals("base", base.getName());
			base.setName("spring#1");
			assertThrows(ModelHandlerException.class, () -> editions.validateItem(base, request));
			Object[] children = projects.getChildItems("1", request);
			assertEquals("base", ((AdminResourceModel) children[0]).getName());
			assertFalse(projects.canDelete(new String[] {"1.spring", "1.base"}), "the base edition is kept");

			CMUtility.changeContextCurrentWorkspace(context, "draft", "work in progress", true);
			AuthoringManagerWrapper files = CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName());
			Fileresource page = new Fileresource("news/today.html");
			page.setMIMETYPE("text/html");
			page.setCONTENT("<p>today</p>".getBytes("UTF-8"));
			files.add(page, context);
			SettingsModelHandler settings = new SettingsModelHandler(request, Fileresource.class.getName(), "properties");
			ResourceModel file = (ResourceModel) settings.getItem("news/today.html", request);
			file.setTitle("Today");
			file.setType("news");
			file.setKeywords("news, today");
			file.setLanguage("en");
			file.setDescription("Today's news");
			settings.submitItem(file, request);
			assertEquals("Today", WPCPMetadata.getWPCPMetadataFromResource(files.findById("news/today.html", context)).getTitle());

			long jobId = DeleteAllJob.submitJob(context, System.currentTimeMillis() + 3600000L, 7);
			CMJobModelHandler jobs = new CMJobModelHandler(request);
			assertEquals(DeleteAllJob.DELETE_ALL_JOB, ((CMJob) jobs.getItem(String.valueOf(jobId), request)).getType());
			jobs.deleteItem(String.valueOf(jobId), request);
			assertThrows(ModelHandlerException.class, () -> jobs.getItem(String.valueOf(jobId), request));
			return null;
		});
	}

	/** A new delete-all job replaces the project's earlier one when another project's job is listed first. */
	@Test
	void deleteAllJobReplacesTheProjectsEarlierJob() throws Exception {
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			CMJobManager jobManager = new CMJobManager();
			CMJob other = CMJobManager.createNewJobObject(DeleteAllJob.DELETE_ALL_JOB);
			other.getStatus().setStartDate(System.currentTimeMillis() + 3600000L);
			other.setProjectId("2");
			jobManager.add(other);
			DeleteAllJob.submitJob(context, System.currentTimeMillis() + 3600000L, 7);
			DeleteAllJob.submitJob(context, System.currentTimeMillis() + 3600000L, 7);
			int count = 0;
			for (Enumeration jobs = jobManager.findResourcesByProperty("TYPE", DeleteAllJob.DELETE_ALL_JOB); jobs.hasMoreElements();) {
				CMJob job = (CMJob) jobs.nextElement();
				if (context.getProjectId().equals(job.getProjectId()))
					count++;
				jobManager.delete(job);
			}
			assertEquals(1, count);
			return null;
		});
	}
}
