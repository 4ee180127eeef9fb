package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.InlineRuleBinding;
import com.ibm.websphere.personalization.rules.model.Operation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Link controller for the evaluation (operation) of one inline rule binding. It is created either
 * from a profiler, where the binding is made on the first process call, or from an existing
 * binding.
 */
public class BindingEvaluationLinkController extends AbstractEvaluationLinkController implements IDeleteableLinkController {
	
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Corp.  2001, 2002";

	protected BindingInlineProfiler profiler;
	protected InlineRuleBinding binding;
	protected String sourcePropertyTypeJava;
	
	public BindingEvaluationLinkController (String linkID, BindingInlineProfiler profiler) {
		super();
		this.linkID = linkID;
		this.profiler = profiler;
		// The evaluations offered depend on the Java type of the operand. This is stored once,
		// when the controller is built.
		sourcePropertyTypeJava = profiler.getOperand().getPropertyTypeJava();
	}
	public BindingEvaluationLinkController (String linkID, InlineRuleBinding binding, String evaluation) {
		super();
		this.binding = binding;
		this.linkID = linkID;
		currentEvaluation = evaluation;
		sourcePropertyTypeJava = binding.getSourcePropertyTypeJava();
	}
       
	/**
	 * Delete the inline rule binding this evaluation refers to
	 * @param id String not used
	 */
	public void deleteLink(String id) {
        
        // The profiler is looked up again from the view tree, not taken from the field, which may
        // be null when the controller was built from a binding.
        BindingInlineProfiler profiler = (BindingInlineProfiler) ((ViewFormat) linkPhrase).getAncestorWithViewType("rule bindings").getModel();
		Vector bindings = ((AbstractBindingProfiler) profiler).getIRuleBindings();

		// The last binding is reset rather than removed, so the profiler always keeps at least one
		// binding.
		if (bindings.size() == 1) {
			// the last binding is reset instead of removed
			if (binding != null) {
				binding.reset();
			}
		} else {
			bindings.remove(binding);	
		}	
	}
	
    /**
     * Return the supported evaluations for the operand property type
     * @return Hashtable Map containing all the available evaluations
     */
    public Hashtable getEvaluations() {
		return Operation.getOperationMap(sourcePropertyTypeJava, getLocale());
    }
    
    public void process(Object dialogBean) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "process", dialogBean, ((EvaluationBean) dialogBean).getNewEval());
        }
	// Nothing changes unless the dialog data passed validation.
	if (dataValid) {
    	    Operation op = new Operation();
    	    op.setOperation(((EvaluationBean) dialogBean).getNewEval());
    	    
    	    // On the first call the binding is created and registered. Later calls on the same
    	    // controller only update its operation.
    	    if (binding == null) {
    	    	// binding hasn't been set yet, create inline rule binding and set the evaluation
    	    	binding = new InlineRuleBinding();
    		profiler.addRuleBinding(binding);
    	   	binding.setOperation(op);
    	    	// This marks the operation as set, and is called in both branches.
    	    	binding.operationHasBeenSet();
    	    } else {
    	    	// the binding is already set just update the evaluation
    	    	binding.setOperation(op);
    	    	binding.operationHasBeenSet();
    	    }
	}
    }
}
