package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.EmailActionParams;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.beans.PropertyDescriptor;
import java.net.URLEncoder;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * This class implements methods to deal with StatementValue instances.
 */
public class EmailValueLinkController extends AbstractValueLinkController implements IDeleteableLinkController{

	/**
	 * linkType is one of the EmailActionParams EMAIL_ types (To, CC, BCC, From, Subject, Body URI).
	 * linkIndex is -1 for links that add a new value.
	 */
	private EmailActionParams params;
	private int linkType;  
	private int linkIndex=-1;
	private StatementValue stmtValue;
	
	
	public EmailValueLinkController(
		EmailActionParams params,
		StatementValue value,
		Rule rule,
		LinkPhrase lPhrase,
		int linkType,
		int linkIndex,
		Cmcontext cmcontext){
			
		super(value, rule, lPhrase, cmcontext);
		this.linkType = linkType;
		this.linkIndex = linkIndex;
		this.params = params;
		stmtValue = value;
		
		//EmailRule controller does not provide "Normal" operand
		// for ValueSelectionPane
        setQuantifiableSupported(false);  
        setArithmeticSupported(false); 
	}	

	/**
	 * Called when "Delete" is called. The type is depicts the type of value
	 * From, To, CC, BCC, bodyUri or Subject. The linkIndex denotes which 
	 * index number, i.e., which recipient to remove.
	 */
	public void deleteLink(String linkID){
		// Removes the recipient at linkIndex in the list of this link type.
		params.deleteRecipient(linkType, linkIndex);
	}

	
	/**
	 * Returns the key value of 'Add <type>'
	 */
	protected String getEmptyDisplayKey(){
		String key ="";
		if (linkType == EmailActionParams.EMAIL_TO)
			key = "ADD_EMAIL_TO";
		else if (linkType == EmailActionParams.EMAIL_CC)
			key = "ADD_EMAIL_CC";
		else if (linkType == EmailActionParams.EMAIL_BCC)
			key = "ADD_EMAIL_BCC";
		else if (linkType == EmailActionParams.EMAIL_FROM)
			key = "SET_EMAIL_FROM";
		else if (linkType == 0)
			key = "SET_EMAIL_FROM";
		else if (linkType == EmailActionParams.EMAIL_BODYURI)
			key = "SET_EMAIL_BODYURI";
		else if (linkType == EmailActionParams.EMAIL_SUBJECT)
			key = "SET_EMAIL_SUBJECT";
		else
			key = "CLASSIFIER_VALUE";
		return key;
	}
	
	
	/**
	 * Returns the url to be embedded in the link
	 * @see com.ibm.websphere.personalization.rules.view.AbstractRuleLinkController#getTarget()
	 */
	public String getTarget() throws PersonalizationException{
		if (target == null){//cache calculation
			// Doubled single quotes are literal quotes in MessageFormat, so the link becomes
			// openDialog('editValueFrame.jsp?...','370','270'). Only the rule name is URL-encoded.
			target = PznUtility.getMessage("openDialog(''editValueFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''370'',''270'')",
										new Object[] {linkID,  URLEncoder.encode(ruleName), "act"});	
		}
		return target;
	}
	

	/** 
	 * Returns true if valid. Currently only does basic data validation.
	 */
	public boolean isValid(Object inputRec) throws PersonalizationException{		
        ValueBean vBean = (ValueBean)inputRec;
        boolean result = true;
        if (vBean.getSelectionType().equals("value")){
            try{
				vBean.setValue(vBean.getFormBean().processForm());//get the object from the form;
				validate(vBean.getValue());
			}catch(PersonalizationException pe){
				result = false;
				//rethrow with the error key of the failed validation
				throw new PersonalizationException(0, pe.getErrorKey());
			}
		}else if (vBean.getSelectionType().equals("resourceAttribute")){        
            ResourceAttributeBean bean = vBean.getSelectedResourceAttribute();
			// Choosing an attribute value without picking a tree element is rejected.
			if(bean.getSelectedIndexedElement() == null){
				PersonalizationException pe = 
					new PersonalizationException(0, "specifyAttribute");
				throw pe;//user did not choose an attribute value from the tree.
			}
		}
		return result;
	}

