package com.ibm.websphere.personalization.common;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.cache.PreviewStateCache;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.FileresourceCollection;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.WCMPreviewAttributeSet;
import com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue;
import com.ibm.wcm.resources.WCMPreviewAttributeSetAuthoringManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.author.LockManager;
import com.ibm.websphere.personalization.PznPortletRequestObjectImplementor;
import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.preview.IPreviewState;
import com.ibm.websphere.personalization.preview.PreviewAttribute;
import com.ibm.websphere.personalization.preview.PreviewAttributeSet;
import com.ibm.websphere.personalization.preview.PreviewCriteria;
import com.ibm.websphere.personalization.preview.PreviewState;
import com.ibm.websphere.personalization.preview.UserProfile;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.xml.PznDOMWriter;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 
 * Manages the UserProfiles, PreviewAttributeSets and IPreviewState.
 */
public class PreviewManager {

	/** Copyright notice */
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
			+ "\u00a9 Copyright Example Corp.  2001, 2002";

	final static public String PREVIEW_PROFILE_PATH = "wcp/preview/";

	final static public String USER_PROFILE_DOT_EXTENSION = ".usr";

	private static FileresourceManager fileResourceManagerAuthor = new FileresourceManager();
	private static WCMPreviewAttributeSetAuthoringManager previewAttributeSetAuthoringManager = new WCMPreviewAttributeSetAuthoringManager();
	private static LockManager profileLockManager = new LockManager();
	private static LockManager attributeSetLockManager = new LockManager();
	private static PreviewManager previewManager = null;
	private static final Attribute FILERESOURCE_PATH_ATTRIBUTE = new Attribute(
			"PATH");
	private static final OrderBy ORDERBY_PROFILENAME_ASCENDING = new OrderBy(
			new OrderByExpression(QueryUtility.operatorAsc, new Attribute(
					(new FileresourceCollection())
							.getRCPRIMARYKEY())));

	private static final String NEW_PREVIEW_ATTRIBUTE_SET_KEY = "newPreviewAttributeSet";

	/**
	 * Use this method to get the instance of the PreviewManager.
	 * 
	 * @return instance of the PreviewManager.
	 */
	public static PreviewManager getInstance() {
		// The lazy init is unsynchronized, so two first callers may each build an instance. All
		// state lives in static fields, so either instance works on the same managers and locks.
		if (previewManager == null)
			previewManager = new PreviewManager();
		return previewManager;
	}

	protected PreviewManager() {
	}

	/**
	 * Returns the FileResource Authoring Manager Wrapper.
	 * 
	 * 
	 * @return AuthoringManagerWrapper.
	 */
	protected AuthoringManagerWrapper getFileResourceAuthoringManagerWrapper() {
		// The wrapper is built on every call and bound to the current request context by
		// setRequestContext. It must not be cached across requests.
		AuthoringManagerWrapper wrapper = new AuthoringManagerWrapper(
				(fileResourceManagerClass == null ? (fileResourceManagerClass = classForName("com.ibm.wcm.FileresourceManager"))
						: fileResourceManagerClass).getName(),
				fileResourceManagerAuthor);
		wrapper.setRequestContext();
		return wrapper;
	}

	static Class fileResourceManagerClass;

	/**
	 * Returns the PreviewAttributeSet Authoring Manager Wrapper.
	 * 
	 * 
	 * @return AuthoringManagerWrapper.
	 */
	protected AuthoringManagerWrapper getPreviewAttributeSetAuthoringManagerWrapper() {
		AuthoringManagerWrapper wrapper = new AuthoringManagerWrapper(
				(previewAttributeSetAuthoringManagerClass == null ? (previewAttributeSetAuthoringManagerClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSetAuthoringManager"))
						: previewAttributeSetAuthoringManagerClass).getName(),
				previewAttributeSetAuthoringManager);
		wrapper.setRequestContext();
		return wrapper;
	}

	static Class previewAttributeSetAuthoringManagerClass;

	/**
	 * Gets the String reresenting the Preview Profile Path with respect to the
	 * context(project)..
	 * 
	 * Returns the preview profile path. e.g. wcp/preview/wpcm.samples.pze /
	 * 
	 * @param context
	 *            The context or the project.
	 */
	protected static String getPreviewProfilePath(Cmcontext context) {
		// This is the folder for profile files, for example
		// "wcp/preview/mine.project.profiles.MyProfile/". If the project class name cannot be
		// read, the text "null" ends up in the path.
		return PREVIEW_PROFILE_PATH + getProjectProfileClassName(context) + "/";
	}

	/**
	 * Use this function to update the PreviewState for a given referral Url and
	 * parameter values (null when not applicable).
	 * 
	 * @param request
	 *            The referrer HttpServletRequest.
	 * @param uiUtility
	 *            The uiUtility.
	 * 
	 * @return The updated PreviewState.
	 */

	public IPreviewState updatePreviewState(HttpServletRequest request,
			UIUtility uiUtility) throws PersonalizationException {
		return updatePreviewState(request, null, uiUtility, null);
	}

	/**
	 * Use this function to update the PreviewState for a given referral Url and
	 * parameter values (null when not applicable).
	 * 
	 * @param request
	 *            The referrer HttpServletRequest.
	 * @param uiUtility
	 *            The uiUtility.
	 * @param previewCriteria
	 *            The PreviewCriteria.
	 * @return The updated PreviewState.
	 */
	public IPreviewState updatePreviewState(HttpServletRequest request,
			UIUtility uiUtility, PreviewCriteria previewCriteria)
			throws PersonalizationException {
		return updatePreviewState(request, null, uiUtility, previewCriteria);
	}

	/**
	 * This method allows you to provide an cmcontext explicitly. This method is
	 * provided to be used only in the case where the cmcontext is not already
	 * set in the request object.
	 * 
	 * @param request
	 *            The HttpServletRequest.
	 * 
	 * @param cmcontext
	 *            The Cmcontext.
	 * @param uiUtility
	 *            The uiUtility.
	 * @param previewCriteria
	 *            The PreviewCriteria.
	 */
	public IPreviewState updatePreviewState(HttpServletRequest request,
			Cmcontext cmcontext, UIUtility uiUtility,
			PreviewCriteria previewCriteria) throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "updatePreviewState", new Object[] { request,
					cmcontext, uiUtility, previewCriteria });

		// Without an explicit context, the one set in the request is used. It must be present,
		// because its name is read right away.
		if (cmcontext == null)
			cmcontext = CMUtility.getCmcontext(request);

		IPreviewState previewState = new PreviewState(cmcontext.getNAME());
		previewState.setOriginatorContextPath(request.getContextPath());
		previewState.setOriginatorHost(request.getServerName());
		previewState.setOriginatorScheme(request.getScheme());
		previewState.setOriginatorPort(String.valueOf(request.getServerPort()));

