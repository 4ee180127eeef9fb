/*
 * Resets the portlet preview setup on the portal server for the selected project. run clears the
 * status line, fires a "lastAction" change carrying START_RESET, turns away JSR 168 portlet
 * projects, then calls performFinish and reports the outcome on the status line. performFinish
 * checks the preference parameters and then runs an anonymous runnable inside a progress dialog.
 * That runnable reads the current configuration through WpsConfigurator and resets it. The
 * runnable reports back only through PortletPreviewPlugin.setPreviewResult, which performFinish
 * reads once the dialog returns; the project comes from the inherited project field.
 */
package com.ibm.etools.portal.preview;

import com.ibm.etools.portal.preview.configurator.WpsConfigurator;
import com.ibm.etools.portal.preview.configurator.WpsXmlAccessDocumentFactory;
import com.ibm.pvctools.wpsdebug.common.WPSDebugPlugin;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IActionDelegate;

/**
 * ResetPortletPreviewActionDelegate is a delegate that works with reset
 * the portlet preview configuration in WPS.
 */
public class ResetPortletPreviewActionDelegate extends
		PreviewPortletActionDelegate implements IActionDelegate {

	//===============================================================
	//  IActionDelegate
	//===============================================================	

	/**
	 * Method run. 
	 * @param action
	 */
	public void run(IAction action) {
		boolean status = true;
		String lastmsg = null;

		// Both status-line texts are cleared first, so a message from an earlier run does not stay
		// beside this one.
		PortletPreviewPlugin.setStatusLineErrorMessage("");
		PortletPreviewPlugin.setStatusLineMessage("");

		// determine the last action    
		firePropertyChangeEvent(
			"lastAction",
			null,
			new Byte(PortletPreviewConstants.START_RESET));

		// The event is fired before this check, so listeners record reset as the last action even
		// when action is null and nothing runs.
		if (action == null) {
			return;
		}

		if (project != null) {

			// JSR portlet project 

			if (WPSDebugUtil.isJSRPortletProject(project)) {

				Logger.println(Logger.ERROR, this, "run()", "JSR168 portlet project "+ project.toString() +" is not supported");

				String msg = WPSDebugPlugin.getResourceStr("L-JSR168NotSupported");
				MessageDialog.openError(
					PreviewPortletActionDelegate.getShell(),
					PortletPreviewPlugin.getResourceStr("Label_PortletPreview"),
					msg);
				// This path leaves the status line empty; the error dialog is the only report.
				return;
			}

			Logger.println(Logger.INFO, this, "run()", "reset project : " + project.toString());
			// performFinish returns false on every failure path and has usually shown its own
			// dialog already, so only the status line is set below.
			status = performFinish();
		}

		if (status) {
			Logger.println(Logger.INFO, this, "run()", "reset is completed.");
			// Reached with a null project when nothing is selected, and the project name is then
			// left out.
			PortletPreviewPlugin.setStatusLineMessage(
				PortletPreviewPlugin.getResourceStr("Info_CompleteReset")
					+ (project != null ? " " + project.toString() : ""));
		} else {
			Logger.println(Logger.ERROR, this, "run()", "reset has failed.");
			lastmsg = PortletPreviewPlugin.getResourceStr("Info_FailReset");
			PortletPreviewPlugin.setStatusLineErrorMessage(lastmsg);
		}
	}

	/**
	 * Resets the portlet preview configuration on the server.
	 * @return true if the reset succeeded
	 */
	public boolean performFinish() {

		// The parameters are checked here on the calling thread so a missing setup fails before
		// any dialog opens; the runnable fetches them again itself.
		PortletPreviewPreferenceParam p = PortletPreviewPreference.getParams();

		if (p == null) {
			String errmsg = "preference parameter could not be retrieved.";
			Logger.println(Logger.ERROR, this, "performFinish()", errmsg);
			MessageDialog.openError(
				PreviewPortletActionDelegate.getShell(),
				PortletPreviewPlugin.getResourceStr("Label_PortletPreview"),
				PortletPreviewPlugin.getResourceStr("Error_Runtime"));
			return false;
		}

		// Parameters that exist but were never initialized mean the preferences were not filled
		// in, which gets its own message rather than Error_Runtime.
		if (p.getInitialized() != true) {
			String msg = PortletPreviewPlugin.getResourceStr("Error_PreferenceNotDefined");
			Logger.println(Logger.ERROR, this, "performFinish()", msg);
			MessageDialog.openError(
				PreviewPortletActionDelegate.getShell(),
				PortletPreviewPlugin.getResourceStr("Label_PortletPreview"),
				msg);
			return false;
		}

		// get the result and clean
		PortletPreviewResult previewResult = PortletPreviewPlugin.getPreviewResult();

		// The runnable returns nothing, so every outcome travels through the plugin's preview
		// result: false with a title and message on failure, true with nulls on success.
		IRunnableWithProgress r = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor) {
				// performFinish does not use monitor

				PortletPreviewPreferenceParam params = PortletPreviewPreference.getParams();

				if (params == null) {
					String errmsg = "preference parameter could not be retrieved.";
					Logger.println(Logger.ERROR, this, "IRunnableWithProgress.run()", errmsg);
					PortletPreviewPlugin.setPreviewResult(
						false,
						PortletPreviewPlugin.getResourceStr("Error_Runtime"));
					return;
				}

				// configure WP version
				int version = params.getVersion();
				// The version is set on the factory class before the configurator is built and
				// used.
				WpsXmlAccessDocumentFactory.setWpsVersion(version);
				Logger.println(Logger.INFO, this, "performFinish()", "WP version: " + version);

				WpsConfigurator configurator =
					new WpsConfigurator(
						params.getHostAddress() + params.getBaseURI(),
						params.getAdminUserID(),
						params.getAdminPassword(),
						params.getLoginUserID(),
						params.getLoginPassword(),
						ResetPortletPreviewActionDelegate.this.project);

				boolean status = false;

				List updateModules = null;

				try {
					// If this throws, the result is set to false and updateModules stays null, so
					// control reaches the warning and return below. If it returns null without
					// throwing, no result is set here and performFinish sees whatever result the
					// plugin already held.
					updateModules = configurator.getConfiguration();
				} catch (PortletPreviewException pe) {
					PortletPreviewPlugin.setPreviewResult(false, pe.getDlgTitle(), pe.getMessage());
				}

				if (updateModules == null) {
					Logger.println(
						Logger.WARNING,
						this,
						"IRunnableWithProgress.run()",
						"resetAction : no web module to be deleted.");
					return;
				}

				// delete 
				try {
					// If this throws, status stays false, so the branch below replaces the
					// exception's title and message with Error_CannotConfigure.
					status = configurator.resetConfiguration(updateModules, params.getPlaceName());
				} catch (PortletPreviewException pe) {
					Logger.println(Logger.ERROR, this, "IRunnableWithProgress.run()", "PortletPreview exception", pe);
					PortletPreviewPlugin.setPreviewResult(false, pe.getDlgTitle(), pe.getMessage());
				}

				if (status == false) {
					String errmsg =
						PortletPreviewPlugin.getResourceStr("Error_CannotConfigure");
					String title = PortletPreviewPlugin.getResourceStr("Label_PortletPreview");
					Logger.println(Logger.ERROR, this, "IRunnableWithProgress.run()", errmsg);
					PortletPreviewPlugin.setPreviewResult(false, title, errmsg);
				} else {
					PortletPreviewPlugin.setPreviewResult(true, null, null);
					Logger.println(Logger.INFO, this, "IRunnableWithProgress.run()", "success! full export and reset");
				}
			}
		};

		try {
			PortletPreviewProgressDialog progressDialog =
				new PortletPreviewProgressDialog(PreviewPortletActionDelegate.getShell());
			progressDialog.create();
			progressDialog.setTaskLabel(
				PortletPreviewPlugin.getResourceStr("Info_ProgressReset"));
			final ProgressIndicator indicator = progressDialog.getIndicator();
			// The indicator is given 100 units and then switched to animated mode, because the
			// runnable never reports progress.
			indicator.beginTask(100);
			indicator.beginAnimatedTask();
			// The flags ask the dialog to run r forked and not cancelable; the result is read only
			// after this call returns.
			progressDialog.run(true, false, r);

			previewResult = PortletPreviewPlugin.getPreviewResult();

			// A null result counts as success; only an explicit false shows the stored title and
			// message.
			if ((previewResult != null) && (previewResult.getResult() == false)) {
				MessageDialog.openError(
					PreviewPortletActionDelegate.getShell(),
					previewResult.getDlgTitle(),
					previewResult.getDlgMessage());
				return false;
			}

			progressDialog.close();

		} catch (InvocationTargetException ite) {
			String errmsg = "Progress monitor dialog/InvocationTargetException";
			Logger.println(Logger.ERROR, this, "performFinish()", errmsg, ite);
			return false;
		} catch (InterruptedException ie) {
			String errmsg = "Progress monitor dialog/InterruptedException";
			Logger.println(Logger.ERROR, this, "performFinish()", errmsg, ie);
			return false;
		} catch (Exception e) {
			String errmsg = "Progress monitor dialog/Exception";
			Logger.println(Logger.ERROR, this, "performFinish()", errmsg, e);
			return false;
		}

		return true;
	}
}