	//validate address types and body uri
	private void validate(Object value) throws PersonalizationException{ 
		// Subject goes unchecked; addresses and the body URI are validated.
		switch(linkType){
			case EmailActionParams.EMAIL_TO:
			case EmailActionParams.EMAIL_CC:
			case EmailActionParams.EMAIL_BCC:
			case EmailActionParams.EMAIL_FROM:
				validateEmailAddress(value);
				break;
			case EmailActionParams.EMAIL_BODYURI:
				validateURI(value);
				break;
		}
	}
	
	public String getDialogWindowId() {
			    return "editEmailValueDialog";
	}

	private void validateEmailAddress(Object inputValue) throws PersonalizationException{ 
		try{
	        if(!CMUtility.isValidEmailAddress((String)inputValue))
	    		throw new PersonalizationException(0, "WRN_INVALID_EMAILADDRESS");
			// Parsing accepts comma-separated lists; only From is limited to one address.
			InternetAddress[] recipients=InternetAddress.parse((String)inputValue);
			if (linkType == EmailActionParams.EMAIL_FROM){
				if (recipients.length > 1)
					throw new PersonalizationException(0, "WRN_INVALID_SENDER_ADDRESS");
			}
		}catch(AddressException e){
    		throw new PersonalizationException(0, "WRN_INVALID_EMAILADDRESS");
		}
	}
	
	private void validateURI(Object inputValue) throws PersonalizationException{
        if(!CMUtility.isValidRelativeURL((String)inputValue)){
    		throw new PersonalizationException(0, "WRN_INVALID_URI");
        }
    }
	
	
	/**
	 * Use the data in input to build or modify a how the proposed value should be found 
	 * within the system at the point when the action associated with the incoming 
	 * statement link gets executed. The proposed value is also updated.
	 * 
	 * The input must be an instance of ValueBean
	 */
	public void process(Object inputRec) throws PersonalizationException {
        ValueBean vBean = (ValueBean)inputRec;
        
        if (vBean.getSelectionType().equals("value")){
            
            processValueSelection(vBean, params);            
            
        }else if (vBean.getSelectionType().equals("resourceAttribute")){//user picks an attribute value by clicking on button		
			processResAttributeSelection(vBean, params);            
        }			
	}
    

	//Process user selection that is of resource attribute type. Updates the correct EmailValue accordingly 
	private void processResAttributeSelection(
										ValueBean vBean,
										EmailActionParams params) throws PersonalizationException {
		if (linkType == EmailActionParams.EMAIL_FROM ||
            linkType == EmailActionParams.EMAIL_SUBJECT ||
            linkType == EmailActionParams.EMAIL_BODYURI){    
            // From, Subject and Body URI each hold a single value, which is overwritten in place.
            stmtValue = params.getStatementValue(linkType);
            stmtValue.reset();          
        }else{
            Vector orgRecipients = params.getRecipients(linkType);
            // The controller's value is appended only if it is not already in the list; add links
            // (index -1) supply a fresh value.
            if(!orgRecipients.contains(stmtValue)){//new stmntValue, can happen in new rules only.
                stmtValue = new StatementValue();
                orgRecipients.add(stmtValue);//add as the last element
            }			      
        }
        
		IResourceClassInfo classInfo = 
			vBean.getSelectedResourceAttribute().getSelectedResourceClassInfo();
		IndentedElement selectedElement =  (IndentedElement)vBean.getSelectedResourceAttribute().getSelectedIndexedElement();
		PropertyDescriptor propertyDescriptor = (PropertyDescriptor)selectedElement.getValue();

		stmtValue.setBeanName(classInfo.getResourceName());
		stmtValue.setPropertyName(selectedElement.getIndex());
		stmtValue.setPropertyType(getPropertyType(classInfo, propertyDescriptor));
		stmtValue.setPropertyTypeJava(propertyDescriptor.getPropertyType().getName());
		stmtValue.setResourceCollection(classInfo.getResourceCollectionName());
		stmtValue.setPznContextId(classInfo.getPznContextId());
	}
	

