/*
 * Drives the sort dialog for a rule's ordering link. createIRuleDialogBean turns the shared
 * OrderGroup into a SortDialogBean that lists the sortable properties of the resource collection
 * whose name matches the rule's output type; isValid checks the user's choice, and process writes
 * it back into the same OrderGroup. The constructor registers this controller on the link phrase.
 * The group may start as null: createIRuleDialogBean fills it in, while process and deleteLink use
 * it without a null check.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.ReturnContentActionParams;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.SortStatement;
import com.ibm.websphere.personalization.ui.util.Util;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class ActionOrderLinkController extends  AbstractRuleLinkController implements PznConstants, IDeleteableLinkController {
    
    private final static String copyright="Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    private OrderGroup orderGroup;
    protected Util util=new Util();
    protected Rule rule;
    
    public String getDialogWindowId() {
        return "sortDialog";
    }
    
    /**
     * Only the "sort" order type needs criteria; it throws an alert keyed ERR_NO_SORT_CRITERIA
     * when the right-hand list is empty, and any other type passes.
     */
    public boolean isValid(Object obj) throws PersonalizationException {
        SortDialogBean orderbn = (SortDialogBean)obj;      
        if(orderbn.getOrderType().equals("sort") && orderbn.getRightAttributes().length==0) {
            PersonalizationException pe = new PersonalizationException();
            pe.setErrorType(PersonalizationException.ERROR_ALERT);
            pe.setErrorKey("ERR_NO_SORT_CRITERIA");
            throw pe;
        }  
        return true;
    }

    public void process(Object myObject) {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "process", myObject, ((SortDialogBean)myObject).getOrderType());
        }
        SortDialogBean orderbn = (SortDialogBean)myObject; 
        // The order type is written for every choice, but the statements are rebuilt only for
        // "sort", so other types leave earlier statements in place.
        orderGroup.setOrderType(orderbn.getOrderType());        
        if (orderbn.getOrderType().equals("sort")) {
            // Each selected attribute becomes one SortStatement in dialog order, and the new list
            // replaces the previous one.
            Vector stmts = new Vector();
            SortSelection[] s = orderbn.getRightAttributes();
            for (int i = 0; i < s.length; i++) {
                SortSelection sel = s[i];
                SortStatement stmt = new SortStatement();
                stmt.setPropertyName(sel.getSortName());
                stmt.setSortOrder(sel.getSortDirection());
                stmts.add(stmt);
            } 
            orderGroup.setSortStatements(stmts);
        }
        // The group is pushed into the rule's ReturnContentActionParams only when the view format
        // has no model; rule parameters of any other type are left alone.
        if (((ViewFormat)linkPhrase).model==null) {
          Object o = rule.getRuleParams();
          if(o!=null&&o instanceof ReturnContentActionParams) {
              ReturnContentActionParams params = (ReturnContentActionParams)rule.getRuleParams();
              params.setOrderGroup(this.orderGroup);
          }
        }
    }

    public ActionOrderLinkController(Rule theRule, LinkPhrase theLinkPhrase, OrderGroup theOrderGroup, Cmcontext cmcontext) {
        // The rule's context id is passed to the base class as the rule name.
        super(cmcontext, theRule.getContextId());
        this.rule = theRule;
        linkPhrase = theLinkPhrase;
        linkID = theLinkPhrase.getLinkID();
        theLinkPhrase.setController(this);
        this.orderGroup = theOrderGroup;
    }                           

    public IRuleDialogBean createIRuleDialogBean() {
        if(Logger.isTraceEnabled(Logger.L3)) {
            Logger.traceEntry(this, "createIRuleDialogBean", orderGroup);
        }
        SortDialogBean dlgBean = new SortDialogBean();
        dlgBean.setController(this);
        dlgBean.setLocale((Locale)this.cmcontext.getPropertyValue("WCP.LOCALE"));
        // A missing group is created here with order type "none", so process and deleteLink find
        // one once the dialog bean has been built.
        if (orderGroup == null) {
            orderGroup = new OrderGroup();
            orderGroup.setOrderType("none");
        }        
        PropertyDescriptor[] props = null;
        IResourceClassInfo[] theCollectionClassInfo=null;
        try {
            theCollectionClassInfo = ResourceClassInfoManager.getInstance()
                .getResourceCollectionClassInfos(this.cmcontext);
        } catch(PersonalizationException pe) {
            pe.printStackTrace();
        }
        // If the lookup failed or no collection name equals the rule's output type, props stays
        // null and the dialog gets no properties; when several names match, the last one wins
        // because the loop never stops early.
        if(theCollectionClassInfo!=null) {
            for(int i=0; i<theCollectionClassInfo.length; i++) {
                if(theCollectionClassInfo[i].getResourceName().equals(this.rule.getOutputType())) {
                    props = theCollectionClassInfo[i].getPropertyDescriptors();
                }
            }
        }
        //filter out the properties that are not supported in order-by
        if(props!=null) {
             Vector filteredPDs = new Vector();
             for(int i=0; i<props.length; i++) {
                 // The order-by flag takes precedence, and the where-clause flag is read only when
                 // it is absent.
                 Object supportedInOrderByFlag = props[i].getValue("ibmwcp.isSupportedInOrderByClause");
                 if(supportedInOrderByFlag==null) {
                     supportedInOrderByFlag=props[i].getValue("isSupportedInWhereClause");
                 }
                 String propType = PznUtility.getPropertyDisplayType(props[i].getPropertyType().getName(), 
                                                                     this.getLocale(), 
                                                                     ClasspathManager.getInstance().getProjectClassLoader(this.cmcontext));
                 // A property is kept unless its display type is the localized list type or its
                 // flag is Boolean.FALSE; a missing flag counts as supported. For example, a
                 // String property with no flags is kept, but one whose order-by flag is false is
                 // dropped even if its where-clause flag is true.
                 if(!propType.equals(this.util.getString("typeList"))&&(supportedInOrderByFlag==null||!((Boolean)supportedInOrderByFlag).equals(Boolean.FALSE))) {
                    filteredPDs.addElement(props[i]); 
                }
            }
            if(filteredPDs.size()>0) {
                props = new PropertyDescriptor[filteredPDs.size()];
                for(int i=0; i<filteredPDs.size(); i++) {
                    props[i] = (PropertyDescriptor)filteredPDs.elementAt(i);
                }

            }
        }

        dlgBean.setPropertyDescriptors(props);
        dlgBean.setOrderType(orderGroup.getOrderType());

        // Existing statements become selections, each with a display name looked up for the rule's
        // output type, so the dialog opens showing the current criteria.
        if (orderGroup.hasSortCriteria()) {
            SortSelection[] selections = new SortSelection[orderGroup.getSortStatements().size()];
        int i = 0;
        for (Enumeration en = orderGroup.getSortStatements().elements(); en.hasMoreElements(); ) {
            SortStatement stmt = (SortStatement)en.nextElement();
            SortSelection sel = new SortSelection();
            sel.setSortDisplayName(AbstractAttributeLinkController.getPropertyDisplayName(this.rule.getOutputType(), stmt.getPropertyName(), this.cmcontext));
            sel.setSortName(stmt.getPropertyName());
            sel.setSortDirection(stmt.getSortOrder());
            selections[i++] = sel;
        }
        dlgBean.setRightAttributes(selections);
        }
        return dlgBean;
    }  

    public OrderGroup getOrderGroup() {
        return orderGroup;
    }
    
    public void setOrderGroup(OrderGroup newOrderGroup) {
        this.orderGroup = newOrderGroup;
    }

    public void deleteLink(String arg) {
        // The argument is ignored; deleting the link only sets the order type to "none" and leaves
        // the sort statements in the group.
        orderGroup.setOrderType("none");
    }
    
    protected String getPropertyDisplayName(String beanName, String propertyName) {
        String result = AbstractAttributeLinkController.getPropertyDisplayName(beanName, propertyName, this.cmcontext);
        return result;
    }
}
