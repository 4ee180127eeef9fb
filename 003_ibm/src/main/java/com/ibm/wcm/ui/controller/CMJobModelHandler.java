/*
 * Exposes job records to a list-style ModelHandler UI where jobs can only be viewed and deleted.
 * The constructor takes the session's UIUtility for localized messages, and a CMJobManager
 * instance does every lookup and delete by the id string. The id shown to the UI is the job's
 * numeric ID rendered as text, and getItem and deleteItem resolve that same text back to a job.
 * The add, edit, duplicate and move paths are all refused or do nothing.
 */
package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.jobs.CMJob;
import com.ibm.wcm.jobs.CMJobManager;
import com.ibm.wcm.utils.UIUtility;

import javax.servlet.http.HttpServletRequest;

public class CMJobModelHandler implements ModelHandler
{

   private UIUtility utility;
   private CMJobManager manager = new CMJobManager();


   public CMJobModelHandler (HttpServletRequest request)
   {   	
      // All confirmation and error messages below are read from this session attribute, so the
      // session must hold a UIUtility under "utility" before those methods run.
      utility = (UIUtility)request.getSession().getAttribute ("utility");
   }

   public boolean canAdd (String id)
   {
      return false;
   }
	
   public boolean canEdit (String id)
   {
   	return false;
   }

   public boolean canDelete (String[] ids)
   {
      // Delete is offered for any non-empty selection with no per-job check; a null or empty array
      // gives false.
      if (ids != null && ids.length > 0)
         return true;

      return false;
   }

   public boolean canDuplicate (String[] ids)
   {
      return false;
   }

   public boolean canMove (String[] ids)
   {
      return false;
   }

   public void validateItem (Object object, HttpServletRequest request) throws ModelHandlerException
   {
      //For now, no action needs to be taken.
   }

   public void cancelItem (String id, HttpServletRequest request)
     throws ModelHandlerException
   {
      //For now, no action needs to be taken.
   }

   public String getIdProperty ()
   {
      return "jobId";
   }

   public String getItemId (Object res)
   {
      String returnVal = null;

	  if(res != null)
	  {
		 // The numeric job ID becomes the item id as text, e.g. 42 gives "42", which is the form
		 // getItem and deleteItem later receive as name.
		 returnVal = String.valueOf(((CMJob)res).getJobID());
	  }
      return returnVal;
   }

   public String getItemDisplayName (Object res)
   {
      return ((CMJob)res).getName();
   }

   public String getConfirmDeleteMsg (String name, HttpServletRequest request)
   {
      // The single-item message ignores the name and passes a count of "1" to the same
      // "deleteJobsMsg" text used for several items.
      Object[] msgArgs = new Object[] { String.valueOf(1) };
      return utility.getString ("deleteJobsMsg", msgArgs);
   }

   public String getConfirmDeleteMsg (String[] names, HttpServletRequest request)
   {
      // The count is the selection size, e.g. three names give "3".
      Object[] msgArgs = new Object[] { String.valueOf(names.length) };
      return utility.getString ("deleteJobsMsg", msgArgs);
   }

   public Object getItem (String name, HttpServletRequest request) throws ModelHandlerException
   {
      CMJob res; 

      res = manager.findById(name);
      if (res == null) {
         throw new ModelHandlerException (utility.getString ("cannotFindItem", new Object[] { name }));
      }

      return res;
   }


   public Object newItem (Object[] args, HttpServletRequest request) throws ModelHandlerException
   {
      return null;
   }

   public Object editItem (String name, HttpServletRequest request) throws ModelHandlerException
   {
      return null;
   }

   public void deleteItem (String name, HttpServletRequest request) throws ModelHandlerException
   {
		CMJob res = null;

		res = manager.findById(name);
		
		if (res != null)
		{
			// The job is deleted only when the lookup finds it; otherwise the error uses the
			// "cannotFindSetting" message key.
			manager.delete(res);
		}
		else
			throw new ModelHandlerException (utility.getString ("cannotFindSetting", new Object[] { name }));
   }

   public void deleteItems (String[] names, HttpServletRequest request) throws ModelHandlerException
   {
      // Names are deleted in order; the first one not found throws, so earlier jobs stay deleted
      // and later names are not tried.
      for (int i=0 ; i<names.length ; i++)
      {
         String name = names[i];
         deleteItem (name, request);
      }
   }

   /**
    * Submitting a job has no effect here.
    */
   public void submitItem (Object object, HttpServletRequest request)
                       throws ModelHandlerException
   {

   }


   public Object[] duplicateItems (String[] ids, HttpServletRequest request)
        throws ModelHandlerException
   {
      return null;
   }

   public void  moveItems( String[] ids, String newPath,
                           HttpServletRequest request )
              throws ModelHandlerException
   {


   }



}
