package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import org.w3c.dom.Element;

/**
 * An inline binding profiler.
 */

public class BindingInlineProfiler extends AbstractBindingProfiler  implements PropertyChangeListener {
	private final static String copyright = "Licensed Materials - Property of IBM\n"
		+ "\n" + "5724-B88\n" + "\n"
		+ "© Copyright IBM Corp.  2001, 2002";
	protected Operand operand;
/**
 * Does this profiler context have enough information to generate a DOM?
 * This is a separate method from isValid() because validation can be performed
 * in a variety of ways, and the context may have a little information
 * or a lot of information.  Specifically, does it even make sense to call
 * generateContentsToToDOM?
 *
 * @return true if this profiler context can generate a DOM.
 */
public boolean hasData() {
	Operand operand = getOperand();
	return operand != null && operand.hasData();
}

/**
 * The binding is registered first, then seeded with the operand's current property type, Java type
 * and name. With no operand it keeps whatever source values it already had.
 */
public void addRuleBinding(IRuleBinding binding) {
	super.addRuleBinding(binding);
	Operand operand = getOperand();
	if (operand!=null) {
		// This cast throws if the caller passes anything other than an InlineRuleBinding.
		InlineRuleBinding inlineRuleBinding = (InlineRuleBinding) binding;
		inlineRuleBinding.setSourcePropertyType(operand.getPropertyType());
		inlineRuleBinding.setSourcePropertyTypeJava(operand.getPropertyTypeJava());
		inlineRuleBinding.setSourcePropertyName(operand.getPropertyName());
	}
}

public IRuleBinding createRuleBinding() {
	return new InlineRuleBinding();
}
/**
 * Generate RuleArtifact specific contents into an already created <code>Element</code>.
 *
 * @param parentElement
 *            Element to generate into
 */
public void generateContentsToDOM(Element parentElement) {

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "generateContentsToDOM");
	}
	// The operand is written before the inherited contents, so it comes first under the parent
	// element.
	if (operand!=null) {
		operand.generateToDOMParent(parentElement);
	}

	super.generateContentsToDOM(parentElement);

}
public String getChildBindingTagName() {
	return "inlineBinding";
}
public Operand getOperand() {
	return operand;
}
public void initializeFromDOM(Element element) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "initializeFromDOM");
	}

	// A missing "operand" child clears the operand, so reloading from DOM never keeps a stale one.
	Element operandChild =
		super.getDOMChildElement(element, "operand");
	if (operandChild != null) {
		Operand operand = new Operand();
		// setOperand runs before the operand is loaded so this profiler is already listening when
		// the operand's properties are set.
		setOperand(operand);
		operand.initializeFromDOM(operandChild);
	} else {
		setOperand(null);
	}



	super.initializeFromDOM(element);
}

/**
 * Other binding kinds are ignored without error; only an InlineRuleBinding is told its operation
 * has been set.
 */
public void initializePseudoCopiedBinding(IRuleBinding binding) {
	InlineRuleBinding inlineRuleBinding = null;
	try {
		inlineRuleBinding = (InlineRuleBinding) binding;
		inlineRuleBinding.operationHasBeenSet();
	} catch (ClassCastException ex) {
		// do nothing -- this object isn't an InlineRuleBinding, but that's ok
	}

}

/**
* Determines if the objects values are valid
*
* @return boolean true if valid.
*/
public boolean isValid() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "isValid");
	}
	boolean result = super.isValid();
	if (result) {
		Operand operand = getOperand();
		if (operand!=null) {
			// A null operand does not make the profiler invalid; only the inherited checks then
			// decide.
			result = result && operand.isValid();
		}
	}
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "isValid", new Boolean(result));
	}
	return result;

}
/**
 * Pushes the new bean name to every binding; the same work propagation does for a "beanName"
 * event.
 */
public void operandBeanNameChanged(String newBeanName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "operandBeanNameChanged", newBeanName);
	}
	Enumeration bindings = getIRuleBindings().elements();
	while (bindings.hasMoreElements()) {
		((InlineRuleBinding) bindings.nextElement()).setSourceBeanName(
			newBeanName);
	}
}
public void operandPropertyTypeChanged(String newPropertyType) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "operandPropertyTypeChanged", newPropertyType);
	}
	Enumeration bindings = getIRuleBindings().elements();
	while (bindings.hasMoreElements()) {
		((InlineRuleBinding) bindings.nextElement()).setSourcePropertyType(
			newPropertyType);
	}
}
public void operandPropertyTypeJavaChanged(String newPropertyTypeJava) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "operandPropertyTypeJavaChanged", newPropertyTypeJava);
	}
	Enumeration bindings = getIRuleBindings().elements();
	while (bindings.hasMoreElements()) {
		((InlineRuleBinding) bindings.nextElement()).setSourcePropertyTypeJava(
			newPropertyTypeJava);
	}
}
public void propertyChange(PropertyChangeEvent evt) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "propertyChange", evt);
	}
	Operand operand = getOperand();
	// Events from any source other than the current operand are ignored, including late events
	// from an operand already replaced.
	if (evt.getSource() == operand) {
		if (evt.getPropertyName().equals("propertyType")) {
			// our operand's propertyType has changed -- tell our bindings
			String val = operand.getPropertyType();
			Enumeration bindings = getIRuleBindings().elements();
			while (bindings.hasMoreElements()) {
				((InlineRuleBinding) bindings.nextElement()).setSourcePropertyType(val);
			}
		} else if (evt.getPropertyName().equals("propertyTypeJava")) {
			// our operand's propertyTypeJava has changed -- tell our bindings
			String val = operand.getPropertyTypeJava();
			Enumeration bindings = getIRuleBindings().elements();
			while (bindings.hasMoreElements()) {
				((InlineRuleBinding) bindings.nextElement()).setSourcePropertyTypeJava(val);
			}
		} else if (evt.getPropertyName().equals("beanName")) {
			// our operand's beanName has changed -- tell our bindings
			String val = operand.getBeanName();
			Enumeration bindings = getIRuleBindings().elements();
			while (bindings.hasMoreElements()) {
				((InlineRuleBinding) bindings.nextElement()).setSourceBeanName(val);
			}
		}
	}

}
/**
 * The listener is moved from the old operand to the new one so only the current operand can update
 * the bindings. Passing the same operand again removes and re-adds the listener once.
 */
public void setOperand(Operand operand) {
	if (this.operand!=null) {
		this.operand.removePropertyChangeListener(this);
	}
	this.operand = operand;
	if (this.operand!=null) {
		this.operand.addPropertyChangeListener(this);
	}

}
	public boolean isInline() {
    return true;
  }

public IRuleBinding createRuleBinding(String newTagName) {
	return new InlineRuleBinding(newTagName);
}

  public String getDefaultTagName() {
    return "inlineProfiler";
  }

}
