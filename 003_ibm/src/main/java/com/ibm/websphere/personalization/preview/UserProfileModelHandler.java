/*
 * Adapts preview user profiles to a generic list-and-edit model handler. Lookups, creation, edits,
 * saves, duplicates and deletes go to the PreviewManager singleton, and any
 * PersonalizationException is turned into a ModelHandlerException whose text comes from
 * uiUtility's resource bundle. The context-taking constructor sets cmcontext, uiUtility and
 * previewProfileClassName, which most methods read; the no-argument constructor leaves all three
 * null. The field currentUserProfileName carries state between calls: getItem, editItem, newItem
 * and duplicateItems record a name, and submitItem later saves under that name and then replaces
 * it. submitItem, deleteItems and duplicateItems check permission, run in a transaction that is
 * committed or rolled back, and in a finally block close the connection and mark the command
 * finished.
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
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PreviewManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Serves as both a command adapter and a ModelHandler for UserProfile items; the command hooks are
 * empty and the work happens in the ModelHandler methods.
 */
public class UserProfileModelHandler extends CMCommandAdapter implements ModelHandler, Serializable {

	// ========================================================
	// Fields
	// ========================================================

	// static copyright message
	private static final String copyright = 
		"Licensed Materials - Property of Sample Vendor\n\n5724-B88\n\n\u00a9 Copyright Sample Vendor  2001, 2002";

	/**
	 * Passed to CommandServlet.checkPermission before each submit, delete and duplicate; a
	 * returned id of zero means permission is denied.
	 */
	public static final String COMMAND_NAME = "updateUserProf";
	private Cmcontext cmcontext;
	private UIUtility uiUtility;
	/**
	 * Name the profile had when it was last loaded or created; submitItem passes it to
	 * saveUserProfile as the original name, so a rename replaces the stored profile.
	 */
	private String currentUserProfileName;

	/**
	 * Resolved once in the constructor; while it is null, no primary key descriptor can be found
	 * and the key helpers return their empty results.
	 */
	private String previewProfileClassName;

	// ========================================================
	// Public methods and constructors
	// ========================================================

	public Response createResponseObject(Hashtable params, PrintWriter out) {
		// The params are ignored; the response reuses this handler's localized uiUtility, so it
		// needs the context-taking constructor.
		return new HTMLResponse(uiUtility, out);
	}

	/**
	 * Both command hooks leave all state unchanged; nothing in this class depends on them being
	 * called.
	 */
	public void init(Hashtable params) {
		// do nothing
	}

	public void execute(Hashtable params, Response response) {
		// do nothing
	}

