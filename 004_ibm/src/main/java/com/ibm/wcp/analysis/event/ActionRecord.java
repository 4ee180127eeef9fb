/*
 * Turns an ActionEvent into the log tokens written for it. The constructor calls initialize once,
 * which reads the event's action name, resource, rules and data. initialize asks createActionToken
 * for one WsaParsedField per rule, or for a single token when the event has no rule array.
 * createActionToken starts each token with the action name through LogUtils.createKVPToken, then
 * appends resource, rule and data pairs with LogUtils.appendKVPToken. getTokens returns the
 * resulting Vector, which nothing here changes after construction.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/***************************************************************************
 * Components: Analysis and Optimization
 *
 * Significance: Medium
 *
 * Description: This object holds the data used for action logging.
 *
 * See also: LogRecord
 *
 **************************************************************************/
public class ActionRecord implements LogRecord
{

    /**
     * Filled only by initialize; holds WsaParsedField objects in the order of the rule array.
     */
    private Vector tokens = null;

    /**
     * Set by the first instance built and shared by all later ones for trace output.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =
        "ActionRecord";

    private static final String METHOD_INIT =
        "initialize";

    private static final String METHOD_CREATETOKEN =
        "createActionToken";

    private static final String METHOD_GETTOKENS =
        "getTokens";

    /**
     * Trace message used when an action data value is neither a String[] nor a String.
     */
    private static final String EXCEPT_DATA_INVALID =
        "Action data is invalid.";

    private static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n\n"
          + "5724-B88\n\n"
          + "\u00A9 Copyright Example Vendor Corp."
          + "  2001, 2002";

    /**
     * ActionRecord.java - Constructor
     * <p>
     *
     * @param     actionEvent A user action log object.
     */
    public ActionRecord(ActionEvent actionEvent)
    {
        if (CLASSNAME == null) {
            CLASSNAME = this.getClass().getName();
        }

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, actionEvent);
        }

        initialize(actionEvent);

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    }

    /**
     * initialize - Initialize this object
     * <p>
     *
     * @param     actionEvent A user action log object.
     */
    private void initialize(ActionEvent actionEvent)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        tokens = new Vector();

        Hashtable data = actionEvent.getActionData();

        RuleInfo[] ruleInfo = actionEvent.getRuleInfo();

        ResourceInfo resourceInfo = actionEvent.getResourceInfo();

        // With two rules the Vector gets two tokens. They share the action name, resource keys and
        // data, but differ in rule and campaign. An empty array adds no token, while a null array
        // gives one token without rule keys.
        if (ruleInfo != null) { // one token per rule.
            for (int i = 0; i < ruleInfo.length; i++) {
                tokens.add(
                    createActionToken(
                        actionEvent.getActionName(),
                        resourceInfo,
                        ruleInfo[i],
                        data));
            }
        }
        else { // no rule info.
            tokens.add(
                createActionToken(
                    actionEvent.getActionName(),
                    resourceInfo,
                    null,
                    data));
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
    }

    /**
     * createActionToken - Construct an token with action data
     * <p>
     *
     * @param     actionName The action name for this action log object.
     * @param     resourceInfo A resource information for this action log object.
     * @param     ruleInfo A rule information for this action log object.
     * @param     data User data
     * @return    WsaParsedField token.
     */
    private WsaParsedField createActionToken(
        String actionName,
        ResourceInfo resourceInfo,
        RuleInfo ruleInfo,
        Hashtable data)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME,
                METHOD_CREATETOKEN,
                new Object[] { actionName, resourceInfo, ruleInfo, data });
        }

        String resourceId = null;
        String collectionName = null;

        // Every token starts with the action name under the key wcpAction; the first
        // argument is the token type passed through to LogUtils.
        WsaParsedField actionToken =
            LogUtils.createKVPToken(
                LogConstants.EVENT_ACTION,
                "wcpAction",
                new String[] { actionName });

        // Resource keys are added only for non-null parts, so a resource with only an id yields
        // wcpActionResId and no collection key.
        if (resourceInfo != null) {
            resourceId = resourceInfo.getResourceId();
            collectionName = resourceInfo.getCollectionName();

            if (resourceId != null)
                LogUtils.appendKVPToken(
                    actionToken,
                    "wcpActionResId",
                    new String[] { resourceId });
            if (collectionName != null)
                LogUtils.appendKVPToken(
                    actionToken,
                    "wcpActionCollection",
                    new String[] { collectionName });
        }

        // A null rule, either in the no-rule case or from a null slot in the array, adds no rule
        // or campaign key.
        if (ruleInfo != null) {
            String rule = ruleInfo.getRule();
            String campaign = ruleInfo.getCampaign();
            if (rule != null)
                LogUtils.appendKVPToken(
                    actionToken,
                    "wcpActionRule",
                    new String[] { rule });
            if (campaign != null)
                LogUtils.appendKVPToken(
                    actionToken,
                    "wcpActionCampaign",
                    new String[] { campaign });
        }

        // Each data entry becomes one key on the token. Keys must be Strings, because the cast is
        // outside the try blocks and a non-String key throws out of this method.
        if (data != null) {
            String[] stringArray = null;
            Enumeration keys = data.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // Reset on each pass so that a value skipped in this round cannot reuse the
                // previous key's array.
                stringArray = null;

                // A String[] value is used as is. A plain String fails the first cast and is
                // wrapped, so "x" becomes {"x"}. Any other type fails the second cast as well, is
                // traced and leaves stringArray null, so the entry is skipped.
                try {
                    stringArray = (String[]) data.get(key);
                }
                catch (ClassCastException cce) {
                    try {
                        stringArray = new String[] { (String) data.get(key)};
                    }
                    catch (Exception e) {
                        if (Logger.isTraceEnabled(Logger.ENTRYEXIT))
                            Logger.trace(
                                Logger.ENTRYEXIT,
                                CLASSNAME,
                                METHOD_INIT,
                                EXCEPT_DATA_INVALID);
                    }

                }

                if (stringArray != null)
                    LogUtils.appendKVPToken(actionToken, key, stringArray);
            }
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_CREATETOKEN, actionToken);
        }

        return actionToken;
    }

    /**
     * getTokens - Retrieve all log tokens constructed in this object
     * <p>
     *
     * @return     Vector WsaParsedField's.
     */
    public Vector getTokens()
    {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
            Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
        }

        // Returns the live Vector, not a copy.
        return tokens;
    }

}
