package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.KeyValuePair;

import java.util.Hashtable;

/**
 * Base controller for the evaluation selection dialog. Subclasses supply the id-to-name table and
 * apply the chosen evaluation in process.
 */
public abstract class AbstractEvaluationLinkController extends AbstractRuleLinkController implements
        PznConstants {

    protected String currentEvaluation;

    protected String selectedId;

    protected boolean dataValid;

    private static final String copyright = "Licensed Materials - Property of IBM\n"
            + "\n"
            + "5724-B88\n"
            + "\n"
            + "© Copyright IBM Corp.  2001, 2002";

    public AbstractEvaluationLinkController() {
        super();
    }

    /**
     * This method returns the current evaluation
     * 
     * @return currentEvaluation java.lang.String
     */
    public String getCurrentEvaluation() {
        return currentEvaluation;
    }

    /**
     * This method returns the evaluations in a hashtable (key is the id and the
     * value is the name)
     * 
     * @return evaluations java.util.Hashtable
     */
    public abstract Hashtable getEvaluations();

    /**
     * This method returns the selectedId
     * 
     * @return selectedId java.lang.String
     */
    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Creates an EvaluationBean filled in with the current evaluation, the
     * sorted evaluations and the selected id.
     * 
     * @return IRuleDialogBean
     * @throws PersonalizationException
     */
    public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "createIRuleDialogBean");

        EvaluationBean bean = new EvaluationBean();
        bean.setCurrentEval(getCurrentEvaluation());
        // Evaluations are sorted from the subclass table on each call, so changes to that table
        // appear in the next dialog.
        bean.setSortedEvaluations(buildSortedEvaluations());
        bean.setSelectedId(getSelectedId());
        bean.setController(this);

        return bean;
    }

    /**
     * Checks that the dialog bean has a new evaluation.
     * 
     * @param bean
     *            java.lang.Object
     * @return boolean
     */
    public boolean isValid(Object bean) {
        // Only a null new evaluation is rejected. An empty string still counts as valid.
        dataValid = true;
        EvaluationBean b = (EvaluationBean) bean;
        String newEvaluation = b.getNewEval();
        if (newEvaluation != null) {
            dataValid = true;
        } else {
            dataValid = false;
        }

        return dataValid;
    }

    /**
     * Process user input from dialog
     * 
     * @param valueBean
     *            com.ibm.websphere.personalization.rules.view.EvaluationBean
     */
    public abstract void process(Object valueBean);

    public String getDialogWindowId() {
        return "editEvaluationDialog";
    }

    /**
     * This method sets the linkPhrase
     * 
     * @param newLinkPhrase
     *            com.ibm.websphere.personalization.rules.view.LinkPhrase
     */
    public void setLinkPhrase(LinkPhrase newLinkPhrase) {
        linkPhrase = newLinkPhrase;
    }

    /**
     * This method sets the selectedId
     * 
     * @param select
     *            java.lang.String
     */
    public void setSelectedId(String select) {
        selectedId = select;
    }

    /**
     * This method sets the ruleName
     * 
     * @param newRuleName
     *            java.lang.String
     */
    public void setRuleName(String newRuleName) {
        ruleName = newRuleName;
    }

    public void setCurrentEvaluation(String newCurrentEvaluation) {
        this.currentEvaluation = newCurrentEvaluation;
    }

    /**
     * The result is derived from getEvaluations on every call and is not cached.
     */
    public KeyValuePair[] buildSortedEvaluations() {

        Hashtable evals = getEvaluations();
        return KeyValuePair.getSortedPairs(evals);

    }
}