		// Localized labels are stored only when a UIUtility is given. Otherwise the state carries
		// none of these preview values.
		if (uiUtility != null) {
			previewState.setPreviewValue("WCMCampaignString",
					uiUtility.getString("campaign"));
			previewState.setPreviewValue("WCMRuleString",
					uiUtility.getString("rule"));
			previewState.setPreviewValue("WCMNormalViewString",
					uiUtility.getString("normalView"));
			previewState.setPreviewValue(
					"WCMContentSpotString",
					uiUtility.getString("placeholder"));
		}

		if (previewCriteria != null) {
			previewState.setPreviewTime(previewCriteria.getPreviewTime());

			previewState.setUserProfile(getUserProfile(previewCriteria
					.getPreviewProfile(), cmcontext));

			// A portlet request object is built only for a non-empty attribute-set name. Each
			// attribute is routed by its resource attribute type, and types other than the four
			// listed are ignored.
			if (previewCriteria.getPreviewAttributeSetName() != null
					&& previewCriteria.getPreviewAttributeSetName().length() > 0) {
				PznPortletRequestObjectInterface portletRequestObject = new PznPortletRequestObjectImplementor();
				PreviewAttributeSet previewAttributeSet = this
						.getPreviewAttributeSet(previewCriteria
								.getPreviewAttributeSetName(), cmcontext);
				if (previewAttributeSet != null) {
					PreviewAttribute[] attributes = previewAttributeSet
							.getAttributes();

					for (int i = 0; i < attributes.length; i++) {
						// Request parameters get the value's string form, while the other kinds
						// keep the value object. A null value throws here.
						if (attributes[i].getResourceAttributeType().equals(
								"REQUEST_PARAMETER"))
							((PznRequestObjectInterface) portletRequestObject)
									.setRequestParameter(attributes[i]
											.getAttributeName(), attributes[i]
											.getAttributeValue().toString());
						else if (attributes[i].getResourceAttributeType()
								.equals("REQUEST_ATTRIBUTE"))
							((PznRequestObjectInterface) portletRequestObject)
									.setRequestAttribute(attributes[i]
											.getAttributeName(), attributes[i]
											.getAttributeValue());
						else if (attributes[i].getResourceAttributeType()
								.equals("SESSION_ATTRIBUTE"))
							((PznRequestObjectInterface) portletRequestObject)
									.setSessionAttribute(attributes[i]
											.getAttributeName(), attributes[i]
											.getAttributeValue());
						else if (attributes[i].getResourceAttributeType()
								.equals("PORTLET_ATTRIBUTE"))
							portletRequestObject.setPortletAttribute(
									attributes[i].getAttributeName(),
									attributes[i].getAttributeValue());
					}

					previewState
							.setPortletRequestObjectInterface(portletRequestObject);
				}
			}

		}

		// The new state is pushed into the cache on every call, whether or not criteria were
		// given.
		PreviewStateCache.updateCache(previewState);

