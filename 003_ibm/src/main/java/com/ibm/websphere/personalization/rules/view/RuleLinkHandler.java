package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;

import javax.servlet.http.HttpServletRequest;

/**
 * Modelhandler handling Link management of the Actions and Segments Lists on the Edit pages
 *  <br/><br/>
 */ 
public class RuleLinkHandler  implements ModelHandler {

	/**
	 * Key of the cached view format in the session "pznCache"; getItem looks the link up again
	 * with it.
	 */
	private String contextId;

	private String dialogTitle;
	private String dialogLocation;
	private String dialogWidth;
	private String dialogHeight;
	private String dialogTooltip;
	private IRuleDialogBean dialogBean;

	public static final String PROCESS_PARAM = "dialogProcess";

	private UIUtility utility;


/**
 * Creates the handler for the link with the given id in the cached view format.
 * @param req the current request
 * @param contextId id of the cached view format
 * @param linkID id of the link
 */
public RuleLinkHandler(HttpServletRequest req, String contextId, String linkID) {
	super();
	
	// Expects the session cache and the link to exist already; otherwise a NullPointerException
	// follows.
	RuleViewFormatCache vfCache = (RuleViewFormatCache) req.getSession().getAttribute("pznCache");
	this.contextId = contextId;
	utility = new UIUtility();
	utility.setResourceBundle(req.getLocale());

	ViewFormat vf = vfCache.get(contextId);	
	LinkPhrase phrase = vf.getLinkByID(linkID);
	
	// Dialog settings are copied once, when the handler is created, from the link's controller.
	setDialogTitle(phrase.getController().getTargetTitle());
	setDialogSource(phrase.getController().getTargetSource());
	setDialogWidth(phrase.getController().getTargetWidth());
	setDialogHeight(phrase.getController().getTargetHeight());
	setDialogTooltip(phrase.getController().getTargetTooltip());	
}
public boolean canAdd(String folder) {
	return true;
}
public boolean canEdit(String guid) {
	return true;
}
public boolean canDelete(String[] names) {
	return true;
}
public boolean canDuplicate(String[] guids) {
	return false;
}
public boolean canMove(String[] names) {
	return false;
}
public void cancelItem(String guid,HttpServletRequest req) throws ModelHandlerException {
}
public Object[] duplicateItems(String[] guids,HttpServletRequest req) throws ModelHandlerException {
	return null;
}
public void deleteItem(String guid,HttpServletRequest req) throws ModelHandlerException {
}
public void deleteItems(String[] guids,HttpServletRequest req) throws ModelHandlerException {
}
/**
 * 
 * @return java.lang.String
 */
public String getIdProperty() {
	return "linkID";
}
/**
 * 
 * @return java.lang.String
 */
public String getItemId(Object object) {
	// A null item falls back to the cached dialog bean, which must already be set, or the cast
	// leads to a NullPointerException.
	if (object == null) object = dialogBean;
	IRuleDialogBean dBean = (IRuleDialogBean) object;
	String linkID = dBean.getController().getLinkPhrase().getLinkID();
	return linkID;
}
public String getItemDisplayName(Object item) {
	return null;
}
public String getConfirmDeleteMsg(String guid,HttpServletRequest req) {
	return null;
}
public String getConfirmDeleteMsg(String[] ids,HttpServletRequest req) {
	return null;
}
/**
 * 
 * @return java.lang.Object
 * @param linkID java.lang.String
 */
public Object getItem(String linkID, HttpServletRequest req) throws ModelHandlerException {
	// The dialog bean is created once per handler; later calls return the cached bean even for a
	// different linkID.
	if (dialogBean == null) {
		String msg;
		
		RuleViewFormatCache vfCache = (RuleViewFormatCache) req.getSession().getAttribute("pznCache");
		ViewFormat vf = vfCache.get(contextId);	
		LinkPhrase phrase = vf.getLinkByID(linkID);

		try{
			dialogBean = phrase.getController().createIRuleDialogBean();
		}catch(PersonalizationException pe){
			msg = pe.getMessage();
			if(pe.getErrorKey() != null){
				// A localized message from the error key replaces the raw exception message when a
				// key is present.
				msg = this.utility.getString(pe.getErrorKey(), pe.getMessageArgs());
			}
			ModelHandlerException me = new ModelHandlerException(msg);
			// Only error type 4 prints the stack trace; every failure is still rethrown as
			// ModelHandlerException.
			if (pe.getErrorType() == PersonalizationException.ERROR){
				pe.printStackTrace();
			}
			throw me;
		}	
	}

	return dialogBean;

}
public Object newItem(Object[] parent,HttpServletRequest req) throws ModelHandlerException {
	return null;
}
public Object editItem(String name,HttpServletRequest req) throws ModelHandlerException {
	return getItem(name, req);
}
public void validateItem(Object bean,HttpServletRequest req) throws ModelHandlerException {
	
	String msg;
	if (bean != null) {

		IRuleDialogBean dBean = (IRuleDialogBean) bean;
		IRuleLinkController controller = dBean.getController();
		
		// we need to get the value of the form bean and set it into the value
		// bean. 
		// We do this here because the linkBean only get posted to the server 
		// when you press ok.  It does not get posted along with each form
		// bean request.				
		try{

			// Checks and submits the cached dialogBean rather than the bean argument; the
			// controller itself comes from the argument.
			if(dialogBean instanceof ValueBean){
				ValueBean vBean = (ValueBean)dialogBean;
				
				// The form input is read from this request here because the link bean is posted
				// only when OK is pressed.
				if(vBean.getSelectionType().equals("value") &&
				   vBean.getFormBean() != null){
						vBean.setRequest(req);
						vBean.submitInput();
					}
			}
			
			// The return value is ignored; a failed check is reported only through the exception.
			controller.isValid(dialogBean);			
			
		}catch(PersonalizationException pe){
			msg = pe.getMessage();
			if(pe.getErrorKey() != null){
				msg = this.utility.getString(pe.getErrorKey(), pe.getMessageArgs());			
			}
			ModelHandlerException me = new ModelHandlerException(msg);
			// Error type 1 is copied to the handler exception so the page can treat it
			// differently; other types keep the default.
			if (pe.getErrorType() == PersonalizationException.ERROR_CONFIRM){
				me.setErrorType(1);
			}
			
			throw me;
		}
	}
}
public void submitItem(Object bean,HttpServletRequest req) throws ModelHandlerException {
	
	String msg;
	// if the body of the link is returning, then the process()
	// function will take care of setting the bean into the link controller.	
	if("false".equals(req.getParameter(PROCESS_PARAM))){
		return;
	}
	
	if (bean != null) {
	
		IRuleDialogBean dBean = (IRuleDialogBean) bean;
		IRuleLinkController controller = dBean.getController();
		try{
			// Processes the cached dialogBean, not the submitted bean, which only provides the
			// controller.
			controller.process(dialogBean);		
		}catch(PersonalizationException pe){
			msg = pe.getMessage();
			if(pe.getErrorKey() != null){
				msg = this.utility.getString(pe.getErrorKey(), pe.getMessageArgs());
			}

			ModelHandlerException me = new ModelHandlerException(msg);
			if (pe.getErrorType() == PersonalizationException.ERROR_CONFIRM){
				me.setErrorType(1);
			}

			throw me;
		}
	}
	
}
	
	
	/**
	 * Returns the dialog's title.  
	 * This is set via the controller's getTargetTitle() result.
	 * @return java.lang.String 
	 */
	public String getDialogTitle() {
		return dialogTitle;
	}
	/**
	 * Returns the dialog's source page.  
	 * This is set via the controller's getTargetSource() result.
	 * @return java.lang.String 
	 */
	public String getDialogSource() {
		return dialogLocation;
	}
	/**
	 * Returns the dialog's width setting.  
	 * This is set via the controller's getTargetWidth() result.
	 * @return java.lang.String 
	 */
	public String getDialogWidth() {
		return dialogWidth;
	}
	/**
	 * Returns the dialog's height setting.  
	 * This is set via the controller's getTargetHeight() result.
	 * @return java.lang.String
	 */
	public String getDialogHeight() {
		return dialogHeight;
	}
	/**
	 * Returns the tooltip element value for the dialog.  
	 * This is set via the controller's getTargetTooltip() result.
	 * @return java.lang.String
	 */
	public String getDialogTooltip() {
		return dialogTooltip;
	}
	/**
	 * @return IRuleDialogBean.
	 */
	public IRuleDialogBean getDialogBean() {
		return dialogBean;
	}
	/**
	 * @param title java.lang.String 
	 */
	public void setDialogTitle(String title) {
		dialogTitle = title;
	}
	/**
	 * @param location java.lang.String 
	 */
	public void setDialogSource(String location) {
		dialogLocation = location;
	}
	/**
	 * @param width java.lang.String 
	 */
	public void setDialogWidth(String width) {
		dialogWidth = width;
	}
	/**
	 * @param height java.lang.String 
	 */
	public void setDialogHeight(String height) {
		dialogHeight = height;
	}
	/**
	 * @param tooltip java.lang.String 
	 */
	public void setDialogTooltip(String tooltip) {
		dialogTooltip = tooltip;
	}
	/**
	 * @param bean IRuleDialogBean
	 */
	public void setDialogBean(IRuleDialogBean bean) {
		dialogBean = bean;
	}
	public void moveItems(String[] fromPaths, String toPath, HttpServletRequest req)	throws ModelHandlerException {
	}
}
