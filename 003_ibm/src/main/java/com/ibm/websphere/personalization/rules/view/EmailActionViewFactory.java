/*
 * Builds the display tree for an e-mail rule's action: a Paragraph holding lines for To, From, CC,
 * BCC, a separator, Subject and Body URI, where each value is a link whose
 * EmailValueLinkController edits it. getViewFormat stores the rule before building, because
 * addLink hands that rule to every controller it creates. The builder methods share inherited
 * state (root, util, editable, cmcontext, hashCode), and root must be set before any line is
 * built, since addLink registers each link on it. The styles "required", "optional" and
 * "completed" mark whether a field still needs a value.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.EmailActionParams;
import com.ibm.websphere.personalization.rules.model.EmailRule;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Vector;

/**
 * View factory of EmailActionView.
 */
public class EmailActionViewFactory extends AbstractRuleViewFactory implements PznConstants {

	/**
	 * Holds the rule from the last getViewFormat call; addLink passes it to each controller, so a
	 * direct call to getEmailActionViewFormat uses whatever rule was stored before.
	 */
	protected EmailRule rule;
	
	public EmailActionViewFactory() {
	}
		
	public ViewFormat getViewFormat(Rule emailRule) {
		rule = (EmailRule)emailRule;
		// Assumes the rule is an EmailRule whose action is an EmailActionParams; any other type
		// fails with a ClassCastException.
		ViewFormat emailActionViewFormat = getEmailActionViewFormat( (EmailActionParams) ((EmailRule)emailRule).getAction());
		
		// The model is attached after the whole tree is built, so it is set on the returned root
		// paragraph.
		emailActionViewFormat.setModel(emailRule);
		return emailActionViewFormat;
	}
	
	
	public ViewFormat getEmailActionViewFormat(EmailActionParams emailAction) {
		// Lines are added in a fixed order: To, From, CC, BCC, separator, Subject, Body URI.
		root = new Paragraph();

		((ParentViewFormat)root).addNestedViewFormat(getEmailRecipientsLine(EmailActionParams.EMAIL_TO, emailAction));
		((ParentViewFormat)root).addNestedViewFormat(getFromLine(emailAction));
		((ParentViewFormat)root).addNestedViewFormat(getEmailRecipientsLine(EmailActionParams.EMAIL_CC, emailAction));
		((ParentViewFormat)root).addNestedViewFormat(getEmailRecipientsLine(EmailActionParams.EMAIL_BCC, emailAction));
		((ParentViewFormat)root).addNestedViewFormat(getLineSeparator());
		((ParentViewFormat)root).addNestedViewFormat(getSubjectLine(emailAction));
		((ParentViewFormat)root).addNestedViewFormat(getBodyURILine(emailAction));
		
		return root;
	}

	private Line getLineSeparator(){
		Line line = new Line(util);
		line.addPhrase(new Phrase("__________________________________________________________________"));	
		return line;
	}
	
	/**
	 * Looks up the localized label for the given resource key and follows it with two non-breaking
	 * spaces, so every line starts with a label.
	 */
	private Line getLine(String lineStart){
		Line line = new Line(util);
		line.addPhrase(new Phrase(((UIUtility)util).getString(lineStart)));
		line.addPhrase(new Phrase("&nbsp;&nbsp;"));	
		return line;
	}

	
	private Line addLink(
		Line line,
		EmailActionParams emailAction, 
		StatementValue stmnt,
		boolean deletable,
		String style,
		int linkType, 
		int linkIndex){

	    // The phrase text starts empty and is replaced by the controller's display string;
	    // hashCode++ gives each link made during one build its own number.
	    LinkPhrase eAddress = new LinkPhrase("", emailAction, "recipient", hashCode++);
		EmailValueLinkController	valController = 
                        new EmailValueLinkController(
											emailAction, stmnt, rule, eAddress, linkType, linkIndex, cmcontext);
		                            
		eAddress.setPhrase(valController.getDisplayString());
		valController.setLinkPhrase(eAddress);
		eAddress.setController(valController);
		// Links are clickable only when the view is editable.
		eAddress.setActive(editable);
		eAddress.setStyle(style);

		((ParentViewFormat)root).addLink(eAddress);
		// Recipient links pass the editable flag here, so existing recipients can be deleted only
		// in an editable view; add links and the From, Subject and Body URI links always pass
		// false.
		eAddress.setDeletable(deletable, util);
		line.addPhrase(eAddress);
        line.setController(valController);
        line.setDeleteable(false);  // ensure that lastPhrase can not be deleted
		return line;
	}

	/**
	 * Returns the start of a line with type index
	 * @param type
	 * @return
	 */
	private Line getLine(int type){
		// Maps an EMAIL_ type to its label line; a type outside the six cases returns null, and
		// the caller would then fail on addPhrase.
		Line line = null;
		switch(type){
			case EmailActionParams.EMAIL_TO:
				line = getLine("EMAIL_TO");
				break;
			case EmailActionParams.EMAIL_CC:
				line = getLine("EMAIL_CC");
				break;
			case EmailActionParams.EMAIL_BCC:
				line = getLine("EMAIL_BCC");
				break;
			case EmailActionParams.EMAIL_FROM:
				line = getLine("EMAIL_FROM");
				break;
			case EmailActionParams.EMAIL_SUBJECT:
				line = getLine("EMAIL_SUBJECT");
				break;
			case EmailActionParams.EMAIL_BODYURI:
				line = getLine("EMAIL_BODYURI");
				break;				
		}			
		return line;
	}
	