	//Process user selection that is of value type. Updates the correct EmailValue accordingly 
	private void processValueSelection(ValueBean vBean, EmailActionParams params) throws PersonalizationException {
        if (params.isEmailRecipientType(linkType))
            processEmailRecipients(vBean, params);            
        else{            
            StatementValue stmnt = params.getStatementValue(linkType);
            if (stmnt == null){
                String args[] = new String[] {String.valueOf(linkType)};
                throw new PersonalizationException(0, "unknownLinkType", args);	            
            }
            stmnt.reset();
            stmnt.setValue(vBean.getValue());
        }
    }
    
    private void processEmailRecipients(ValueBean vBean, EmailActionParams params) throws PersonalizationException {    
        int    type = params.getEmailRecipientType(linkType);
        
        if (type == EmailActionParams.EMAIL_INVALID_RECIPIENT_TYPE){
            String args[] = new String[] {String.valueOf(linkType)};
            throw new PersonalizationException(0, "unknownLinkType", args);	            
        }
        
        // stmtValue is reset before parsing, so a parse failure leaves that entry cleared.
        Vector orgRecipients = params.getRecipients(type);                
 		if(null != stmtValue)
			stmtValue.reset();

        try{        
            InternetAddress[] recipients = InternetAddress.parse((String)vBean.getValue());
		    if (recipients != null && recipients.length > 0){            
		        // The first parsed address reuses this link's value and later ones become new
		        // entries. An address already present as text is not added again; for example
		        // "a@x, a@x" yields one entry.
		        stmtValue.setValue(recipients[0].toString());
                if(!contains(orgRecipients, stmtValue.getValueString()))
                    orgRecipients.add(stmtValue);
                
	            //procss anything else after the first string entry
	            for(int i=1; i<recipients.length; i++){
	                StatementValue stmt = new StatementValue();
	                stmt.setValue(recipients[i].toString());            
	                if(!contains(orgRecipients, stmt.getValueString()))
	                    orgRecipients.add(stmt);
	            }
	        }
        }catch(AddressException e){
    		throw new PersonalizationException(0, "WRN_INVALID_EMAILADDRESS");	        
        }	
	}
	
	
    private boolean contains(Vector v, String key){
        boolean contains = false;
        StatementValue sv = null;
        for(int i=0; i<v.size(); i++){
            sv = (StatementValue)v.get(i);
            // Match is by exact string value, so case or spacing differences count as distinct
            // addresses.
            if (key.equals(sv.getValueString())){
                contains = true;
                break;
            }
		}
        
        return contains;
    }
    
    
	/**
	 * Returns the type of the following action parameter
	 */
	public String getTargetPropertyTypeJava(){
        return "java.lang.String"; //$NON-NLS-1$
	}
	
	
	public IAttributeStatement getSourceValue() {
		if (value == null){
			value = new StatementValue();
			value.setPropertyTypeJava("java.lang.String"); //$NON-NLS-1$
		}
			
		return value;
	}
	
	/**
	 * @return The filtered list of property types, containing the target property type
	 */
	public Vector getFilteredPropertyTypesJava(){
		java.util.Vector v = new java.util.Vector();
		v.add(getTargetPropertyTypeJava());
		return v;
	}

    //include all resources
    protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException{        
		// Offers attributes from all current resource classes as candidate email values.
		return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(true, false, cmcontext);
    }
    
	protected AbstractOperands getLeftOperands(){
		return null;
	}
}