		return previewState;
	}

	/**
	 * Unlocks all the UserProfiles locked by a user.
	 * 
	 * The function is used to unlock all locked profiles for a user, useful
	 * while logging out.
	 */
	public void unlockUserProfilesForUser(Cmcontext context) {
		profileLockManager.unlockForUser(context);
	}

	/**
	 * Unlocks all the PreviewAttributeSets locked by a user.
	 * 
	 * The function is used to unlock all locked PreviewAttributeSets for a
	 * user, useful while logging out.
	 */
	public void unlockPreviewAttributeSetsForUser(Cmcontext context) {
		attributeSetLockManager.unlockForUser(context);
	}

	/**
	 * Returns the Current Project's Default PReview PRofile Class Name.
	 * 
	 * <p>
	 * e.g. mine.project.profiles.MyProfile
	 * 
	 * @return The Project Profile Class Name.
	 */
	public static String getProjectProfileClassName(Cmcontext context) {
		// Any failure, such as the project not being found, is swallowed and null is returned.
		// Callers building names or paths from it get the text "null".
		String projectProfileClassName = null;
		try {
			Projects project = context.getProject();
			projectProfileClassName = project.getPREVIEWPROFCLASS();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectProfileClassName;
	}

	/**
	 * Returns the Project Preview URL.
	 * 
	 * @param cmcontext
	 *            The Cmcontext identifying the Project.
	 * @return The Project Preview URL.
	 */
	public static String getProjectPreviewUrl(Cmcontext cmcontext) {
		String projectPreviewUrl = null;
		try {
			Projects project = cmcontext.getProject();
			projectPreviewUrl = project.getPREVIEWURL();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectPreviewUrl;
	}

	/**
	 * Allows a user to cancel UserProfile editing incase of any problems.
	 * 
	 * This will only cancel the edits. It will not remove your work. Use
	 * deleteUserProfile to remove your changes.
	 * 
	 * @param name
	 *            The name of the UserProfile.
	 * @param context
	 *            The user context object.
	 */
	public void cancelUserProfile(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "cancelUserProfile",
					new Object[] { name, context });

		profileLockManager.unlock(name, context);
	}

	/**
	 * Allows a user to cancel PreviewAttributeSet editing incase of any
	 * problems.
	 * 
	 * This will only cancel the edits. It will not remove your work. Use
	 * deletePreviewAttributeSet to remove your changes.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 */
	public void cancelPreviewAttributeSet(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "cancelPreviewAttributeSet", new Object[] {
					name, context });

		attributeSetLockManager.unlock(name, context);

	}

	/**
	 * Marks the name of a PreviewAttributeSet as locked. Throws if the name is
	 * already locked.
	 */
	public void lockPreviewAttributeSet(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "lockPreviewAttributeSet", new Object[] { name,
					context });

		// The locked test and the lock are not done under the manager's monitor here, so two
		// callers may both pass the test.
		if (attributeSetLockManager.locked(name, context)) {
			String[] messageArgs = { name };
			throw new PersonalizationException(0,
					"ERR_PREVIEWATTRIBUTESET_EXISTS_OR_LOCKED",
					messageArgs);
		} else
			attributeSetLockManager.lock(name, context);

	}

	/**
	 * Deletes the UserProfile from the database.
	 * 
	 * @param name
	 *            The name of the UserProfile to be removed.
	 * @param context
	 *            The user context object.
	 */
	public void deleteUserProfile(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "deleteUserProfile", new Object[] { name,
					context });

		// First check and remove the corresponding file

		if (name != null) {
			Fileresource fileResource = getUserProfileFileResource(name,
					context);
			if (fileResource != null) {
				try {
					// The hard-delete flag is put on the base workspace context just for this
					// delete and removed after. If the delete throws, the remove is skipped and
					// the flag stays on that context.
					Cmcontext ws = CMUtility.getBaseWsContext(context);
					ws.put(Cmcontent.HARD_DELETE_KEY,
							Cmcontent.HARD_DELETE_VALUE);
					this.getFileResourceAuthoringManagerWrapper().delete(
							fileResource, ws);
					ws.remove(Cmcontent.HARD_DELETE_KEY);
					// The edit lock is released only after a successful delete. A missing profile
					// or a null name leaves any lock untouched.
					profileLockManager.unlock(name, context);
				} catch (DeleteResourceException dre) {
					dre.printStackTrace();
					String[] messageArgs2 = { name };
					throw new PersonalizationException(
							"ERR_DELETING_PROFILE", messageArgs2);
				}
			}
		}
	}

	/**
	 * Gets the String representation of UserProfile from the repository. Use
	 * only when required.
	 * 
	 * @param name
	 *            The name of the UserProfile without extension.
	 * @param context
	 *            The user context object.
	 * @return The UserProfile as a String.
	 */
	public String getUserProfileString(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfileString", new Object[] { name,
					context });

		String profileString = null;

		Fileresource fileResource = this.getUserProfileFileResource(name,
				context);

		if (fileResource != null) {

			byte rawProfileString[] = fileResource.getCONTENT();

			if (rawProfileString != null) {
				try {
					// Profiles are written in UTF-8 by saveUserProfile and decoded the same way
					// here.
					profileString = new String(rawProfileString, "UTF-8");
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				}
			}

		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(getClass().getName(), "getUserProfileString",
					profileString);

		return profileString;
	}

	/**
	 * Gets the UserProfile object parsed form the corresponding file.
	 * 
	 * @param name
	 *            The name of the UserProfile.
	 * @param context
	 *            The user context object.
	 * @return UserProfile The UserProfile.
	 */
	public UserProfile getUserProfile(String name, Cmcontext context)
			throws PersonalizationException {

		return getUserProfile(name, false, context);
	}

	/**
	 * Gets the UserProfile object parsed form the corresponding file.
	 * 
	 * Use forUpdate="true" to edit a profile.
	 * 
	 * @param name
	 *            The name of the UserProfile.
	 * @param forUpdate
	 *            Sets a flag that indicates that this profile will be modified
	 *            by the current user. Based on the value of the flag, the
	 *            method does the following: if (true): If the profile is
	 *            locked, a PersonalizationException will be thrown. If the
	 *            profile is not locked, the profile will be locked for current
	 *            user. if (false): the lock status is not touched.
	 * @param context
	 *            The user context object.
	 * @return UserProfile The UserProfile.
	 */
	public UserProfile getUserProfile(String name, boolean forUpdate,
			Cmcontext context) throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfile", new Object[] { name,
					new Boolean(forUpdate), context });

		UserProfile userProfile = null;

		// Lock state is checked before the profile is read, but the lock is taken only after
		// parsing succeeds. A profile that is missing or fails to parse is never left locked. The
		// check and the lock are not done under one monitor here.
		if (forUpdate && profileLockManager.locked(name, context)) {
			String[] messageArgs = { name };
			throw new PersonalizationException(0,
					"ERR_PROFILE_LOCKED", messageArgs);
		}

		DOMParser parser = new DOMParser();
		try {

			String profileString = this.getUserProfileString(name, context);

			// A missing resource or empty content returns null rather than throwing, so callers
			// must test for null. duplicateUserProfile does, but updatePreviewState passes it
			// straight to setUserProfile.
			if (profileString != null) {
				InputStreamReader inputStream = PznUtility
						.convertStringToInputStreamReader(profileString);

				parser.parse(new InputSource(inputStream));

				Document document = parser.getDocument();

				if (document != null) {
					userProfile = new UserProfile(name,
							getProjectProfileClassName(context));

					userProfile
							.setInstanceClassLoader(ClasspathManager
									.getInstance().getProjectClassLoader(
											context));

					userProfile.initializeFromDocument(document);

					if (forUpdate)
						profileLockManager.lock(name, context);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			String[] messageArgs2 = { name, e.getLocalizedMessage() };

			throw new PersonalizationException(
					"ERR_PARSING_PROFILE", messageArgs2);
		}

		return userProfile;
	}

	/**
	 * Gets all the available UserProfile objects.
	 * 
	 * @param context
	 *            The user context object.
	 * @return UserProfile[] The array o UserProfiles.
	 */
	public UserProfile[] getUserProfiles(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfiles", new Object[] { context });

		ArrayList profiles = new ArrayList();

		// Find the resources belonging to the profile path.

		try {
			SelectQuery sq = new SelectQuery();
			Condition condition = new Condition(FILERESOURCE_PATH_ATTRIBUTE,
					QueryUtility.operatorEqual, new Value(
							getPreviewProfilePath(context), Types.CHAR));
			sq.setPredicate(condition);
			// The results are ordered ascending by the file resource primary key.
			sq.setOrderBy(ORDERBY_PROFILENAME_ASCENDING);
			Enumeration profileFiles = this
					.getFileResourceAuthoringManagerWrapper()
					.findResourcesByQuery(sq, CMUtility.getBaseWsContext(context));

			while (profileFiles.hasMoreElements()) {
				UserProfile userProfile = new UserProfile(PznUtility
						.trimExtension(((Fileresource) profileFiles
								.nextElement()).getURI()),
						getProjectProfileClassName(context));

				profiles.add(userProfile);
			}

		} catch (QueryException qe) {
			qe.printStackTrace();
			throw new PersonalizationException(0,
					"ERR_GET_PROFILES");
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(getClass().getName(), "getUserProfiles", profiles);

		// Profiles here carry only the name and class name. They are not parsed; use
		// getUserProfile for the content.
		return (UserProfile[]) profiles.toArray(new UserProfile[0]);
	}

	/**
	 * Gets an ArrayList of UserProfile names as Strings.
	 * <p>
	 * The individual Strings of the ArrayList is in the format of {PROFILE} NOT
	 * {PROFILE}.usr
	 * 
	 * @param context
	 *            The user context object.
	 * @return ArrayList of UserProfile names as Strings.
	 */
	protected List getUserProfileNamesList(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfileNamesArrayList",
					new Object[] { context });

		List profileNames = new ArrayList();

		// Find the resources belonging to the profile path.
		try {
			SelectQuery sq = QueryUtility.getEmptyQuery();
			Condition condition = new Condition(FILERESOURCE_PATH_ATTRIBUTE,
					QueryUtility.operatorEqual, new Value(
							getPreviewProfilePath(context), Types.CHAR));
			sq.setPredicate(condition);
			Enumeration profileFiles = this
					.getFileResourceAuthoringManagerWrapper()
					.findResourcesByQuery(sq, CMUtility.getBaseWsContext(context));

			while (profileFiles.hasMoreElements()) {
				// Names have the ".usr" extension trimmed, so "Shopper.usr" is listed as
				// "Shopper".
				profileNames.add(PznUtility
						.trimExtension(((Fileresource) profileFiles
								.nextElement()).getURI()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return profileNames;
	}

	/**
	 * Gets an ArrayList of Preview Attribute Set names as Strings.
	 * <p>
	 * The individual Strings of the ArrayList is in the format of
	 * {PREVIEW_ATTRIBUTE_SET}
	 * 
	 * @param context
	 *            The user context object.
	 * @return ArrayList of Preview Attribute Set names as Strings.
	 */
	protected List getPreviewAttributeSetNamesList(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPreviewAttributeSetNamesList",
					new Object[] { context });

		List names = new ArrayList();

		try {
			PreviewAttributeSet[] previewAttributeSets = getPreviewAttributeSets(context);

			for (int i = 0; i < previewAttributeSets.length; i++)
				names.add(previewAttributeSets[i].getAttributeSetName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return names;
	}

	/**
	 * Gets an array of UserProfile names as Strings.
	 * <p>
	 * The individual Strings of the array is in the format of {PROFILE} NOT
	 * {PROFILE}.usr
	 * 
	 * @param context
	 *            The user context object.
	 * @return String[] The array of UserProfile names as Strings.
	 */
	public String[] getUserProfileNames(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfileNames", new Object[] { context });
		return (String[]) getUserProfileNamesList(context).toArray(
				new String[0]);
	}

	/**
	 * Gets an array of PreviewAttributesSet names as Strings.
	 * <p>
	 * The individual Strings of the array is in the format of
	 * {PREVIEW_ATTRIBUTE_SET}.
	 * 
	 * @param context
	 *            The user context object.
	 * @return String[] The array of PreviewAttributesSet names as Strings.
	 */
	public String[] getPreviewAttributeSetNames(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPreviewAttributeSetNames", new Object[] {
					context });
		return (String[]) getPreviewAttributeSetNamesList(context).toArray(
				new String[0]);
	}

	/**
	 * Checks whether a UserProfile exists in the repository or not.
	 * 
	 * @param name
	 *            The name of the UserProfile without extension.
	 * @param context
	 *            The user context object.
	 * @return boolean true if exists, false otherwise.
	 */
	public boolean userProfileExists(String name, Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "userProfileExists",
					new Object[] { name, context });
		List names = getUserProfileNamesList(context);
		// This is an exact, case-sensitive match against the trimmed names. It does not consider
		// this context's edit locks.
		return names.contains(name);
	}

	/**
	 * Checks whether a PreviewAttributeSet exists in the repository or not.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 * @return boolean true if exists, false otherwise.
	 */
	public boolean previewAttributeSetExists(String name, Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "previewAttributeSetExists", new Object[] {
					name, context });
		return getPreviewAttributeSetResource(name, context) != null;
	}

	/**
	 * Checks whether a PreviewAttributeSet exists or locked.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 * @return boolean true if exists, false otherwise.
	 */
	public boolean previewAttributeSetExistsOrLocked(String name,
			Cmcontext context) throws PersonalizationException {
		// This will also check against the locally locked attribute set names.
		boolean exists = false;

		Collection lockedAttributeSets = attributeSetLockManager
				.getEditionLockList(context);
		// Only locks held for this context are checked, then the repository.
		if (lockedAttributeSets != null)
			exists = lockedAttributeSets.contains(name);

		if (!exists)
			exists = previewAttributeSetExists(name, context);

		return exists;
	}

	/**
	 * Checks whether a UserProfile exists or locked or not.
	 * 
	 * @param name
	 *            The name of the UserProfile without extension.
	 * @param context
	 *            The user context object.
	 * @return boolean true if exists, false otherwise.
	 */
	public boolean userProfileExistsOrLocked(String name, Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "userProfileExists",
					new Object[] { name, context });
		List names = getUserProfileNamesList(context);
		Collection locked = profileLockManager.getEditionLockList(context);
		// The names list is a fresh list, so adding the locked names changes no stored state.
		if (locked != null)
			names.addAll(locked);
		return names.contains(name);
	}

	/**
	 * Use this function to save the edits made to a UserProfile in the
	 * repository.
	 * 
	 * The function internaly calculates if the name of the UserProfile has
	 * chnaged or not and updates its location accordingly.
	 * <p>
	 * 
	 * @param oldName
	 *            The old name of the profile object. This is to track if the
	 *            name has changed so that the save is carried out with new name
	 *            and deletion and onsequent updates can be carried out to the
	 *            old name.
	 * @param profile
	 *            The UserProfile to be saved.
	 * @param context
	 *            The user context object.
	 */
	public void saveUserProfile(String oldName, UserProfile profile,
			Cmcontext context) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "saveUserProfile", new Object[] { oldName,
					profile, context });

		// Holding the profile lock manager's monitor makes the name check, the write and the
		// delete of the old name one step against other saves, creates and duplicates in this JVM.
		// A second save racing for the same new name would otherwise pass the exists-or-locked
		// check as well.
		synchronized (profileLockManager) {

			if (profile != null) {
				String name = profile.getProfileName();
				try {

					boolean renamed = false;

					// A rename happens whenever the profile name differs from oldName, including a
					// null oldName. The new name must not already exist in the repository or be
					// held in this context's edit-lock list. Keeping the old name is allowed even
					// though it is locked by this same user.
					if (!name.equals(oldName)) {
						if (userProfileExistsOrLocked(name, context)) {
							String[] messageArgs = { name };
							throw new PersonalizationException(0,
									"ERR_PROFILE_EXISTS_OR_LOCKED",
									messageArgs);
						}

						renamed = true;
					}

					ByteArrayOutputStream outStream = new ByteArrayOutputStream();

					PznDOMWriter w = new PznDOMWriter(outStream, "UTF-8", false);

					Document d = new DocumentImpl();

					profile.generateToDocument(d);

					w.print(d);

					// Even without a rename, the profile may never have been stored, as with one
					// from createUserProfile. In that case it is added as a new resource instead
					// of synced.
					if (!renamed
							&& userProfileExists(profile.getProfileName(),
									context)) {
						Fileresource file = this.getUserProfileFileResource(
								profile.getProfileName(), context);
						file.setCONTENT(outStream.toByteArray());

						saveUserProfileFileResource(file, false, context);
					} else {
						// The file URI is the profile name plus ".usr", so "Shopper" is stored as
						// "Shopper.usr". It sits under the project preview path, which is where
						// getUserProfileFileResource and the name queries look for it.
						Fileresource file = new Fileresource(profile
								.getProfileName()
								+ USER_PROFILE_DOT_EXTENSION);
						file.setCONTENT(outStream.toByteArray());
						file.setPath(getPreviewProfilePath(context));

						// profiles are marked as not publishable
						file.put("PUBLISHABLE", "0");

						saveUserProfileFileResource(file, true, context);

					}

					// The old file is removed only after the new one is written. If the add fails,
					// the exception leaves the old profile in place instead of losing both.
					if (renamed)
						deleteUserProfile(oldName, context); // This will remove
																// oldName from
																// the context
																// lock list.

					profileLockManager.unlock(oldName, context);

				} catch (UnsupportedEncodingException uee) {
					String[] messageArgs2 = { name, uee.getLocalizedMessage() };

					throw new PersonalizationException(
							"ERR_SAVING_PROFILE", messageArgs2);
				}
			}
		}
	}

	/**
	 * Saves a file resource as UserProfile payload.
	 * 
	 * @param fileResource
	 *            The Fileresource.
	 * @param context
	 *            The user context object.
	 */
	protected void saveUserProfileFileResource(Fileresource fileResource,
			boolean add, Cmcontext context) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "saveUserProfileFileResource", new Object[] {
					fileResource, new Boolean(add), context });

		// Duplicate and other add failures map to separate errors, each carrying the profile name
		// without the ".usr" extension.
		if (add) {
			try {
				this.getFileResourceAuthoringManagerWrapper().add(fileResource,
						CMUtility.getBaseWsContext(context));
			} catch (DuplicateResourceException dre) {
				dre.printStackTrace();
				String[] messageArgs2 = { PznUtility
						.trimExtension(fileResource.getURI()) };

				throw new PersonalizationException(
						"ERR_PROFILE_EXISTS", messageArgs2);
			} catch (AddResourceException are) {
				are.printStackTrace();
				String[] messageArgs2 = { PznUtility
						.trimExtension(fileResource.getURI()) };

				throw new PersonalizationException(
						"ERR_ADDING_PROFILE", messageArgs2);
			}
		} else {
			try {
				this.getFileResourceAuthoringManagerWrapper().sync(fileResource,
						CMUtility.getBaseWsContext(context));
			} catch (ResourceUpdateException rue) {
				rue.printStackTrace();
				String[] messageArgs2 = { PznUtility
						.trimExtension(fileResource.getURI()) };

				throw new PersonalizationException(
						"ERR_UPDATING_PROFILE", messageArgs2);
			}
		}

	}

	/**
	 * Gets a file resource as UserProfile payload.
	 * 
	 * @param name
	 *            The name of the UserProfile.
	 * @param context
	 *            The user context object.
	 */
	public Fileresource getUserProfileFileResource(String name,
			Cmcontext context) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserProfileFileResource", new Object[] {
					name, context });
		// The ID is the folder path plus name plus ".usr", for example
		// "wcp/preview/<class>/Shopper.usr".
		Fileresource file = (Fileresource) this
				.getFileResourceAuthoringManagerWrapper().findById(
						getPreviewProfilePath(context) + name
								+ USER_PROFILE_DOT_EXTENSION, 
								CMUtility.getBaseWsContext(context));
		return file;
	}

	/**
	 * Duplicates a profile.
	 * <p>
	 * 
	 * @param name
	 *            The name of the UserProfile.
	 * @param context
	 *            The user context object.
	 */
	public UserProfile duplicateUserProfile(String name, Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "duplicateUserProfile", new Object[] { name,
					context });

		UserProfile newProfile = null;

		synchronized (profileLockManager) {
			UserProfile oldProfile = getUserProfile(name, false, context);

			if (oldProfile != null) {
				UIUtility uiUtility = new UIUtility();
				uiUtility.setResourceBundle((Locale) context
						.getPropertyValue("WCP.LOCALE"));
				Object[] messageArgs = { name };
				String profileName = uiUtility.getString("copyOf", messageArgs);
				// Copy names go "copyOf" for the first copy, then "copyIndexOf" with 2, 3, and so
				// on until a name is neither stored nor edit-locked. The new profile is only
				// locked, not saved, so the name stays reserved until it is saved or cancelled.
				int suffix = 1;
				while (userProfileExistsOrLocked(profileName, context)) {
					suffix++;
					Object[] messageArgumentsWithSuffix = { new Integer(suffix),
							name };
					profileName = uiUtility
							.getString("copyIndexOf", messageArgumentsWithSuffix);
				}
				newProfile = new UserProfile(profileName, oldProfile
						.getProfileClassName());

				newProfile.updateFromUserInstance(oldProfile.getUserInstance());

				// The copy is not saved. The lock reserves its name until saveUserProfile or
				// cancelUserProfile is called.
				profileLockManager.lock(profileName, context);

			} else {
				String[] messageArgs = { name };
				throw new PersonalizationException(
						"ERR_USER_PROFILE_DOES_NOT_EXIST",
						messageArgs);
			}
		}
		return newProfile;
	}

	/**
	 * Duplicates a PreviewAttributeSet.
	 * <p>
	 * 
	 * @param srcAttributeSet
	 *            The source PreviewAttributeSet to copy from.
	 * @param context
	 *            The user context object.
	 */
	public PreviewAttributeSet duplicatePreviewAttributeSet(
			PreviewAttributeSet srcAttributeSet, Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "duplicatePreviewAttributeSet", new Object[] {
					srcAttributeSet, context });

		PreviewAttributeSet newPreviewAttributeSet = null;

		synchronized (attributeSetLockManager) {

			UIUtility uiUtility = new UIUtility();
			uiUtility.setResourceBundle((Locale) context
					.getPropertyValue("WCP.LOCALE"));
			Object[] messageArgs0 = { srcAttributeSet.getAttributeSetName() };
			String newName = uiUtility.getString("copyOf", messageArgs0);
			int suffix = 1;
			// The loop tests both stored and edit-locked names, giving "copyOf", then
			// "copyIndexOf" with 2, 3, and so on.
			while (previewAttributeSetExistsOrLocked(newName, context)) {
				suffix++;
				Object[] messageArgumentsWithSuffix = {
						new Integer(suffix),
						srcAttributeSet.getAttributeSetName() };
				newName = uiUtility
						.getString("copyIndexOf", messageArgumentsWithSuffix);
			}

			WCMPreviewAttributeSet srcPreviewAttributeSetResource = srcAttributeSet
					.getPreviewAttributeSetResource();

			// The copy gets a fresh resource under the new name, and only the attribute values are
			// duplicated. The source resource's other properties are not carried over.
			WCMPreviewAttributeSet previewAttributeSetResource = new WCMPreviewAttributeSet(
					newName);

			// resource specific attribute-value pairs copy, read through the
			// request context set to the given context
			RequestContext requestContext = PersonalizationContext.getRequestContext();
			requestContext.setResourceContext(context);
			
			WCMPreviewAttributeSetAttributeValue[] previewAttributeResources = srcPreviewAttributeSetResource
					.getWCMPreviewAttributeValues(requestContext);
			Collection attributeResources = new ArrayList();
			for (int i = 0; i < previewAttributeResources.length; i++) {
				WCMPreviewAttributeSetAttributeValue newPreviewAttributeResource = duplicatePreviewAttributeResource(
						previewAttributeResources[i], context);
				attributeResources.add(newPreviewAttributeResource);
			}
			previewAttributeSetResource
					.setWCMPreviewAttributeValues((WCMPreviewAttributeSetAttributeValue[]) attributeResources
							.toArray(new WCMPreviewAttributeSetAttributeValue[attributeResources
									.size()]));

			newPreviewAttributeSet = new PreviewAttributeSet(
					previewAttributeSetResource, context);

			// The duplicate is locked under its new name and not saved, so the name stays reserved
			// until it is saved or cancelled.
			attributeSetLockManager.lock(newName, context);

		}

		return newPreviewAttributeSet;
	}

	/**
	 * Duplicates a WCMPreviewAttributeSetAttributeValue.
	 * <p>
	 * 
	 * @param srcPreviewAttributeResource
	 *            The source WCMPreviewAttributeSetAttributeValue to copy from.
	 * @param context
	 *            The user context object.
	 */
	protected WCMPreviewAttributeSetAttributeValue duplicatePreviewAttributeResource(
			WCMPreviewAttributeSetAttributeValue srcPreviewAttributeResource,
			Cmcontext context) {
		// A field-by-field copy is made so the duplicate shares no resource object with the
		// source. The attribute value object itself is passed on as returned by the getter.
		WCMPreviewAttributeSetAttributeValue previewAttributeResource = new WCMPreviewAttributeSetAttributeValue();
		previewAttributeResource
				.setAttributeSetName(srcPreviewAttributeResource
						.getAttributeSetName());
		previewAttributeResource.setAttributeName(srcPreviewAttributeResource
				.getAttributeName());
		previewAttributeResource.setAttributeType(srcPreviewAttributeResource
				.getAttributeType());
		previewAttributeResource.setAttributeValue(srcPreviewAttributeResource
				.getAttributeValue());
		return previewAttributeResource;
	}

	/**
	 * Creates a profile for the current profile class.
	 * <p>
	 * 
	 * The first profile name is {CLASSNAME} and the following are
	 * {CLASSNAME}2, {CLASSNAME}3, ...
	 * 
	 * @param context
	 *            The user context object.
	 */
	public UserProfile createUserProfile(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "createUserProfile", new Object[] { context });

		UserProfile userProfile = null;

		synchronized (profileLockManager) {

			// The base name is the profile class name without its package, so
			// mine.project.profiles.MyProfile gives MyProfile.
			String baseName = PznUtility
					.trimPackage(getProjectProfileClassName(context));
			int suffix = 1;
			String name = baseName;

			List names = getUserProfileNamesList(context);
			Collection locked = profileLockManager.getEditionLockList(context);
			if (locked != null)
				names.addAll(locked);

			// Names taken by stored profiles and by this context's edit locks are skipped. With
			// "Shopper" and "Shopper2" taken, the loop yields "Shopper3".
			while (names.contains(name))
				name = baseName + (++suffix);

			DOMParser parser = new DOMParser();

			try {
				parser.parse(new InputSource(PznUtility
						.convertStringToInputStreamReader(TemplateHandler
								.getUserProfileTemplate())));

				Document document = parser.getDocument();

				// A new profile starts from the shared template and is locked but not stored, so
				// saveUserProfile adds it later.
				if (document != null) {
					userProfile = new UserProfile(name,
							getProjectProfileClassName(context));

					userProfile
							.setInstanceClassLoader(ClasspathManager
									.getInstance().getProjectClassLoader(
											context));

					userProfile.initializeFromDocument(document);

					profileLockManager.lock(name, context);
				}

			} catch (Exception e) {
				e.printStackTrace();
				String[] messageArgs2 = { name, e.getLocalizedMessage() };

				throw new PersonalizationException(
						"ERR_PARSING_PROFILE", messageArgs2);
			}
		}
		return userProfile;
	}

	/**
	 * Gets all the PreviewAttributeSet objects.
	 * 
	 * @param context
	 *            The user context object.
	 * @return PreviewAttributeSet[] The PreviewAttributeSet array.
	 */
	public PreviewAttributeSet[] getPreviewAttributeSets(Cmcontext context)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPreviewAttributeSets",
					new Object[] { context });

		List previewAttributeSets = new ArrayList();

		// Find the resources.

		try {
			SelectQuery sq = QueryUtility.getEmptyQuery();
			Enumeration wcmPreviewAttributeSets = this
					.getPreviewAttributeSetAuthoringManagerWrapper()
					.findResourcesByQuery(sq, context);

			while (wcmPreviewAttributeSets.hasMoreElements()) {
				WCMPreviewAttributeSet previewAttributeSetResource = (WCMPreviewAttributeSet) wcmPreviewAttributeSets
						.nextElement();
				PreviewAttributeSet previewAttributeSet = new PreviewAttributeSet(
						previewAttributeSetResource, context);
				previewAttributeSets.add(previewAttributeSet);
			}

		} catch (QueryException qe) {
			qe.printStackTrace();
			throw new PersonalizationException(0,
					"ERR_GET_PREVIEWATTRIBUTESETS");
		}

		return (PreviewAttributeSet[]) previewAttributeSets
				.toArray(new PreviewAttributeSet[previewAttributeSets.size()]);
	}

	/**
	 * Gets a PreviewAttributeSet.
	 * <p>
	 * Use forUpdate="true" to edit a PreviewAttributeSet.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param forUpdate
	 *            Sets a flag that indicates that this PreviewAttributeSet will
	 *            be modified by the current user. Based on the value of the
	 *            flag, the method does the following: if (true): If the
	 *            PreviewAttributeSet is locked, a PersonalizationException
	 *            will be thrown. If the PreviewAttributeSet is not locked, the
	 *            PreviewAttributeSet will be locked for current user. if
	 *            (false): the lock status is not touched.
	 * @param context
	 *            The user context object.
	 */
	public PreviewAttributeSet getPreviewAttributeSet(String name,
			boolean forUpdate, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPreviewAttributeSet", new Object[] { name,
					new Boolean(forUpdate), context });

		if (forUpdate && attributeSetLockManager.locked(name, context)) {
			String[] messageArgs = { name };
			throw new PersonalizationException(0,
					"ERR_PREVIEWATTRIBUTESET_EXISTS_OR_LOCKED",
					messageArgs);
		}

		PreviewAttributeSet previewAttributeSet = null;

		WCMPreviewAttributeSet previewAttributeSetResource = getPreviewAttributeSetResource(
				name, context);
		// A missing set gives null and leaves the lock untouched, even when forUpdate is true.
		if (previewAttributeSetResource != null) {
			previewAttributeSet = new PreviewAttributeSet(
					previewAttributeSetResource, context);
			if (forUpdate)
				attributeSetLockManager.lock(name, context);
		}

		return previewAttributeSet;
	}

	/**
	 * Gets a PreviewAttributeSet
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 */
	public PreviewAttributeSet getPreviewAttributeSet(String name,
			Cmcontext context) throws PersonalizationException {
		return getPreviewAttributeSet(name, false, context);
	}

	/**
	 * Gets a PreviewAttributeSet resource.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 */
	protected WCMPreviewAttributeSet getPreviewAttributeSetResource(String name,
			Cmcontext context) throws PersonalizationException {

		// An attribute set's name is its resource ID in the preview attribute-set store.
		WCMPreviewAttributeSet previewAttributeSetResource = (WCMPreviewAttributeSet) this
				.getPreviewAttributeSetAuthoringManagerWrapper().findById(name,
						context);

		return previewAttributeSetResource;
	}

	/**
	 * Use this function to save the edits made to a PreviewAttributeSet in the
	 * repository.
	 * 
	 * The function internaly calculates if the name of the PreviewAttributeSet
	 * has chnaged or not and updates its location accordingly.
	 * <p>
	 * 
	 * @param oldName
	 *            The old name of the profile object. This is to track if the
	 *            name has changed so that the save is carried out with new name
	 *            and deletion and onsequent updates can be carried out to the
	 *            old name.
	 * @param attributeSet
	 *            The PreviewAttributeSet
	 * @param context
	 *            The user context object.
	 */
	public void savePreviewAttributeSet(String oldName,
			PreviewAttributeSet attributeSet, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "savePreviewAttributeSet", new Object[] {
					oldName, attributeSet, context });

		// This lock serializes the rename check, the delete and the add against other
		// attribute-set saves and creates in this JVM.
		synchronized (attributeSetLockManager) {

			// attributeSet is dereferenced here, before the null test below. A null argument
			// therefore throws a NullPointerException rather than being skipped.
			WCMPreviewAttributeSet resource = attributeSet
					.getPreviewAttributeSetResource();

			if (attributeSet != null) {
				boolean renamed = false;

				String name = attributeSet.getAttributeSetName();

				if (!name.equals(oldName)) {
					if (previewAttributeSetExistsOrLocked(name, context)) {
						String[] messageArgs = { name };
						throw new PersonalizationException(0,
								"ERR_PREVIEWATTRIBUTESET_EXISTS_OR_LOCKED",
								messageArgs);
					}

					renamed = true;
				}

				// An attribute set's name is its resource ID, so a rename copies the values and
				// properties into a new resource. The old one is deleted and the new one added,
				// rather than syncing in place.
				if (renamed) {
					// save the mapped values to a new resource, delete the
					// existing one and save the new resource with new ID.
					// The attribute values are read through the request
					// context set to the given context.
					RequestContext requestContext = PersonalizationContext.getRequestContext();
					// The attribute values are read through the request context, so it is pointed
					// at the caller's context before getWCMPreviewAttributeValues is called.
					requestContext.setResourceContext(context);
					
					WCMPreviewAttributeSet newResource = new WCMPreviewAttributeSet(
							name);
					newResource.setWCMPreviewAttributeValues(resource
							.getWCMPreviewAttributeValues(requestContext));

					Enumeration keys = resource.keys();
					while (keys.hasMoreElements()) {
						String key = (String) keys.nextElement();
						newResource.put(key, resource.get(key));
					}

					// The copied properties include WPCPMETADATA from the old resource. It is
					// dropped so the new resource is added without the old one's metadata.
					newResource.remove("WPCPMETADATA");

					// The delete comes before the add. If the add then fails, the old set is
					// already gone, so this order is not atomic.
					deletePreviewAttributeSet(oldName, context);

					savePreviewAttributeSetResource(newResource, true, context);
				} else {
					savePreviewAttributeSetResource(resource, false, context);
				}

				// The lock taken under oldName is released whether or not the set was renamed. The
				// new name is never locked by this method.
				attributeSetLockManager.unlock(oldName, context);

			}
		}
	}

	/**
	 * Saves a PreviewAttributeSet resource.
	 * 
	 * @param attributeSetResource
	 *            The WCMPreviewAttributeSet.
	 * @param context
	 *            The user context object.
	 */
	protected void savePreviewAttributeSetResource(
			WCMPreviewAttributeSet attributeSetResource, boolean add,
			Cmcontext context) throws PersonalizationException {
		// need to check if the resource exists first

		if (add
				|| !previewAttributeSetExists(attributeSetResource
						.getAttributeSetName(), context)) {
			try {
				this.getPreviewAttributeSetAuthoringManagerWrapper().add(
						attributeSetResource, context);
			} catch (AddResourceException are) {
				are.printStackTrace();
				String[] messageArgs2 = { attributeSetResource
						.getAttributeSetName() };

				throw new PersonalizationException(
						"ERR_ADDING_PREVIEWATTRIBUTESET",
						messageArgs2);
			} catch (DuplicateResourceException dre) {
				dre.printStackTrace();
				String[] messageArgs2 = { attributeSetResource
						.getAttributeSetName() };

				throw new PersonalizationException(
						"ERR_PREVIEWATTRIBUTESET_EXISTS",
						messageArgs2);
			}
		} else {
			try {
				this.getPreviewAttributeSetAuthoringManagerWrapper().sync(
						attributeSetResource, context);
			} catch (ResourceUpdateException rue) {
				rue.printStackTrace();
				String[] messageArgs2 = { attributeSetResource
						.getAttributeSetName() };

				throw new PersonalizationException(
						"ERR_UPDATING_PREVIEWATTRIBUTESET",
						messageArgs2);
			}
		}

	}

	/**
	 * Deletes the PreviewAttributeSet from the database.
	 * 
	 * @param name
	 *            The name of the PreviewAttributeSet to be removed.
	 * @param context
	 *            The user context object.
	 */
	public void deletePreviewAttributeSet(String name, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "deletePreviewAttributeSet", new Object[] {
					name, context });

		WCMPreviewAttributeSet attributeSetResource = getPreviewAttributeSetResource(
				name, context);
		// Deleting a missing set is a no-op rather than an error. The edit lock is not released
		// here.
		if (attributeSetResource != null)
			deletePreviewAttributeSetResource(attributeSetResource, context);
	}

	/**
	 * Deletes a WCMPreviewAttributeSet.
	 * 
	 * @param previewAttributeSetResource
	 *            The WCMPreviewAttributeSet
	 * @param context
	 *            The user context object.
	 */
	protected void deletePreviewAttributeSetResource(
			WCMPreviewAttributeSet previewAttributeSetResource, Cmcontext context)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "deletePreviewAttributeSetResource",
					new Object[] { previewAttributeSetResource, context });

		if (previewAttributeSetResource != null) {

			try {
				this.getPreviewAttributeSetAuthoringManagerWrapper().delete(
						previewAttributeSetResource, context);
			} catch (DeleteResourceException dre) {
				dre.printStackTrace();

				String[] messageArgs2 = { previewAttributeSetResource
						.getAttributeSetName() };

				throw new PersonalizationException(
						"ERR_DELETING_PREVIEWATTRIBUTESET",
						messageArgs2);
			}

		}

	}

	/**
	 * Creates a PreviewAttribute for the given PreviewAttributeSet.
	 * <p>
	 * 
	 * @param attributeSet
	 *            The PreviewAttributeSet
	 * @param context
	 *            The user context object.
	 */
	public PreviewAttribute createPreviewAttribute(
			PreviewAttributeSet attributeSet, Cmcontext context) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "createPreviewAttribute", new Object[] {
					attributeSet, context });

		WCMPreviewAttributeSetAttributeValue resource = new WCMPreviewAttributeSetAttributeValue();
		// The attribute starts empty and is not added to the given set. The set argument is used
		// only for tracing.
		PreviewAttribute previewAttribute = new PreviewAttribute(resource,
				context);
		return previewAttribute;
	}

	/**
	 * Creates a PreviewAttributeSet.
	 * <p>
	 * 
	 * The first name is the localized NEW_PREVIEW_ATTRIBUTE_SET_KEY text and
	 * the following ones carry a number suffix starting at 2.
	 * 
	 * @param context
	 *            The user context object.
	 */
	public PreviewAttributeSet createPreviewAttributeSet(Cmcontext context)
			throws PersonalizationException {
		// create a previewAttributeSet, and a corresponding attributeSetResource
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "createPreviewAttributeSet",
					new Object[] { context });

		PreviewAttributeSet previewAttributeSet = null;

		synchronized (attributeSetLockManager) {

			Locale loc = (Locale) context
					.getPropertyValue("WCP.LOCALE");
			UIUtility uiUtility = new UIUtility();
			uiUtility.setResourceBundle(loc);
			String baseName = uiUtility
					.getString(NEW_PREVIEW_ATTRIBUTE_SET_KEY);
			int suffix = 1;
			String name = baseName;

			List names = getPreviewAttributeSetNamesList(context);
			Collection locked = attributeSetLockManager.getEditionLockList(context);
			if (locked != null)
				names.addAll(locked);

			// The same numbering rule as for profiles applies, starting at 2 after the plain
			// localized name.
			while (names.contains(name))
				name = baseName + (++suffix);

			WCMPreviewAttributeSet attributeSetResource = new WCMPreviewAttributeSet(
					name);

			previewAttributeSet = new PreviewAttributeSet(
					attributeSetResource, context);

			// The set exists only in memory until saved. The lock reserves its name so that
			// concurrent creates pick a different one.
			attributeSetLockManager.lock(name, context);

		}

		return previewAttributeSet;

	}

	/**
	 * Renames a PreviewAttribute in all PreviewAttributeSets.
	 * <p>
	 * 
	 * @param oldAttributeName
	 *            The old name of the attribute.
	 * @param newAttributeName
	 *            The new name fo the attribute.
	 * @param attributeType
	 *            The type of the attribute.
	 * @param context
	 *            The user context object.
	 */

	public void renamePreviewAttribute(String oldAttributeName,
			String newAttributeName, String attributeType, Cmcontext context)
			throws PersonalizationException {

		// get all preview attribute sets

		String[] attributeSetNames = getPreviewAttributeSetNames(context);

		for (int i = 0; i < attributeSetNames.length; i++) {
			String previewAttributeSetName = attributeSetNames[i];
			// Each set is taken for update, so the call throws as soon as any set is already
			// locked, leaving the earlier sets processed. A name listed but deleted meanwhile
			// gives null and a NullPointerException.
			PreviewAttributeSet previewAttributeSet = getPreviewAttributeSet(
					previewAttributeSetName, true, context);

			if (previewAttributeSet.renamePreviewAttribute(oldAttributeName,
					newAttributeName, attributeType)) {
				savePreviewAttributeSet(previewAttributeSet
						.getAttributeSetName(), previewAttributeSet, context);
			} else
				attributeSetLockManager.unlock(previewAttributeSetName, context);

		}

	}

	/**
	 * Removes a PreviewAttribute from all PreviewAttributeSets.
	 * <p>
	 * 
	 * @param attributeName
	 *            The name of the attribute to be removed.
	 * @param attributeType
	 *            The type of the attribute.
	 * @param context
	 *            The user context object.
	 */
	public void removePreviewAttribute(String attributeName,
			String attributeType, Cmcontext context)
			throws PersonalizationException {

		String[] attributeSetNames = getPreviewAttributeSetNames(context);

		for (int i = 0; i < attributeSetNames.length; i++) {
			String previewAttributeSetName = attributeSetNames[i];
			PreviewAttributeSet previewAttributeSet = getPreviewAttributeSet(
					previewAttributeSetName, true, context);
			if (previewAttributeSet.removePreviewAttribute(attributeName,
					attributeType)) {
				savePreviewAttributeSet(previewAttributeSet
						.getAttributeSetName(), previewAttributeSet, context);
			} else
				attributeSetLockManager.unlock(previewAttributeSetName, context);
		}

	}

	/**
	 * Loads a class by name, turning a missing class into a
	 * NoClassDefFoundError.
	 */

	static Class classForName(String pClassName) {
		try {
			// Only the class name is resolved, and it is used to name the manager for the wrapper.
			return Class.forName(pClassName);
		} catch (ClassNotFoundException theClassNotFoundException) {
			throw new NoClassDefFoundError(theClassNotFoundException
					.getMessage());
		}
	}
}