	/**
	 * Constructs a UserProfileModelHandler. This empty constructor only logs
	 * the entry.
	 */
	public UserProfileModelHandler() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "UserProfileModelHandler", new Object[] { cmcontext });
		}
	}
	/**
	 * Constructs a UserProfileModelHandler for the given context.
	 */
	public UserProfileModelHandler(Cmcontext cmcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "UserProfileModelHandler", new Object[] { cmcontext });
		}

		this.cmcontext = cmcontext;
		this.uiUtility = new UIUtility();
		// The locale stored under WCP.LOCALE fixes the bundle that every later error and
		// confirmation message is read from.
		this.uiUtility.setResourceBundle((Locale)cmcontext.getPropertyValue("WCP.LOCALE"));
		// Must run after cmcontext is set, because the lookup reads the project from that context.
		this.previewProfileClassName = PreviewManager.getProjectProfileClassName(cmcontext);
	}

	// ========================================================
	// Private Methods
	// ========================================================

	private void setCurrentUserProfileInfo(String id) throws PersonalizationException {
		// Only records the id; nothing here throws, despite the declared exception.
		this.currentUserProfileName = id;
	}

	/**
	 * Falls back to an empty string rather than null, so validateItem can put the result straight
	 * into a message argument.
	 */
	public String getPreviewResourcePrimaryKeyDisplayName() {
		String primaryKeyDisplayName = "";
		PropertyDescriptor primaryDescriptor = getPreviewResourcePrimaryKeyPropertyDescriptor();
		if (primaryDescriptor != null) {
			primaryKeyDisplayName = primaryDescriptor.getDisplayName();
		}
		return primaryKeyDisplayName;
	}

	/**
	 * Read from the descriptor attribute "ibmwcp.length"; the result stays null when there is no
	 * descriptor, no such attribute, or a value that is not an Integer, because the cast failure
	 * is swallowed.
	 */
	public Integer getPreviewResourcePrimaryKeyLength() {
		Integer primaryKeyLength = null;
		PropertyDescriptor primaryDescriptor = getPreviewResourcePrimaryKeyPropertyDescriptor();
		if (primaryDescriptor != null) {
			try {
				primaryKeyLength = (Integer) primaryDescriptor.getValue("ibmwcp.length");
			} catch (Exception e) {
			}
		}

		return primaryKeyLength;
	}

	/**
	 * Recomputed on every call through SpectUtility with the project class loader; no result is
	 * cached.
	 */
	public PropertyDescriptor getPreviewResourcePrimaryKeyPropertyDescriptor() {
		PropertyDescriptor primaryDescriptor = null;
		if (this.previewProfileClassName != null) {
			primaryDescriptor = SpectUtility.getPrimaryDescriptor(
				this.previewProfileClassName,
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		}

		return primaryDescriptor;
	}

	// ========================================================
	// Public properties
	// ========================================================

	/*
	 * Returns false if no loadable preview profile class is associated with
	 * the project.
	 */
    @Override
	public boolean canAdd(String id) {
		// Adding is allowed only when the project names a preview profile class and that class
		// loads through the project class loader. For example, an empty class name gives false
		// without any load attempt. The false flag passed to Class.forName keeps static
		// initializers from running during the check.
		boolean canAdd = true;

		if (cmcontext.getProject().getPREVIEWPROFCLASS() == null
			|| cmcontext.getProject().getPREVIEWPROFCLASS().length() == 0) {
			canAdd = false;
		}
		else {
			try {
				Class.forName(
					cmcontext.getProject().getPREVIEWPROFCLASS(),
					false,
					ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			} catch (Exception e) {
				canAdd = false;
			}
		}
		
		return canAdd;
	}

    @Override
	public boolean canEdit(String id) {
		// Edit and delete are allowed for any id, while duplicate follows canAdd and move is
		// always refused, which matches the empty moveItems.
		return true;
	}

    @Override
	public boolean canDelete(String ids[]) {
		return true;
	}

    @Override
	public boolean canDuplicate(String ids[]) {
		return canAdd(null);
	}

    @Override
	public boolean canMove(String ids[]) {
		return false;
	}

    @Override
	public String getIdProperty() {
		// Matches getItemId, which reads the profile name.
		return "profileName";
	}

    @Override
	public String getItemId(Object item) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getItemId", new Object[] { item });
		}

		// Any item that is not a UserProfile, null included, yields a null id.
		String itemId = null;
		if (item instanceof UserProfile) {
			itemId = ((UserProfile) item).getProfileName();
		}

		return itemId;
	}

    @Override
	public String getItemDisplayName(Object item) {
		// Profiles have no separate label, so the display name is the id itself.
		return getItemId(item);
	}

    @Override
	public String getConfirmDeleteMsg(String id, HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getConfirmDeleteMsg", new Object[] { id });
		}

		// If the lookup or the bundle call fails, the stack trace is printed and an empty message
		// is returned instead of an exception.
		String message = "";
		try {
			String[] msgArgs = new String[] { getItemDisplayName(getItem(id, request))};
			message = this.uiUtility.getString("deleteSingleProfile", msgArgs);
		} catch (Exception e) {
            e.printStackTrace();
		}

		return message;
	}

    @Override
	public String getConfirmDeleteMsg(String ids[], HttpServletRequest request) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getConfirmDeleteMsg", new Object[] { ids });
		}

		String message = "";
		// With one id, the single-id message is used. Otherwise the first argument joins every
		// name except the last with commas and the second holds the last name: for ids a, b, c, d
		// this gives "a, b, c" and "d". An empty array reaches the else branch, where ids[0]
		// throws inside the try, so the result is the empty string.
		if (ids.length == 1) {
			message = getConfirmDeleteMsg(ids[0],request);
		}
		else {
			try {
				String[] msgArgs = new String[] {
					getItemDisplayName(getItem(ids[0],request)),
					getItemDisplayName(getItem(ids[ids.length - 1],request))};
				// Each getItem call also overwrites currentUserProfileName. For ids a, b, c, d the
				// loads run a, d, b, c, so afterwards the field holds c.
				for (int i = 1; i < ids.length - 1; i++) {
					msgArgs[0] += ", " + getItemDisplayName(getItem(ids[i],request));
				}
				message = this.uiUtility.getString("deleteMultipleProfiles", msgArgs);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}

		return message;
	}

    @Override
	public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getItem", new Object[] { id });
		}

		UserProfile userProfile = null;
		try {
			// The name is recorded before the load, so it changes even when the load then throws;
			// the edit flag passed is false.
			setCurrentUserProfileInfo(id);
			userProfile = PreviewManager.getInstance().getUserProfile(id, false, cmcontext);
		} catch (PersonalizationException pe) {
			// The exception supplies a bundle key and its arguments, which are resolved into the
			// localized message thrown to the caller.
			throw new ModelHandlerException(
				this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}

		return userProfile;
	}

    @Override
	public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "newItem", new Object[] { args });
		}

		UserProfile userProfile = null;
		try {
			// The args are ignored. The new profile's name is recorded so that the first submit
			// saves under it.
			userProfile = PreviewManager.getInstance().createUserProfile(cmcontext);
			setCurrentUserProfileInfo(userProfile.getProfileName());
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}

		return userProfile;
	}

    @Override
	public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "editItem", new Object[] { id });
		}

		UserProfile userProfile = null;
		try {
			// Loads with the edit flag true, unlike getItem, and records id as the current name, so
			// a save after the edit uses it as the original name.
			userProfile = PreviewManager.getInstance().getUserProfile(id, true, cmcontext);
			setCurrentUserProfileInfo(id);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}

		return userProfile;
	}

    @Override
	public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {

		// Items that are not a UserProfile pass without checks. The checks run in order: a
		// non-blank name, then only valid resource characters, then a primary key that converts to
		// its declared type.
		if (item instanceof UserProfile) {
			UserProfile userProfile = (UserProfile) item;
			if (userProfile.getProfileName() == null
				|| userProfile.getProfileName().trim().length() == 0) {
				throw new ModelHandlerException(
					this.uiUtility.getString("ERR_PREVIEWPROFILE_EMPTYNAME"));
			}
			else {
				// CMUtility fills this buffer with the offending characters, which are shown in
				// the error message.
				StringBuffer invalidChars = new StringBuffer();
				if (!CMUtility.isValidResourceName(userProfile.getProfileName(), invalidChars)) {
					Object[] msgArgs = new Object[] { invalidChars.toString()};
					throw new ModelHandlerException(
						this.uiUtility.getString("ERR_PREVIEWPROFILE_INVALIDCHARS", msgArgs));
				}
				try {
					// Validate primary key
					if (userProfile.getPrimaryKeyType() == null) {
						// When the key type is missing, it is derived by introspecting the user
						// instance's class and stored on the profile, so submitItem finds it
						// already set.
						BeanInfo beanInfo = Introspector.getBeanInfo(userProfile.getUserInstance().getClass());
						PropertyDescriptor primaryPropertyDescriptor = SpectUtility.getPrimaryDescriptor(beanInfo, beanInfo.getPropertyDescriptors());
						userProfile.setPrimaryKeyType(primaryPropertyDescriptor.getPropertyType().getName());
					}
					// A null result means the key is either absent or cannot be converted to the
					// key type.
					Object objectFromString = SpectUtility.getObjectFromString(userProfile.getPrimaryKeyType(),userProfile.getPrimaryKey());
					if (objectFromString == null) {
						String previewResourcePrimaryKeyDisplayName = getPreviewResourcePrimaryKeyDisplayName();
						// A non-empty key that failed conversion produces the invalid-value
						// message naming the key and the field; a null or empty key produces the
						// required-field message.
						if (userProfile.getPrimaryKey() != null && 
							userProfile.getPrimaryKey().length() > 0) {
							String[] msgArgs = new String[] { userProfile.getPrimaryKey(), previewResourcePrimaryKeyDisplayName };
							throw new ModelHandlerException( this.uiUtility.getString("previewProfileInvalidValueForField", msgArgs));
						}
						else {
							String[] msgArgs = new String[] { previewResourcePrimaryKeyDisplayName };
							throw new ModelHandlerException( this.uiUtility.getString("previewProfileRequiredField", msgArgs));
						}
					}
				}
				catch (IntrospectionException ie) {
					// An introspection failure is reported as a saving error together with the
					// profile name.
					String[] msgArgs = new String[] { userProfile.getProfileName(), ie.getLocalizedMessage()};
					throw new ModelHandlerException(this.uiUtility.getString("ERR_SAVING_PROFILE",msgArgs));
				}
			}
		}
	}

    @Override
	public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "submitItem", new Object[] { item });
		}

		// This local context comes from the request and hides the field for the rest of the
		// method, so the permission check, transaction and save all use the request's context.
		Cmcontext cmcontext = CMUtility.getCmcontext(request);
		if (item instanceof UserProfile) {
			// The permission check runs before the try, so a denial throws before any connection
			// is opened and the finally block is never reached.
			long eid = CommandServlet.checkPermission(COMMAND_NAME,cmcontext);
			if (eid == 0) {
				throw new ModelHandlerException(this.uiUtility.getString("commandPermissionDenied"));
			}
			UserProfile userProfile = (UserProfile) item;
			try {
				// Opens the connection that the save, commit, rollback and close below all work
				// through.
				DBUtility.createTransactionDBConnection(cmcontext,true);
				// Passes the profile's own user instance back to it before the key type is checked
				// and the save runs.
				userProfile.updateFromUserInstance(userProfile.getUserInstance());
				
				// Fill in the primary key type if it is missing
				if (userProfile.getPrimaryKeyType() == null) {
					BeanInfo beanInfo = Introspector.getBeanInfo(userProfile.getUserInstance().getClass());
					PropertyDescriptor primaryPropertyDescriptor = SpectUtility.getPrimaryDescriptor(beanInfo, beanInfo.getPropertyDescriptors());
					userProfile.setPrimaryKeyType(primaryPropertyDescriptor.getPropertyType().getName());
				}

				// Saving under the earlier name lets a renamed profile replace its stored
				// original. The new name is recorded only after the save and the commit
				// succeed.
				PreviewManager.getInstance().saveUserProfile(currentUserProfileName,// original name 
						userProfile, // modified profile
						cmcontext);
				DBUtility.commitTransaction(cmcontext);
				currentUserProfileName = userProfile.getProfileName();
			} catch (IntrospectionException ie) {
				// A rollback failure is only printed, so the original error is still the one
				// reported.
				try {
					DBUtility.rollbackTransaction(cmcontext);
				} catch (Exception e1) {
					e1.printStackTrace();
				}				
				String[] msgArgs = new String[] { userProfile.getProfileName(), ie.getLocalizedMessage()};
				throw new ModelHandlerException(this.uiUtility.getString("ERR_SAVING_PROFILE",msgArgs));
			} catch (PersonalizationException pe) {
				try {
					DBUtility.rollbackTransaction(cmcontext);
				} catch (Exception e1) {
					// Do nothing
				}
				
				throw new ModelHandlerException(
					this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
			} catch (Exception e) {
				try {
					DBUtility.rollbackTransaction(cmcontext);
				} catch (Exception e1) {
					// Do nothing
				}
				e.printStackTrace();
				String[] msgArgs = new String[] { userProfile.getProfileName(), e.getLocalizedMessage()};
				throw new ModelHandlerException(this.uiUtility.getString("ERR_SAVING_PROFILE",msgArgs));
			} finally {
				try {
					// Runs on success and on failure alike, and then marks the permission-checked
					// command finished.
					DBUtility.closeTransactionDBConnection(cmcontext);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (eid > 0)
					CommandServlet.setCommandFinished(eid);
			}
		}
	}

    @Override
	public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "cancelItem", new Object[] { id });
		}

		try {
			// Uses the field context with no permission check or transaction; the id goes straight
			// to PreviewManager.
			PreviewManager.getInstance().cancelUserProfile(id, cmcontext);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
	}

    @Override
	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "deleteItem", new Object[] { id });
		}
		// Unlike deleteItems, this uses the field context and opens no explicit transaction, yet
		// the finally block still marks the command finished when the delete fails.
		long eid = CommandServlet.checkPermission(COMMAND_NAME,cmcontext);
		if (eid == 0) {
			throw new ModelHandlerException(this.uiUtility.getString("commandPermissionDenied"));
		}
		try {
			PreviewManager.getInstance().deleteUserProfile(id, cmcontext);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(
				this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		} finally {
			if (eid > 0)
				CommandServlet.setCommandFinished(eid);
		}
	}

    @Override
	public void deleteItems(String ids[], HttpServletRequest request) throws ModelHandlerException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "deleteItems", new Object[] { ids });
		}
		Cmcontext cmcontext = CMUtility.getCmcontext(request);
		long eid = CommandServlet.checkPermission(COMMAND_NAME,cmcontext);
		if (eid == 0) {
			throw new ModelHandlerException(this.uiUtility.getString("commandPermissionDenied"));
		}
		try {
			DBUtility.createTransactionDBConnection(cmcontext, true);
			// All deletes share one transaction. If ids a, b, c are given and b fails, the
			// rollback covers the whole transaction, a's delete included, and c is never tried.
			for (int i = 0; i < ids.length; i++) {
				PreviewManager.getInstance().deleteUserProfile(ids[i], cmcontext);
			}
			DBUtility.commitTransaction(cmcontext);
		} catch (PersonalizationException pe) {
			try {
				DBUtility.rollbackTransaction(cmcontext);
			} catch (Exception e1) {
				// Do nothing
			}
			throw new ModelHandlerException(this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		} catch (Exception e) {
			try {
				DBUtility.rollbackTransaction(cmcontext);
			} catch (Exception e1) {
				// Do nothing
			}
			// Non-Personalization failures are also reported to the caller after rollback.
			e.printStackTrace();
			// Failures other than PersonalizationException are reported using the exception's
			// toString text rather than a bundle message.
			throw new ModelHandlerException(e.toString());
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(cmcontext);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (eid > 0)
				CommandServlet.setCommandFinished(eid);
		}
	}

    @Override
	public Object[] duplicateItems(String ids[], HttpServletRequest request) throws ModelHandlerException {

		UserProfile userProfile = null;

		// Only ids[0] is duplicated, and any further ids are ignored. With an empty array, the
		// result is a one-element array holding null.
		if (ids.length > 0) {
			Cmcontext cmcontext = CMUtility.getCmcontext(request);
			long eid = CommandServlet.checkPermission(COMMAND_NAME,cmcontext);
			if (eid == 0) {
				throw new ModelHandlerException(this.uiUtility.getString("commandPermissionDenied"));
			}
			
			try {
				DBUtility.createTransactionDBConnection(cmcontext, true);
				// The copy is saved with its own new name as the original name.
				// currentUserProfileName points at the copy before the commit, so a later submit
				// saves against the copy.
				userProfile = PreviewManager.getInstance().duplicateUserProfile(ids[0], cmcontext);
				PreviewManager.getInstance().saveUserProfile(userProfile.getProfileName(), userProfile, cmcontext);
				setCurrentUserProfileInfo(userProfile.getProfileName());
				DBUtility.commitTransaction(cmcontext);
			} catch (PersonalizationException pe) {
				try {
					DBUtility.rollbackTransaction(cmcontext);
				} catch (Exception e1) {
					// Do nothing
				}
				throw new ModelHandlerException(
					this.uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
			} 
			catch (Exception e) {
				try {
					DBUtility.rollbackTransaction(cmcontext);
				} catch (Exception e1) {
					// Do nothing
				}
				e.printStackTrace();
				throw new ModelHandlerException(e.toString());
			}
			finally {
				try {
					DBUtility.closeTransactionDBConnection(cmcontext);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if (eid > 0)
					CommandServlet.setCommandFinished(eid);
			}
			
		}

		// The result is always a one-element array; it holds null when ids was empty.
		return new UserProfile[] { userProfile };
	}

    /**
     * Moving is never performed, which matches canMove returning false.
     */
    @Override
	public void moveItems(String ids[], String newPath, HttpServletRequest request)
		throws ModelHandlerException {
		// do nothing
	}
}
