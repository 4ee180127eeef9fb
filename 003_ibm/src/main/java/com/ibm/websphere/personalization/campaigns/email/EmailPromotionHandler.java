/*
 * Manages the email promotions of one named campaign for a list-and-edit user interface. The
 * constructor loads the campaign and caches its promotions, and the ModelHandler callbacks then
 * read that cached array, check the user's authority, validate form input and persist changes.
 * Each call that changes data (submit, delete, duplicate, move) first obtains a command id from
 * CommandServlet.checkPermission, then saves the campaign through CampaignManager, refreshes the
 * cached array from the campaign, and releases the id in a finally block. Campaign-manager
 * failures are rethrown as ModelHandlerException carrying a localized message built from the error
 * key. editItem stores the dates that validateDate puts back when a date check fails.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;

/**
 * @see com.ibm.jsw.taglib.ModelHandler
 */
public class EmailPromotionHandler extends CMCommandAdapter implements ModelHandler {

    /**
     * Context passed to the constructor; it is used for authority checks, saves and class-info
     * lookups. moveItems instead uses a context taken from the request.
     */
    private Cmcontext context;
    /**
     * Campaign name from the constructor; moveItems compares it with the target name to skip a
     * move into the same campaign.
     */
    private String campaignName;
    private Campaign campaign;
    /**
     * Cached promotions of the campaign, or an empty array when the campaign was not found. Every
     * successful save replaces it with campaign.getEmailPromotions(), and findItemById searches
     * only this array.
     */
    private EmailPromotion[] emailPromotions;
    private UIUtility uiUtility;
    /**
     * Shared helper for repeat settings, obtained for the session locale.
     */
    private RepeatingEmailHandler handler;
    /**
     * Start and stop dates recorded by editItem; validateDate writes them back onto the promotion
     * when it rejects a date. Until editItem runs they are null.
     */
    private Date prevStart;
    private Date prevStop;
    /**
     * Set to true by newItem and back to false after a successful submitItem.
     */
    private boolean isNewEmailPromotion = false;
    
    public static final String COMMAND_NAME = "updateEmailPromotion";

    /**
     * Limit in bytes, not characters: the checks use getBytes() with the default charset. With a
     * two-byte encoding, a 128-character name is 256 bytes and is rejected.
     */
    public static final int MAX_FIELD_LEN = 255;

    /**
     * Leaves every field null, so only the trace runs; the methods that use the context, the
     * campaign or uiUtility need the two-argument constructor.
     */
    public EmailPromotionHandler(){
    	if (Logger.isTraceEnabled(Logger.ENTRY)) {
    		Logger.traceEntry(this, "EmailPromotionHandler", new Object[] {"Default Constructor"});
	}
    }

