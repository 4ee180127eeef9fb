package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;

/**
 * Initializes the a set of wrapper beans and specifies the title and help text source for each of the link phrases.
 * The wrapper beans supply a layer of javascript-guaranteed data representation
 * and integrity for the things that can be placed into rules.
 */

public interface IRuleLinkController {
    /** returns the title associated with the link phrase  */  
    public String getTargetTitle();

    /** returns the help text name for the link phrase  */
    public String getTargetSource();

    /** returns the width of the dialog associated with the link phrase  */
    public String getTargetWidth();

    /** returns the height of the dialog associated with the link phrase  */
    public String getTargetHeight();

    /** returns the tooltop associated with the link phrase  */
    public String getTargetTooltip();

    /**  Validates the input into the bean form.
    *
    * @param bean associated with this controller  
    * @return true if the data entered is valid, false otherwise
    */
    public boolean isValid(Object bean) throws PersonalizationException ;

    /**  Processes the input into the bean form. This input may be associated with either the 
    * data model or the effectiveWhere object for a binding rule.
    *
    * @param obj bean associated with this controller
    */
    public void process(Object obj) throws PersonalizationException ;
    
    /** Initializes the IRuleDialogBean for the dialog of this controller. 
    * The necessary data is set in the DialogBean depending on what parts of the Action/Profiler object model
    * is being changed and what LinkController is invoking the DialogBean.
    *
    * @return DialogBean appropriate for the LinkController
    */
    public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException ;



  /** Sets the name of the rule 
  *
  * @param ruleName the name of the rule being modified
  */
    public void setRuleName(String ruleName);

  /** Sets the cmcontext
  *
  * @param cmcontext - current context
  */
    public void setCmcontext(Cmcontext cmcontext);

  /** Sets the linkPhrase
  * 
  * @param linkPhrase - associated linkPhrase
  */
    public void setLinkPhrase(LinkPhrase linkPhrase);

  /** Gets the linkPhrase
  * 
  * @return linkPhrase - associated linkPhrase
  */
    public LinkPhrase getLinkPhrase();

  /** Returns the name of the rule
  *
  * @return name of the rule
  */  
    public String getRuleName();

  /** Returns the current context
  *
  * @return cmcontext
  */  
  public Cmcontext getCmcontext();
   

}