	/**
	 * Returns the recipients line of the given type, e.g. the "To: ..." line 
	 * @param type
	 * @param emailAction
	 * @return line of the form "To: recipient1@example.com, recipient2@example.com, Add"  
	 * Each entry is a link (<link phrase>). 
	 * 
	 * First displays the existing recipients, then, if editable, appends
	 * a link for adding a new value.
	 */
	private Line getEmailRecipientsLine(int type,  EmailActionParams emailAction){
	    Line line = getLine(type);		
		
		String     style  = "completed";
		Vector emailRecipients = emailAction.getRecipients(type);
		if (!emailRecipients.isEmpty()) {
			StatementValue stmnt;
            for (int i=0; i<emailRecipients.size(); i++) {
				stmnt=(StatementValue)emailRecipients.get(i);
				// Each existing recipient gets its list index, which the controller later uses to
				// delete that exact entry; commas go between entries but not after the last, e.g.
				// two recipients render as "a, b".
				line = this.addLink(line, emailAction, stmnt, editable, style, type, i);
				if(i<emailRecipients.size()-1)
					line.addPhrase(new Phrase(", "));				
			}
		}else
		    style = (type == EmailActionParams.EMAIL_TO)?getStyle(emailAction):"optional";
		
		// The add link is never shown as completed: after existing recipients its style drops to
		// "optional".
		if (style.equals("completed"))			
		    style = "optional";
		
        StatementValue stmnt = new StatementValue();
		if(editable){
			if(!emailRecipients.isEmpty())
				line.addPhrase(new Phrase(", "));
		    // The add link uses a fresh StatementValue and index -1, and it cannot be deleted.
		    line = addLink(line, emailAction, stmnt,false, style, type, -1);
		}
		
		return line;	
	}
	
    
    private String getStyle(EmailActionParams emailAction){
        String style = "optional";
 		if (emailAction.isToRecipientsEmpty() &&  
 		    emailAction.isCcRecipientsEmpty() &&
 		    emailAction.isBccRecipientsEmpty()){
			style = "required";
 		}
        return style  ;   
    }
	
	private Line getFromLine(EmailActionParams emailAction){
	    Line line = getLine("EMAIL_FROM");		

		String from="";
		String  style = "required";
		StatementValue stmnt = emailAction.getFrom();
		// A From with no statement gets a new empty one, so the link still has a value to edit.
		if (stmnt == null){
			stmnt = new StatementValue();			
            from = ((UIUtility)util).getString("SET_EMAIL_FROM");
		}else{
            from  = (String)stmnt.getValue();
            if (from == null){
                // A null value is written back as "" into the action's own statement, so building
                // the view also changes the model.
                stmnt.setValue("");
                from = ""; 
            }            
		 	if(from.equals(""))
                from = ((UIUtility)util).getString("SET_EMAIL_FROM");
                		    
            // From is "completed" only when its statement reports itself valid; otherwise it stays
            // "required".
            if (stmnt.isValid())
		 	    style = "completed";            	
		}
		line = addLink(line, emailAction, stmnt,false, style, EmailActionParams.EMAIL_FROM, -1);	
		return line;
	}

	
	private Line getSubjectLine(EmailActionParams emailAction){
	    Line line = getLine("EMAIL_SUBJECT");		
		
		// Unlike From and Body URI, an unset Subject is only "optional".
		String  style = "optional";
		StatementValue stmnt = emailAction.getSubject();
        String subject;  
		if (stmnt == null){
			stmnt = new StatementValue();			
            subject = ((UIUtility)util).getString("SET_EMAIL_SUBJECT");
		}else{
            subject = (String)stmnt.getValue();  
            if (subject == null){
                stmnt.setValue("");
                subject = "";
            }            
		 	if(subject.equals(""))
                subject = ((UIUtility)util).getString("SET_EMAIL_SUBJECT");
                		    
            if (stmnt.isValid())
		 	    style = "completed";            	
		}
		line = addLink(line, emailAction, stmnt,false, style, EmailActionParams.EMAIL_SUBJECT, -1);		
		return line;
	}
	
	
	private Line getBodyURILine(EmailActionParams emailAction){
	    Line line = getLine("EMAIL_BODYURI");		
		
		String bodyURI="";
        String    style = "required";
		StatementValue stmnt = emailAction.getBodyURI();
		if (stmnt == null){
			stmnt = new StatementValue();			
            bodyURI = ((UIUtility)util).getString("SET_EMAIL_BODYURI");
		}else{
            bodyURI = (String)stmnt.getValue();
            if (bodyURI == null){
                stmnt.setValue("");
                bodyURI = "";
            }            
	 		if(bodyURI.equals(""))
                bodyURI = ((UIUtility)util).getString("SET_EMAIL_BODYURI");
                		    
            if (stmnt.isValid())
		 	    style = "completed";            	
		}
		line = addLink(line, emailAction, stmnt,false, style, EmailActionParams.EMAIL_BODYURI, -1);
		return line;
	}


}
