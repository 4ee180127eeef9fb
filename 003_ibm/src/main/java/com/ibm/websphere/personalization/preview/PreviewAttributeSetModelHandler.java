/*
 * Backs a model-driven editing UI for preview attribute sets: the ModelHandler callbacks fetch,
 * create, edit, validate, save, cancel, delete and duplicate sets through the PreviewManager
 * singleton, using the Cmcontext taken from each request. Failures from PreviewManager become
 * ModelHandlerException carrying localized text, so every message lookup needs the UIUtility that
 * only the request constructor creates. The shared field currentPreviewAttributeSetName records
 * the set name whenever an item is fetched, created, edited or duplicated, and submitItem saves
 * under that recorded name, so a submit depends on which of those calls last ran on this handler.
 * The writing operations first obtain a command id from CommandServlet.checkPermission, reject a
 * zero id, and mark the command finished in a finally block.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PreviewManager;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class PreviewAttributeSetModelHandler extends CMCommandAdapter implements ModelHandler, Serializable
{
    private final static String copyright = "Licensed Materials - Property of Example Corp\n\n" +
    "5724-B88\n\n" +
    "\u00a9 Copyright Example Corp.  2001, 2002";
    
    /**
     * Same text as the literal that submitItem, deleteItem and duplicateItems pass to
     * CommandServlet.checkPermission.
     */
    public static final String COMMAND_NAME = "updatePreviewAttrSet";
    
    /**
     * Set only by the request constructor; used by createResponseObject and by every localized
     * message and error.
     */
    private UIUtility uiUtility;
    /**
     * Passed to savePreviewAttributeSet next to the item, so it keeps the name the set had when
     * loaded even if the item's own name is edited before submit.
     */
    private String currentPreviewAttributeSetName;
    
    public PreviewAttributeSetModelHandler()
    {
        
    }

    /**
     * The Locale stored under the Cmcontext property "WCP.LOCALE" selects the resource bundle for
     * all messages.
     */
    public PreviewAttributeSetModelHandler(HttpServletRequest request)
    {
        Cmcontext cmcontext = CMUtility.getCmcontext(request);
        uiUtility = new UIUtility();
        uiUtility.setResourceBundle((Locale) cmcontext.getPropertyValue("WCP.LOCALE"));
    }

    public Response createResponseObject(Hashtable params, PrintWriter out)
    {
    	return new HTMLResponse(uiUtility, out);
    }

    public void init(Hashtable params)
    {
        
    }

    public void execute(Hashtable params, Response response)
    {
        
    }

    /**
     * These flags are fixed answers; the actual permission checks happen in submitItem, deleteItem
     * and duplicateItems, and moving is always refused.
     */
    public boolean canAdd(String id)
    {
        return true;
    }

    public boolean canEdit(String id)
    {
        return true;
    }

    public boolean canDelete(String[] ids)
    {
        return true;
    }

    public boolean canDuplicate(String[] ids)
    {
        return true;
    }

    public boolean canMove(String[] ids)
    {
        return false;
    }

    /**
     * Names the property that getItemId reads, the set name, so items are identified by their
     * name.
     */
    public String getIdProperty()
    {
        return PreviewAttributeSet.ID_PROPERTY;
    }

    /**
     * Returns null for anything that is not a PreviewAttributeSet.
     */
    public String getItemId(Object item)
    {
        String itemId = null;
        if(item instanceof PreviewAttributeSet)
            itemId = ((PreviewAttributeSet)item).getAttributeSetName();
        return itemId;
    }

    public String getItemDisplayName(Object item)
    {
        return getItemId(item);
    }

    /**
     * Loads the item to get its display name; getItem also overwrites
     * currentPreviewAttributeSetName. Any exception is printed and an empty message returned.
     */
    public String getConfirmDeleteMsg(String id, HttpServletRequest request)
    {
        String message = "";
        try
        {
            String[] msgArgs = {getItemDisplayName(getItem(id, request))};
            message = uiUtility.getString("deleteSinglePreviewAttributeSet", msgArgs);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * With ids {a, b, c, d} the loop builds msgArgs[0] = "a, b, c" and msgArgs[1] = "d"; with two
     * ids the loop does not run. An empty array goes to the else branch, where ids[0] throws
     * inside the try, so the result is an empty string.
     */
    public String getConfirmDeleteMsg( String[] ids,
                                       HttpServletRequest request)
    {
        String message = "";
        if( ids.length== 1)
          message = getConfirmDeleteMsg( ids[0], request);
        else
        {
          try
          {
              String msgArgs [] = { getItemDisplayName(getItem(ids[0],
                                                                request)),
                                     getItemDisplayName(getItem(ids[ids.length -
                                                                      1],
                                                                 request))
                                    };
              for( int i = 1; i < ids.length-1; i++ )
              {
                  msgArgs[0] = msgArgs[0] +", " +
                               getItemDisplayName(getItem(ids[i], request));
              }
              message = uiUtility.getString("deleteMultiplePreviewAttributeSets",
                                             msgArgs );
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
        }
        return message;
    }

    /**
     * The error key and arguments are read by casting the PersonalizationException to
     * WcmException.
     */
    public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
        PreviewAttributeSet previewAttributeSet = null;
        try
        {
            Cmcontext cmcontext = CMUtility.getCmcontext(request);
            previewAttributeSet = PreviewManager.getInstance().getPreviewAttributeSet(id, cmcontext);
            currentPreviewAttributeSetName = previewAttributeSet.getAttributeSetName();
            return previewAttributeSet;
        }
        catch(PersonalizationException pe)
        {
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
    }

    /**
     * The args are ignored; the new set's generated name becomes the recorded current name.
     */
    public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException
    {
        Cmcontext cmcontext = CMUtility.getCmcontext(request);
        PreviewAttributeSet previewAttributeSet = null;
        try
        {
            previewAttributeSet = PreviewManager.getInstance().createPreviewAttributeSet(cmcontext);
            currentPreviewAttributeSetName = previewAttributeSet.getAttributeSetName();
            return previewAttributeSet;
        }
        catch(PersonalizationException pe)
        {
            ((DistributedException)pe).printStackTrace();
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
    }

    /**
     * Differs from getItem only by the extra true argument passed to
     * PreviewManager.getPreviewAttributeSet.
     */
    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
        PreviewAttributeSet previewAttributeSet = null;
        try
        {
            Cmcontext cmcontext = CMUtility.getCmcontext(request);
            previewAttributeSet = PreviewManager.getInstance().getPreviewAttributeSet(id, true, cmcontext);
            currentPreviewAttributeSetName = previewAttributeSet.getAttributeSetName();
            return previewAttributeSet;
        }
        catch(PersonalizationException pe)
        {
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
    }

    /**
     * Items of any other type pass unchecked. A null or all-blank name is rejected first;
     * otherwise CMUtility appends any offending characters to invalidChars, which become the
     * message argument.
     */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException
    {
        if(item instanceof PreviewAttributeSet)
        {
            PreviewAttributeSet previewAttributeSet = (PreviewAttributeSet)item;
            if(previewAttributeSet.getAttributeSetName() == null ||
               previewAttributeSet.getAttributeSetName().trim().length() == 0)
            {
                throw new ModelHandlerException(uiUtility.getString("ERR_PREVIEWATTRIBUTESET_EMPTYNAME"));
            }
            StringBuffer invalidChars = new StringBuffer();
            if(!CMUtility.isValidResourceName(previewAttributeSet.getAttributeSetName(), invalidChars))
            {
                Object[] msgArgs = { invalidChars.toString() };
                throw new ModelHandlerException(uiUtility.getString("ERR_PREVIEWATTRIBUTESET_INVALIDCHARS", msgArgs));
            }
        }
    }

    /**
     * Does nothing for items that are not a PreviewAttributeSet. A command id of zero means
     * permission was refused, and that check runs before any transaction is opened.
     */
    public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException
    {
        Cmcontext cmcontext = CMUtility.getCmcontext(request);
        long eid = 0L;
        if(item instanceof PreviewAttributeSet)
        {
            eid = CommandServlet.checkPermission("updatePreviewAttrSet", cmcontext);
            if( eid == 0 )
            {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }
            PreviewAttributeSet previewAttributeSet = (PreviewAttributeSet)item;
            try
            {
                // Save and commit share one transaction. Any exception rolls it back, ignoring
                // rollback failures, and is rethrown as a ModelHandlerException; the connection is
                // always closed afterwards.
                DBUtility.createTransactionDBConnection(cmcontext, true);
                PreviewManager.getInstance().savePreviewAttributeSet(currentPreviewAttributeSetName, previewAttributeSet, cmcontext);
                DBUtility.commitTransaction(cmcontext);
            }
            catch(PersonalizationException pe)
            {
                try
                {
                    DBUtility.rollbackTransaction(cmcontext);
                }
                catch(Exception e) {}
                throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
            }
            catch(Exception e)
            {
                try
                {
                    DBUtility.rollbackTransaction(cmcontext);
                }
                catch(Exception e2) {}
                e.printStackTrace();
                throw new ModelHandlerException(e.toString());
            }
            finally
            {
                try
                {
                    DBUtility.closeTransactionDBConnection(cmcontext);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // A zero id has already thrown above, so only positive ids are marked finished; a
                // negative id is neither rejected nor finished.
                if( eid > 0 )
                {
                    CommandServlet.setCommandFinished( eid );
                }
            }
        }
    }
      
    /**
     * No permission check or transaction is made before cancelling.
     */
    public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
        Cmcontext cmcontext = CMUtility.getCmcontext(request);
        try
        {
            PreviewManager.getInstance().cancelPreviewAttributeSet(id, cmcontext);
        }
        catch(PersonalizationException pe)
        {
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
    }

    /**
     * Unlike submit and duplicate, no transaction connection is opened here; the command is marked
     * finished in finally, whether or not the delete succeeded.
     */
    public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
        Cmcontext cmcontext = CMUtility.getCmcontext(request);
        long eid = CommandServlet.checkPermission("updatePreviewAttrSet", cmcontext);
        if( eid == 0 )
        {
            throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
        }
        try
        {
            PreviewManager.getInstance().deletePreviewAttributeSet(id, cmcontext);
        }
        catch(PersonalizationException pe)
        {
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
        finally
        {
            if( eid > 0 )
            {
                CommandServlet.setCommandFinished( eid );
            }
        }
    }

    public void deleteItems(String[] ids, HttpServletRequest request)
    {
        
    }

    /**
     * Only ids[0] is duplicated; any further ids are ignored. With no ids the returned array holds
     * a single null.
     */
    public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException
    {
        PreviewAttributeSet previewAttributeSet = null;
        if(ids.length > 0)
        {
            Cmcontext cmcontext = CMUtility.getCmcontext(request);
            long eid = CommandServlet.checkPermission("updatePreviewAttrSet", cmcontext);
            if( eid == 0 )
            {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }
            try
            {
                // Reading the source, duplicating, saving under the copy's own name and recording
                // that name all happen before the commit, so a failure at any step rolls back the
                // whole duplicate.
                DBUtility.createTransactionDBConnection(cmcontext, true);
                PreviewAttributeSet sourcePreviewAttributeSet = PreviewManager.getInstance().getPreviewAttributeSet(ids[0], cmcontext);
                previewAttributeSet = PreviewManager.getInstance().duplicatePreviewAttributeSet(sourcePreviewAttributeSet, cmcontext);
                PreviewManager.getInstance().savePreviewAttributeSet(previewAttributeSet.getAttributeSetName(), previewAttributeSet, cmcontext);
                currentPreviewAttributeSetName = previewAttributeSet.getAttributeSetName();
                DBUtility.commitTransaction(cmcontext);
            }
            catch(PersonalizationException pe)
            {
                try
                {
                    DBUtility.rollbackTransaction(cmcontext);
                }
                catch(Exception e) {}
                throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
            }
            catch(Exception e)
            {
                try
                {
                    DBUtility.rollbackTransaction(cmcontext);
                }
                catch(Exception e2) {}
                e.printStackTrace();
                throw new ModelHandlerException(e.toString());
            }
            finally
            {
                try
                {
                    DBUtility.closeTransactionDBConnection(cmcontext);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                if( eid > 0 )
                {
                    CommandServlet.setCommandFinished( eid );
                }
            }
        }
        return new PreviewAttributeSet[] { previewAttributeSet };
    }

    public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException
    {

    }
}
