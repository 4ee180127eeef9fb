/*
 * Receives published content resources and handles those of the rule collection itself instead of
 * passing them on: a published rule (CTARule) is stored in the rule-bean engine's rule registry,
 * in the folder of its scope, where the runtime's rule engine (RuleExecutorRuntime) looks for the
 * rules it fires. An empty scope id becomes "ibm-wcp", the top folder; any other scope is a folder
 * below ibm-wcp. The rule's implementor is its interpreter, and its body (the rule's XML) is both
 * the interpreter's init parameter and the rule's user-defined data.
 */
package com.ibm.wcp.runtime.rules.publish;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.publish.PublishAdapter;
import com.ibm.wcm.publish.PublishInfo;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.websphere.brb.mgmt.RuleMgmtHelper;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.Resource;

import javax.servlet.http.HttpServletRequest;

/**
 * {@link PublishAdapter} implementation for rules.
 */
public class RulePublishAdapter extends PublishAdapter {

    private static TraceComponent tc = Tr.register(RulePublishAdapter.class.getName(),
                                            "IBM WebSphere Portal content publishing", null); //$NON-NLS-1$

    /**
     * Handles rule resources by storing them in the rule registry; any other resource is
     * propagated.
     *
     * Must return false to NOT process the resource.
     */
    public boolean processResource(HttpServletRequest req,
                                   PublishInfo info,
                                   Resource resource,
                                   PublishResponse publishResponse) {
        if (tc.isEntryEnabled())
          Tr.entry(tc, "RulePublishAdapter.processResource");

        if (!(resource instanceof CTARule))
            return true;

        CTARule rule = (CTARule) resource;
        // the folders of the scopes, as the runtime's rule engine reads them
        String folder = "ibm-wcp";
        if ((info.getScopeId() != null) && !info.getScopeId().equals("") && !info.getScopeId().equals("ibm-wcp"))
            folder = "ibm-wcp/" + info.getScopeId();
        try
        {
            RuleMgmtHelper.getRootFolder().getSubFolder(folder).addRule(rule.getId(), rule.getRuleImpl(),
                    new Object[] { rule.getRuleBody() }, rule.getRuleBody());
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            publishResponse.addError("publishRuleGenericError", rule.getId());
        }
        return false;
    }
}
