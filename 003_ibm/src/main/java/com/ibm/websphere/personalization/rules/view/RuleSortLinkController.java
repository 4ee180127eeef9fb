/*
 * Edits the sort order of a rule through a SortDialogBean. createIRuleDialogBean fills the bean
 * with two things: the non-list properties of the resource collection that matches the rule's
 * output type, and the order group's current sort statements. isValid refuses a "sort" order with
 * no criteria, and process copies the bean back into the order group. The order group is the state
 * these calls share. The constructor or setOrderGroup supplies it, and createIRuleDialogBean
 * substitutes one of type "none" when it is null. process and deleteLink call it without a null
 * check, so one of those must have run first.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.SortStatement;
import com.ibm.websphere.personalization.ui.util.Util;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.Vector;

public class RuleSortLinkController extends AbstractRuleLinkController implements IDeleteableLinkController{
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	

	/**
	 * The group this dialog reads and writes; it may be null until setOrderGroup or
	 * createIRuleDialogBean sets it.
	 */
	private OrderGroup orderGroup;
	protected Util util = new Util();
	// constructor
	
	public RuleSortLinkController(String ruleName, LinkPhrase linkPhrase, OrderGroup orderGroup, Cmcontext cmcontext) {
		super(cmcontext, ruleName);
		super.linkPhrase = linkPhrase;
		super.linkID = linkPhrase.getLinkID();
		// Registers this controller on the phrase, so the phrase and the controller refer to each
		// other.
		linkPhrase.setController(this);
		this.orderGroup = orderGroup;
	}
	
	// creates the sort dialog bean
	public IRuleDialogBean createIRuleDialogBean() {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "createIRuleDialogBean", this.orderGroup);	
		}
		SortDialogBean dialogBean = new SortDialogBean();
		dialogBean.setController(this);
		PropertyDescriptor[] descriptors = null;
		
		if (orderGroup == null){
			orderGroup = new OrderGroup();
			orderGroup.setOrderType("none");
		}

		ViewFormat tempViewFormat = super.linkPhrase;
		// The enclosing rule is found by walking up from the link phrase to its "rule" ancestor;
		// its output type selects which resource collection supplies the properties.
		BindingRule rule = (BindingRule) tempViewFormat.getAncestorWithViewType("rule").getModel();
		
		IResourceClassInfo riCollections[] = null;
		try {
			// A lookup failure is traced and leaves riCollections null, so the dialog then gets
			// no property descriptors.
			riCollections =  ResourceClassInfoManager.getInstance().getResourceCollectionClassInfos(super.cmcontext);
		} catch (PersonalizationException pe) {
			if (Logger.isTraceEnabled(Logger.L3))
				Logger.trace(Logger.L3, this, "createIRuleDialogBean", pe.toString());
		}
		
		if (riCollections != null) {
			// The first collection whose resource name equals the output type wins; with no match,
			// descriptors stays null.
			for (int i = 0; i < riCollections.length; i++) {
				if (riCollections[i].getResourceName().equals(rule.getOutputType())) {
					descriptors = riCollections[i].getPropertyDescriptors();
					break;
				}
			}
		}
		if (descriptors != null){
			//filter out list properties
			Vector propertyDescriptors = new Vector();
			for (int i = 0; i < descriptors.length; i++) {
				String displayType = PznUtility.getPropertyDisplayType(descriptors[i].getPropertyType().getName(), this.getLocale(), ClasspathManager.getInstance().getProjectClassLoader(super.cmcontext));
				// A property is dropped when its display type equals the localized "typeList"
				// string.
				if (!displayType.equals(util.getString("typeList"))){
					propertyDescriptors.addElement(descriptors[i]);
				}
			}
			// If every property was dropped, the vector is empty and descriptors keeps the
			// unfiltered array; for example, three list properties all still reach the dialog.
			if (propertyDescriptors.size() > 0){
				descriptors = new PropertyDescriptor[propertyDescriptors.size()];
				for (int i = 0; i < propertyDescriptors.size(); i++){
					descriptors[i] = (PropertyDescriptor)propertyDescriptors.elementAt(i);
				}
			}
		}
		dialogBean.setPropertyDescriptors(descriptors);
		dialogBean.setOrderType(orderGroup.getOrderType());
		// Each sort statement becomes one SortSelection, in the group's order, carrying the
		// property name, its display name for the output type, and the direction.
		if (orderGroup.hasSortCriteria()){
			SortSelection[] sortSelections = new SortSelection[orderGroup.getSortStatements().size()];
			int i = 0;
			for (Enumeration enm = orderGroup.getSortStatements().elements(); enm.hasMoreElements(); ){
				SortStatement sortStatement = (SortStatement) enm.nextElement();
				SortSelection sortSelection = new SortSelection();
				sortSelection.setSortName(sortStatement.getPropertyName());
				sortSelection.setSortDisplayName(AbstractAttributeLinkController.getPropertyDisplayName(rule.getOutputType(), sortStatement.getPropertyName(), super.cmcontext));
				sortSelection.setSortDirection(sortStatement.getSortOrder());
				sortSelections[i] = sortSelection;
				i++;
			}
			dialogBean.setRightAttributes(sortSelections);
		}
		
		return dialogBean;

	}
	
	/**
	 * The key is not used; only the order type is reset, to "none".
	 */
	public void deleteLink(String key){
		orderGroup.setOrderType("none");
	}
	
	public OrderGroup getOrderGroup(){
		return orderGroup;
	}
	
	public String getDialogWindowId(){
		return "sortDialog";
	}
	
	public boolean isValid(Object selection) throws PersonalizationException {
		SortDialogBean dialogBean = (SortDialogBean) selection;
		// Any other order type passes; "sort" with an empty right-hand list raises an alert keyed
		// ERR_NO_SORT_CRITERIA.
		if (dialogBean.getOrderType().equals("sort") && dialogBean.getRightAttributes().length == 0){
			PersonalizationException pe = new PersonalizationException();
			pe.setErrorType(PersonalizationException.ERROR_ALERT);
			pe.setErrorKey("ERR_NO_SORT_CRITERIA");
			throw pe;
		}
		return true;
	}
	
	public void process(Object selection) {
		if (Logger.isTraceEnabled(Logger.ENTRY)){
			Logger.traceEntry(this, "process", selection, ((SortDialogBean)selection).getOrderType());
		}
		SortDialogBean dialogBean = (SortDialogBean) selection;
		orderGroup.setOrderType(dialogBean.getOrderType());
		// The order type is copied in every case, but the sort statements are rebuilt only for
		// "sort"; for other types this method does not touch them.
		if (dialogBean.getOrderType().equals("sort")) {
			Vector sortStatements = new Vector();
			SortSelection[] sortSelections = dialogBean.getRightAttributes();
			if (Logger.isTraceEnabled(Logger.L3))
				Logger.trace(Logger.L3, this, "process", sortSelections.toString());
			for (int i=0; i < sortSelections.length; i++){
				SortSelection sortSelection = sortSelections[i];
				SortStatement sortStatement = new SortStatement();
				sortStatement.setPropertyName(sortSelection.getSortName());
				sortStatement.setSortOrder(sortSelection.getSortDirection());
				sortStatements.add(sortStatement);
			}
			orderGroup.setSortStatements(sortStatements);
		}
		// When the phrase has no model of its own, the group is handed to the binding profiler of
		// the "profilers" ancestor so that it is attached there.
		if (((ViewFormat) super.linkPhrase).model == null) {
			ViewFormat tempViewFormat = super.linkPhrase;
			AbstractBindingProfiler bindingProfiler = (AbstractBindingProfiler) tempViewFormat.getAncestorWithViewType("profilers").getModel();		
			bindingProfiler.setOrderGroup(orderGroup);
		}
	}
	
	public void setOrderGroup(OrderGroup _orderGroup){
		orderGroup = _orderGroup;
	}

	protected String getPropertyDisplayName(String beanName, String propertyName){
		return AbstractAttributeLinkController.getPropertyDisplayName(beanName, propertyName, super.cmcontext);
	}
}