    /**
     * Builds the localized UI helper, loads the campaign by name and caches its promotions, then
     * gets the repeat helper. If the lookup fails, the constructor throws instead of leaving a
     * partly built handler.
     */
    public EmailPromotionHandler(String campaignName, Cmcontext context) throws ModelHandlerException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "EmailPromotionHandler", new Object[] {campaignName, context});
	}
        this.campaignName = campaignName;
        this.context = context;
        uiUtility = new UIUtility();
        // The locale comes from the context property "WCP.LOCALE"; both uiUtility and the repeat
        // helper use it.
        uiUtility.setResourceBundle((Locale) context.getPropertyValue("WCP.LOCALE"));
        try {
            campaign = CampaignManager.getInstance().getCampaign(campaignName,context);
            // A missing campaign gives an empty array, so lookups return null and the can* checks
            // return false.
            if (campaign != null)
                emailPromotions = campaign.getEmailPromotions();
            else
                emailPromotions = new EmailPromotion[0];
        }
        // Handle the exceptions that the CampaignManager can throw
        catch (PersonalizationException pe) {
            ((DistributedException) pe).printStackTrace();
            // The error is converted by casting it to both DistributedException and WcmException,
            // and its error key and arguments select the localized text.
            throw new ModelHandlerException
                (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
        }
        
        // Obtained after the campaign lookup, so it is never reached when that lookup throws.
        handler = RepeatingEmailHandler.getInstance(uiUtility,(Locale)context.getPropertyValue("WCP.LOCALE"));
    }

    /**
     * Responses render HTML through the same localized helper.
     */
    public Response createResponseObject(Hashtable params, PrintWriter out) {
        return new HTMLResponse(uiUtility,out);
    }

    public void init(Hashtable params){ }

    public void execute(Hashtable params, Response response) { }

    public RepeatingEmailHandler getRepeatingEmailHandler(){
        return handler;
    }

    /**
     * Sorts the cached array in place by the natural ordering of EmailPromotion, so the order
     * findItemById walks also changes after this call.
     */
    public EmailPromotion[] getItems(){
        Arrays.sort(emailPromotions);
        return emailPromotions;
    }

    /**
     * Returns the first promotion with an equal id, found by a linear scan of the cached array. It
     * returns null for a null id or when there is no match.
     */
    public EmailPromotion findItemById(String id){
        EmailPromotion ep = null;
        if(null!=id){
            for(int i=0;i<emailPromotions.length;i++){
                if(id.equals(emailPromotions[i].getEmailPromotionId())){
                    ep = emailPromotions[i];
                    break;
                }
            }
        }
        return ep;
    }

    /**
     * Adding needs ADDCHILD authority on the campaign resource. The result is false when the
     * workspace is read-only or the campaign was not found, and the id is ignored.
     */
    public boolean canAdd(String id){
	boolean canAdd = false;
        if (!CMUtility.isWorkspaceReadOnly(context) && campaign != null) {
            CTACampaign campaignResource = campaign.getCampaignResource();
            canAdd = UserManager.getInstance().verifyAuthority(UMConstants.ADDCHILD, context, campaignResource, null).isSuccess();
        }
        return canAdd;
    }

    /**
     * Editing needs EDIT authority on the campaign resource under the same read-only and
     * missing-campaign conditions.
     */
    public boolean canEdit(String id){
	boolean canEdit = false;
        if (!CMUtility.isWorkspaceReadOnly(context) && campaign != null) {
            CTACampaign campaignResource = campaign.getCampaignResource();
            canEdit = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
        }
        return canEdit;
    }

    /**
     * Deleting uses the same EDIT authority as editing, and the ids are ignored.
     */
    public boolean canDelete(String[] ids){
	boolean canDelete = false;
        if (!CMUtility.isWorkspaceReadOnly(context) && campaign != null) {
            CTACampaign campaignResource = campaign.getCampaignResource();
            canDelete = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
        }
        return canDelete;
    }

    /**
     * Duplicating also uses EDIT authority on the campaign resource.
     */
    public boolean canDuplicate(String[] ids){
	boolean canDuplicate = false;
        if (!CMUtility.isWorkspaceReadOnly(context) && campaign != null) {
            CTACampaign campaignResource = campaign.getCampaignResource();
            canDuplicate = UserManager.getInstance().verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
        }
        return canDuplicate;
    }

    /**
     * Moving is allowed exactly when deleting is.
     */
    public boolean canMove(String[] ids){
        return canDelete(ids);
    }

    /**
     * Property name that matches the getEmailPromotionId accessor used by getItemId.
     */
    public String getIdProperty(){
        return "emailPromotionId";
    }

    /**
     * Gives an empty string for null so the caller always gets text.
     */
    public String getItemId(Object emailPromotion){
       return (emailPromotion != null ? ((EmailPromotion) emailPromotion).getEmailPromotionId() : "");
    }

    public String getItemDisplayName(Object emailPromotion){
        return (null != emailPromotion ? ((EmailPromotion) emailPromotion).getName() : "");
    }

    /**
     * An unknown id gives a null promotion, and the message is then filled with an empty name.
     */
    public String getConfirmDeleteMsg(String id, HttpServletRequest request){
        Object[] msgArgs = { getItemDisplayName(findItemById(id)) };
        return uiUtility.getString("handlerDelete", msgArgs);
    }

    /**
     * Builds the delete confirmation for a few selected items. For more than three ids, a generic
     * message is used instead.
     */
    public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request){
        String message = "";
        String comma = "";

        if (ids.length>3) {
            return uiUtility.getString("DeleteSelectedItems");
        }
        // Joins every name except the last with ", ". For ids A, B and C: i=0 gives "A", i=1 gives
        // "A, B", and C is passed separately as the second argument. A single id gives an empty
        // first argument.
        for (int i = 0 ; i <ids.length-1 ; i++) {
            if ( i != 0 ) {
                comma = ", ";
            } 
            message = message.concat(comma + getItemDisplayName(findItemById(ids[i])));
        }

        Object[] msgArgs = {message, getItemDisplayName(findItemById(ids[ids.length-1])) };
        return uiUtility.getString("deleteMultipleProfiles", msgArgs);
    }

    public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException{
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getItem", new Object[] {id});
	}
        return findItemById(id);
    }

    /**
     * Creates a promotion bound to the current campaign. It is not added to the campaign until
     * submitItem.
     */
    public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException{
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "newItem", new Object[] {args});
	}
        EmailPromotion ep;
        ep = CampaignManager.getInstance().createEmailPromotion(campaign);
        // A repeat count of 0 marks the promotion as non-repeating, which selects the end-of-day
        // stop logic in submitItem.
        ep.setRepeatEvery(0);
        isNewEmailPromotion = true;
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "newItem", new Object[] {ep});
	}
        return ep;
    }

    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException{
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "editItem", new Object[] {id});
	}
        // Records the dates before the form changes them, so that validateDate can restore them
        // when the edited values are rejected.
        EmailPromotion ep = findItemById(id);
        if(null !=ep){
            prevStart = ep.getStart();
            prevStop = ep.getStop();
        }
        return ep;
    }

    /**
     * Checks fields in a fixed order: name, goal, subject, sender, dates, then body URL. The first
     * failure throws with its localized message, so only one problem is reported at a time.
     */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "validateItem", new Object[] {item});
	}
        EmailPromotion ep = (EmailPromotion) item;
        if(null==ep)
            throw new ModelHandlerException(uiUtility.getString("emailPromotionNotFound"));

        // Validate the name field
        String name = ep.getName();
        // Blank and whitespace-only names are both rejected before the length and character
        // checks.
        if (null == name || name.trim().length() == 0) 
            throw new ModelHandlerException(uiUtility.getString("WRN_EMAIL_PROMOTION_NAME_REQUIRED"));
        if (name.getBytes().length > MAX_FIELD_LEN)
            throw new ModelHandlerException(uiUtility.getString("WRN_NAME_EXCEEDS_MAX_LEN"));

        // isValidResourceName fills this buffer with the offending characters, which are then
        // shown to the user in the message.
        StringBuffer invalidChars = new StringBuffer();
        if (!CMUtility.isValidResourceName(name, invalidChars)) {
            Object[] msgArgs = {invalidChars.toString()};
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RESOURCE_NAME", msgArgs));
        }

        // Validate the goal field
        if (ep.getGoal().getBytes().length > MAX_FIELD_LEN)
            throw new ModelHandlerException(uiUtility.getString("WRN_COMMENT_EXCEEDS_MAX_LEN"));

        // Validate the subject field
        if (ep.getSubject().getBytes().length > MAX_FIELD_LEN)
            throw new ModelHandlerException(uiUtility.getString("WRN_SUBJECT_EXCEEDS_MAX_LEN"));

        // Validate the from field (sender)
        String sender = ep.getFrom();
        if (null == sender || sender.trim().length() == 0) 
            throw new ModelHandlerException(uiUtility.getString("WRN_SENDER_EMAIL_ADDRESS_REQUIRED"));
        // The sender must be non-blank first, because the address parser is only asked about text
        // that is present.
        validateEmailAddress(sender);

        // Validate the start date
        validateDate(ep);

        // Validate the body URL
        String bodyURI = ep.getBodyURL();
        if (null == bodyURI || bodyURI.trim().length() == 0)
            throw new ModelHandlerException(uiUtility.getString("WRN_BODY_URI_REQUIRED"));
        // The body must be given as a relative URL; an absolute URL fails here.
        if (!CMUtility.isValidRelativeURL(bodyURI))
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_URI"));
    }

    /**
     * The JavaMail InternetAddress constructor parses the text as an address, and a parse failure
     * becomes a localized warning. The parsed object is discarded.
     */
    private void validateEmailAddress(String emailAddress) throws ModelHandlerException {
        try {
            new InternetAddress(emailAddress);
        } catch(AddressException e) {
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_EMAILADDRESS"));
        }    
    }

    /**
     * Keeps the start date within the campaign's start and stop dates. For repeating promotions,
     * it also copies the start's time of day onto the stop date and checks the stop against the
     * campaign stop and the start. Each failure puts back the dates recorded by editItem before
     * throwing.
     */
    private void validateDate(EmailPromotion ep) throws ModelHandlerException {
        Date campaignStart = campaign.getStart();
        Date campaignStop = campaign.getStop();
        Date epStart =  ep.getStart();

        // Validate that start date of email promotion is not before campaign's start date
        if(epStart.before(campaignStart)){
            String[] msgArgs = { epStart.toString(), campaignStart.toString() };
			// Restores the prior start date so the promotion object does not keep the rejected
			// value.
			ep.setStart(prevStart);
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_EMAIL_START1", msgArgs));
        }

        // Validate that start date of email promotion is before campaign's stop date
        if (epStart.after(campaignStop)) {
            // Same restore-then-throw pattern as the previous check, but against the campaign stop
            // date.
            String[] msgArgs = { ep.getStart().toString(), campaignStop.toString() };
            ep.setStart(prevStart);
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_EMAIL_START2", msgArgs));
        }

        // Non-repeating promotions skip the stop checks here; submitItem sets their stop date.
        if(ep.getRepeatEvery()>0){
            // Set the stop hour, minute and am/pm based on the start time
            Calendar cal = Calendar.getInstance();
            cal.setTime(epStart);
            // Uses the 12-hour HOUR field together with AM_PM, so both must be copied together.
            // For example, a start at 9:30 AM and a stop on day 10 at 5:00 PM gives a stop of day
            // 10 at 9:30 AM.
            int hour = cal.get(Calendar.HOUR);
            int minute = cal.get(Calendar.MINUTE);
            int ampm = cal.get(Calendar.AM_PM);
            Date epStop = ep.getStop();
            cal.setTime(epStop);
            cal.set(Calendar.HOUR, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.AM_PM, ampm);
            epStop = cal.getTime();
            ep.setStop(epStop);

            // Validate the stop date
            if (epStop.after(campaignStop)) {
                 String[] msgArgs = { epStop.toString(), campaignStop.toString() };
                 // Only the stop date is restored here; the start passed its checks.
                 ep.setStop(prevStop);
                 throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_EMAIL_STOP", msgArgs));
            }

            // Validate that start date of email promotion comes before stop date
            if (epStart.after(epStop)) {
                // Both dates are restored because the pair as a whole is inconsistent.
                String[] msgArgs = { epStart.toString(), epStop.toString() };
                ep.setStop(prevStop);
                ep.setStart(prevStart);
                throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_EMAIL_START3", msgArgs));
            }
        }
    }
    
    /**
     * Checks command permission, normalizes the repeat fields, adds the promotion to the campaign
     * and saves it. It then clears the new-item flag and refreshes the cache. The command id is
     * released whether or not the save succeeds.
     */
    public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "submitItem", new Object[] {item});
	}
        EmailPromotion ep = (EmailPromotion) item;
        long eid = 0;
        try {
            eid = CommandServlet.checkPermission(COMMAND_NAME, context);
            if (eid == 0) {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }
            // "Quarterly" is stored as a repeat count of 3; the repeat count of every other time
            // unit stays as entered.
            if(ep.getRepeatEvery()>0) {
                if ("Quarterly".equals(ep.getTimeUnit())) {
                    ep.setRepeatEvery(3);
                }
            } else { // Non-repeating email - set the stop time to be the end of the start day
                // For a one-time promotion, the stop becomes 23:59 on the start day, keeping the
                // seconds and milliseconds of the start. A start at 10:15:30 gives a stop at
                // 23:59:30, which is then clamped to the campaign stop if that is earlier.
                GregorianCalendar endOfStartDay = new GregorianCalendar();
                endOfStartDay.setTime(ep.getStart());
                endOfStartDay.set(Calendar.HOUR_OF_DAY, 23);
                endOfStartDay.set(Calendar.MINUTE, 59);
                ep.setStop(endOfStartDay.getTime());
                if (ep.getStop().after(campaign.getStop())) {
                    ep.setStop(campaign.getStop());
                }
                // Marks the promotion as non-repeating for later reads of its time unit.
                ep.setTimeUnit("NoRepeat");
            }
            campaign.addEmailPromotion(ep);
            CampaignManager.getInstance().saveCampaign(campaign.getCampaignName(),campaign,context);
            isNewEmailPromotion = false;
            // Refreshed only after the save succeeds; on failure the cache keeps its earlier
            // contents.
            emailPromotions = campaign.getEmailPromotions();
        } catch (PersonalizationException pe) {
            ((DistributedException) pe).printStackTrace();
            throw new ModelHandlerException
                 (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
	} finally {
            // A positive id means permission was granted, so only then is the command marked
            // finished.
            if (eid > 0) {
                CommandServlet.setCommandFinished(eid);
            }
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "submitItem", new Object[] {campaign,ep});
	}
    }

    public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException {
        // A newly created email promotion that is cancelled is not deleted here.
    }

    /**
     * An unknown id still needs permission but does nothing else: no removal, no save and no cache
     * refresh.
     */
    public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException{
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "deleteItem", new Object[] {id});
	}
        EmailPromotion item = findItemById(id);
        long eid = 0;
        try {
            eid = CommandServlet.checkPermission(COMMAND_NAME, context);
            if (eid == 0) {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }
            if (item != null) {
                campaign.removeEmailPromotion(item);
                CampaignManager.getInstance().saveCampaign(campaign.getCampaignName(),campaign,context);
                emailPromotions = campaign.getEmailPromotions();
            }
        } catch (PersonalizationException pe) {
            ((DistributedException) pe).printStackTrace();
            throw new ModelHandlerException
                 (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
	} finally{
            if (eid > 0) {
                CommandServlet.setCommandFinished(eid);
            }
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "deleteItem", new Object[] {id, item});
	}
    }

    /**
     * Permission is checked before the try block, so a denial throws without entering the finally
     * that releases the id.
     */
    public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException{
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "deleteItems", new Object[] {ids});
        }
        long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
        if (eid == 0) {
            throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
        }
        try {
            deleteItems(ids,context);
        // Handle the exceptions that the CampaignManager can throw
        } catch (PersonalizationException pe) {
            ((DistributedException) pe).printStackTrace();
            throw new ModelHandlerException
                 (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
	} finally{
            if (eid > 0) {
                CommandServlet.setCommandFinished(eid);
            }
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "deleteItems", new Object[] {emailPromotions});
        }
    }

    /**
     * Returns null when the campaign was not found. Otherwise it returns the duplicates in the
     * order of the ids.
     */
    public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException{
	EmailPromotion[] duplicateEmails = null;
        if(campaign != null) {
            long eid = 0;
            try {
                eid = CommandServlet.checkPermission(COMMAND_NAME, context);
                if (eid == 0) {
                    throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
                }
	        CampaignManager campaignManager = CampaignManager.getInstance();
	        ArrayList dups = new ArrayList();  
	        for (int i = 0 ; i < ids.length ; i++) {
                    if (Logger.isTraceEnabled(Logger.ENTRY)) {
                        Logger.traceEntry(this, "duplicateItem", new Object[] {ids[i]});
	        	}
	        	// Each id is resolved through getItem against the cached array before
	        	// CampaignManager copies the promotion.
	        	EmailPromotion emailPromotion = campaignManager.duplicateEmailPromotion((EmailPromotion) getItem(ids[i],request), campaign, context);
	        	dups.add(emailPromotion);	        	
	        }
	        // All duplicates are added in one call and saved once, so the campaign is written only
	        // a single time for the whole selection.
	        duplicateEmails = (EmailPromotion[]) dups.toArray(new EmailPromotion[0]);
                // copy the set of duplicate emails to the campaign
	        campaign.addEmailPromotions(duplicateEmails);
	        campaignManager.saveCampaign(campaign.getCampaignName(),campaign,context);
	        emailPromotions = campaign.getEmailPromotions();
            // Handle the exceptions that the CampaignManager can throw
            } catch (PersonalizationException pe) {
                ((DistributedException) pe).printStackTrace();
                throw new ModelHandlerException (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
	    } finally {
                if (eid > 0) {
                    CommandServlet.setCommandFinished(eid);
                }
            }
	}
		
	return duplicateEmails;
    }
    
    /**
     * Removes every id found in the cache, ignores unknown ids, then saves the campaign once and
     * refreshes the cache. The save runs even when nothing was found. The context passed in is
     * used for the save, which lets moveItems run it inside its transaction.
     */
    private
    void deleteItems(String[] ids, Cmcontext context) throws PersonalizationException {
        for (int i = 0 ; i < ids.length ; i++) {
            EmailPromotion item = findItemById(ids[i]);
            if (item != null) {
                campaign.removeEmailPromotion(item);
            }
        }
        CampaignManager.getInstance().saveCampaign(campaign.getCampaignName(),campaign,context);
        emailPromotions = campaign.getEmailPromotions();
    }

    /**
     * Moves the given email promotions to the campaign named by newPath, within a
     * database transaction that is rolled back on unexpected errors.
     *
     * @param ids the identifiers of the email promotions being moved
     * @param newPath the name of the target campaign
     * @param request the request that drives this command
     * @exception ModelHandlerException if the campaign manager fails
     */
    public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "moveItems", new Object[] {newPath});
	}

        // Nothing happens when the campaign name is null or the target is the same campaign.
        if (campaignName != null && !campaignName.equals(newPath)) {
            // This request-derived context hides the field for the rest of the method, so the
            // transaction, saves and permission check all use it.
            Cmcontext context = CMUtility.getCmcontext(request);
            long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
            if (eid == 0) {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }
            try {
                CampaignManager campaignManager = CampaignManager.getInstance();
                // Start a transaction that we will roll back if we run into problems
                DBUtility.createTransactionDBConnection(context, true);
                // The target campaign is found by name in the session attribute
                // "emailMoveLocations". If that attribute is missing or no entry matches, nothing
                // moves but the transaction is still committed.
                Campaign[] campaigns = (Campaign[]) request.getSession().getAttribute("emailMoveLocations");
                if (campaigns != null) {
                    Campaign targetCampaign = null;
                    for (int i = 0; i < campaigns.length; i++) {
                        if (newPath.equals(campaigns[i].getCampaignName())) {
                            targetCampaign = campaigns[i];
                            break;
                        }
                    }
                    if (targetCampaign != null) {
                        List movedEmails = new ArrayList();
                        for (int i = 0; i < ids.length; i++) {
                            // Promotions are collected and their dates adjusted before deleteItems
                            // runs, because findItemById reads the cached array that deleteItems
                            // replaces.
                            EmailPromotion emailPromotion = findItemById(ids[i]);
                            if (emailPromotion != null) {
                                movedEmails.add(emailPromotion);
                                //Since, we are moving the Email Promotion to a different campaign, the dates need to be
                                //updated to be correct wrt to the current and the new campaign. dates of the new campaign is given a higher priority.
                                if ( campaign!=null)
                                	emailPromotion.adjustDatesToRange(campaign.getStart(), targetCampaign.getStart(), campaign.getStop(), targetCampaign.getStop());
                            }
                        }
                        // Remove from old campaign
                        deleteItems(ids, context);
                        // Add to new campaign
                        targetCampaign.addEmailPromotions((EmailPromotion[]) movedEmails.toArray(new EmailPromotion[movedEmails.size()]));
                        // The source removal and this save of the target both run in the
                        // transaction opened above, so they are committed together.
                        campaignManager.saveCampaign(targetCampaign.getCampaignName(), targetCampaign, context);
                    }
                }

                DBUtility.commitTransaction(context);
            // Handle the exceptions that the CampaignManager can throw
            } catch (PersonalizationException pe) {
                ((DistributedException) pe).printStackTrace();
                throw new ModelHandlerException (uiUtility.getString(((WcmException) pe).getErrorKey(), ((WcmException) pe).getMessageArgs()));
            } catch (Exception e) {
                try { 
                    DBUtility.rollbackTransaction(context); 
                } catch (Exception ignore) {
                   // We ignore because the rollback may fail if the exception
                   // happened before a database operation was attempted
                }          
                e.printStackTrace();
                throw new ModelHandlerException(e.toString());
            } finally {
                try {
                    // The transaction connection is closed on every path, and a failure to close
                    // is only printed.
                    DBUtility.closeTransactionDBConnection(context);
                } catch (Exception e) {
                   e.printStackTrace();
                }
                if (eid > 0) {
                    CommandServlet.setCommandFinished(eid);
                }
            }
        }
    }

    /**
     * Gives an empty string both for an unknown id and for a promotion without a body URL.
     */
    public String getBodyUri(String emailId){
        String bodyUri = null;
        EmailPromotion promo = findItemById(emailId);
        if(promo !=null)
            bodyUri = promo.getBodyURL();
        return bodyUri!=null ? bodyUri : "";
    }

    /**
     * Builds a query on the WCPURI column, adding a PATH equality condition when the folder path
     * is not blank, and sorts by WCPURI ascending. For example, the path " /a " with the pattern
     * "x%" gives PATH = "/a" AND WCPURI LIKE "x%".
     */
    public SelectQuery getSearchQuery(String currentPath, String currentPattern, String openUrl) {
        String fn = "WCPURI";
        SelectQuery queryObj = null;
            queryObj = new SelectQuery();
            Predicate pb = new Predicate();

            Attribute a = null;
            Operator o = null;
            Value v = null;
            Condition condition=null;
            int conditionCount =0;

            //now add a condition to make it search for word under the current folder
            if(currentPath != null && ! currentPath.trim().equals("")) {
                //strip of trailing whitespace
                currentPath = currentPath.trim();
                openUrl += "&folderPath="+currentPath;
                a = new Attribute("PATH", Types.CHAR);
                o = new Operator("=");
                v = new Value(currentPath, Types.VARCHAR);
                condition = new Condition(a, o, v);
                pb.addPredicateBase(condition);
                conditionCount++;
            }
            a = new Attribute(fn, Types.CHAR);
            v = new Value(currentPattern, Types.VARCHAR);

            // LIKE is used when a '%' appears anywhere in the pattern. Otherwise the pattern is
            // matched with "=".
            if( currentPattern.indexOf('%')>=0)
                    o = new Operator("LIKE");
            else
                    o = new Operator("=");

            condition = new Condition(a, o, v);
            pb.addPredicateBase(condition);
            conditionCount++;

            //set the complete predicate to query
            if(conditionCount>1){
                Operator oAnd = new Operator("AND");
                Predicate p = new Predicate(oAnd, pb.getPredicateBases());
                queryObj.setPredicate(p);
            } else {
                queryObj.setPredicate(pb);
            }

            Attribute auri = new Attribute(fn, Types.CHAR);
            OrderByExpression obye = new OrderByExpression(new Operator("ASC"), auri);
            queryObj.setOrderBy(new OrderBy(obye));
        return queryObj;
    }
    
     /**Get all content rules for resource types of the type User Collection
     * 
     */
    public Rule[] getUserTypeRules() throws PersonalizationException {

        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "getUserTypeRules");
        }
        	
        Rule[] rules = null;

        // Get the resource classinfo objects for resources of the type User Collection 						
        ResourceClassInfoManager infoMgr = ResourceClassInfoManager.getInstance();
        // The rules are queried by the resource names of all user-collection classes.
        IResourceClassInfo [] resClassInfo = infoMgr.getUserResourceCollectionClassInfos(context);
        String[] resTypes = new String[resClassInfo.length];
        for(int i=0; i<resClassInfo.length;i++){
        	resTypes[i] = resClassInfo[i].getResourceName();
        }
		
	// With no user-collection types, the rule lookup is skipped and the method returns null rather
	// than an empty array.
	if(resTypes.length>0){
            RuleManager rMgr = RuleManager.getInstance();
            rules = rMgr.getContentTypeRules(resTypes, context);
        }
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "getUserTypeRules", new Object[] {resTypes, rules});
        }
        return rules;
    }
	
    /**
     * Lists the readable String properties of the content type's class. Each item's id is the
     * property name, its name is the display name and its value is the getter's method name, so a
     * property "email" with getEmail gives id "email" and value "getEmail".
     */
    public SelectItem[] getUserAttributes(String contentType) throws PersonalizationException {

        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "getUserAttributes", new Object[] {contentType});
        }

        ArrayList userAttribs = new ArrayList();
        ResourceClassInfoManager rciMgr = ResourceClassInfoManager.getInstance();
        IResourceClassInfo classInfo = rciMgr.getResourceCollectionClassInfo(contentType, context);
        PropertyDescriptor[] pds = classInfo.getPropertyDescriptors();
        for(int i=0;i<pds.length;i++){
            // Properties of any type other than java.lang.String, and properties without a read
            // method, are left out.
            if("java.lang.String".equals(pds[i].getPropertyType().getName())
                && null != pds[i].getReadMethod() ){
                SelectItem userAttrib = new SelectItem();
                userAttrib.setId(pds[i].getName());
                userAttrib.setName(pds[i].getDisplayName());
                userAttrib.setValue(pds[i].getReadMethod().getName());
                userAttribs.add(userAttrib);
            }
        }
        SelectItem[] userAttribsArray = (SelectItem[]) userAttribs.toArray(new SelectItem[0]);
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this, "getUserAttributes", new Object[] {userAttribsArray});
        }
        return userAttribsArray;
    }

    public String getTimeUnit(String emailId){
        EmailPromotion ep = findItemById(emailId);
        // An unknown id gives the handler's daily time unit.
        return null!=ep?ep.getTimeUnit():handler.getTimeUnit(RepeatingEmailHandler.DAILY);
    }
}
