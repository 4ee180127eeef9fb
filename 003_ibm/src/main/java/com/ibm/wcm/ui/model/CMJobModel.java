/*
 * Wraps a CMJob and its Status as display strings for a job list: a localized name, a state label,
 * a status message, start and end dates, and an image tag for the job type. Localized text comes
 * from the UIUtility stored in the session under "utility", which only the request constructor
 * sets; getName, getState, getStatusMsg and getTypeImg all look up strings through it. The
 * DateFormat is either passed in by the caller or built from the request locale. Status is taken
 * from the job once, in the constructor, and every getter reads that stored object.
 */
package com.ibm.wcm.ui.model;

import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.Status;
import com.ibm.wcm.utils.UIUtility;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class CMJobModel {
	
	private CMJob job;
	private Status status;
	private DateFormat df;
	private UIUtility utility;
	/**
	 * Built by getTypeImg on its first call and reused afterwards; maps a job name or type to a
	 * pair of image file name and hover text.
	 */
	private HashMap statusMap = null; 

	/**
	 * constructer for generate summary job model
	 * 
	 * @param job
	 * @param df
	 */
	public CMJobModel(CMJob job, DateFormat df) {
		this.job = job;
		this.status = job.getStatus();
		this.df = df;
	}
	
	/**
	 * constructer for import job model
	 * 
	 * @param job
	 * @param request
	 */
	public CMJobModel(CMJob job, HttpServletRequest request) { 
		this.utility = (UIUtility)request.getSession().getAttribute("utility");
		// Short date and short time in the client's locale, used by getStartDate and getEndDate.
		this.df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, request.getLocale());
		this.job = job;	
		this.status = job.getStatus();
	}
	
	public long getJobId() {
		return job.getJobID();
	}
	
	public String getType() {
		return job.getType();
	}
	
	/**
	 * Falls back from job name to job type to an empty string, then looks up
	 * "status.<name>.hover"; e.g. a null name with type "import" looks up "status.import.hover". A
	 * missing translation gives "".
	 */
	public String getName() {
		String resName = job.getName();
		if (resName == null) {
			resName = job.getType();
			if (resName == null) 
				resName = "";
		}
		// Jobs named generateViewSumm share the label of generate jobs.
		if (resName.equals("generateViewSumm")) {
			resName = "generate";
		}
		
		
		resName = utility.getString("status."+resName+".hover");

		if (resName == null)
			resName = "";
		return resName;
	}

	public String getState() {
		String[] states = new String[6];
		for (int i=0; i<states.length; i++) {
			states[i] = utility.getString("jobs.state."+i);
		}
		
		// When status is null an empty string is returned; valid states are 0
		// to 5.
		int state = -1;
		if (status != null) {
			state=status.getState();
		} else {
			return "";
		}
		// states holds the six labels jobs.state.0 to jobs.state.5, indexed directly by the
		// numeric state.
		return states[state];
	}
	
	public String getStatusMsg() {
		String statusMsg = "";
		if (status != null) {
			statusMsg = status.getStatus();
		}
		// A status of the form key,arg1,arg2 is read as a message key with parameters:
		// "job.done,12,3" looks up "job.done" with {"12","3"}. If that lookup returns null, the
		// raw status string is returned unchanged.
		if (statusMsg != null && statusMsg.length() > 0) {
			//look for NLS message id
			StringTokenizer commaizer = new StringTokenizer(statusMsg, ",");
			// One slot for each token after the first, because the first token is the message key.
			Object[] parms = new Object[commaizer.countTokens()-1];
			String rootMsg = commaizer.nextToken();								//Grab the l18n root msg
			int idx=0;

			while (commaizer.hasMoreTokens())									//Get the l18n parameters
			{
				parms[idx++] = commaizer.nextToken();
			}
			String actualMsg = utility.getString(rootMsg, parms);				//and fill l18n the string
			if (actualMsg != null)
				statusMsg = actualMsg;
		
		
		}
		return statusMsg;
	}
	
	public String getStartDate() {
		String sDate = "";
		if (status != null) {
			long date = status.getStartDate();
			// A start time of zero or less is shown as an empty string.
			if (date > 0) {
				sDate = df.format(new Date(date));
			}
		}
		return sDate;
	}
	
	public String getEndDate() {
		String eDate = "";
		if (status != null) {
			// The last-completed time serves as the end date; zero or less is shown as an empty
			// string.
			long date = status.getLastCompleted();
			if (date > 0) {
				eDate = df.format(new Date(date));
			}
		}
		return eDate;
	}
	
	public String getTypeImg() {
		if (statusMap == null) {
			statusMap = new HashMap();
			
			statusMap.put("generate",new String[]{"status_generate.gif",utility.getString("status.generate.hover")});
			statusMap.put("generateViewSumm",new String[]{"status_generate.gif",utility.getString("status.generate.hover")});
			statusMap.put("import",new String[]{"status_import.gif",utility.getString("status.import.hover")});
			statusMap.put("publish",new String[]{"status_publish.gif",utility.getString("status.publish.hover")});
			statusMap.put("importProject",new String[]{"status_importproject.gif",utility.getString("status.importProject.hover")});
			statusMap.put("exportProject",new String[]{"status_exportproject.gif",utility.getString("status.exportProject.hover")});
			statusMap.put("crawl",new String[]{"status_crawler.gif",utility.getString("status.crawl.hover")});
			statusMap.put("archiveEdition",new String[]{"status_archive.gif",utility.getString("status.archiveEdition.hover")});
			statusMap.put("restoreEdition",new String[]{"status_restore.gif",utility.getString("status.restoreEdition.hover")});
			statusMap.put("jindex",new String[]{"status_jindex.gif",utility.getString("status.jindex.hover")});
			statusMap.put("expire",new String[]{"status_jindex.gif",utility.getString("status.expire.hover")});
		}
		
		String imgTag = "/images/clearPixel.gif";
		
		String name = job.getName();
		String jobType = job.getType();
		// The job name is tried first and the job type second, so a name that matches a key
		// decides the image even when the type would match a different key.
		String[] typeData = (String[])statusMap.get(name);
		if (typeData == null && jobType != null) {
			typeData = (String[])statusMap.get(jobType);
		}
		
		// On a match the result carries a closing single quote and a title attribute: a job named
		// "crawl" gives /images/status_crawler.gif' title='<crawl hover text>'. With no match,
		// only the bare clear-pixel path is returned.
		if (typeData != null) {
			//use names and images
			imgTag = "/images/"+typeData[0]+"' title='"+typeData[1]+"'";
		}

		return imgTag;
	}
}
