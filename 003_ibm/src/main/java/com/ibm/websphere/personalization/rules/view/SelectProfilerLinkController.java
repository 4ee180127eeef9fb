/*
 * Backs the dialog that picks a rule's binding profiler: either a named profiler rule or an inline
 * profiler built on a resource attribute. Changes of profiler kind go through
 * replaceIBindingProfiler on the enclosing BindingRule, which is found through the link phrase's
 * rule ancestor view. The constructor makes the given profiler current and, when it is inline,
 * makes its operand the source value. getTarget builds the script call that opens the dialog, and
 * deleteLink puts back an unnamed profiler.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.IBindingProfiler;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.net.URLEncoder;

/** Controller class for SelectProfiler dialog window.
 */

public class SelectProfilerLinkController extends AbstractBindingsLinkController implements IRuleLinkController
{
 private static final String copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "© Copyright Example Corp.  2001, 2002";

    /**
     * profiler is dereferenced at once, so it must be non-null.
     */
    public SelectProfilerLinkController (AbstractBindingProfiler profiler, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext)
    {
        super (null, null, rule, linkPhrase,cmcontext);
        super.currentProfiler = profiler;
    
        if (profiler.isInline())
            super.setSourceValue(((BindingInlineProfiler)profiler).getOperand());

    }
    
    /**
     * id is ignored; the rule gets a new, unnamed BindingProfiler in place of its current one.
     */
    public void deleteLink(String id)
    {
               
        BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
    
        rule.replaceIBindingProfiler (new BindingProfiler());
        
    }
    
    /**
     * Return the target URL..
     */
    
    public String getTarget()
    {
        // Built once and cached in target. The {0} and {1} placeholders take linkID as given and
        // the URL-encoded rule name.
        if (super.target == null)
        {
            target = PznUtility.getMessage("openDialog(''selectProfilerFrame.jsp?linkID={0}" + "&ruleName={1}&ruleType=rul'',''400'',''300'')",new Object[]{linkID , URLEncoder.encode(ruleName)});
        }
        return super.target;
        
        
    }
    
    public boolean isValid (Object o) throws PersonalizationException 
    {
        SelectBindingsBean selectBindingsBean = (SelectBindingsBean)o;
        
        boolean nullParms = false;
        if (selectBindingsBean.getSelectedType().equals("ProfilerRule"))
        {
             nullParms |= (selectBindingsBean.getSelectedProfiler() ==null);
        }
        if (selectBindingsBean.getSelectedType().equals("inlineProfiler"))
         {
            nullParms |= (selectBindingsBean.getSelectedResourceAttribute()==null);
           
           
         }
          
        // Unlike SelectBindingsLinkController, a missing selection throws here whether or not a
        // resource attribute is set.
        if (nullParms)
        {
            PersonalizationException pe = new PersonalizationException();
            pe.setErrorType (WcmException.ERROR_ALERT);
            pe.setErrorKey ("InconsistentDataTypes");
            throw pe;
        }
  
        return true;
   
    }
    
    /* There are two possibilities here..
    a) The 'inline' profiler option is selected (the attribute is in effect the source value)
    b) The 'selectProfiler option is selected ..
    
    The difficult bit here (a) and (b) are mutually exclusive .. We need to detect which profiler type before 
    any edits take place!
    */
    
    public void process (Object selectBindingsBean) throws PersonalizationException
    {
        
        if (Logger.isTraceEnabled (Logger.ENTRY))
            Logger.traceEntry (this, "process", ((SelectBindingsBean)selectBindingsBean).getSelectedType());
       
        boolean revertProfilerNames = false;
        
        SelectBindingsBean bean = (SelectBindingsBean)selectBindingsBean;
        
         // bindingProfiler stays the current profiler unless the selection switches from inline to
         // named.
         IBindingProfiler bindingProfiler = super.currentProfiler;
     
        if (bean.getSelectedType().equals("inlineProfiler"))
        {
            processAttributeBean(bean.getSelectedResourceAttribute(), getTargetValue());
        }
        else 
        {
             
                // Switching from inline: a new BindingProfiler replaces the rule's, and
                // revertProfilerNames resets its profile names after the name is set. A named
                // profiler keeps its profile names only when the selected profiler has the same
                // context id.
                if (super.currentProfiler.isInline())
                {
                    revertProfilerNames = true;
                    bindingProfiler= new BindingProfiler();
                    BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
                     rule.replaceIBindingProfiler((BindingProfiler)bindingProfiler);
                    
                } else if (super.currentProfiler == null || ((BindingProfiler)currentProfiler).getProfilerName() == null || !(((BindingProfiler)currentProfiler).getProfilerName().equals(bean.getSelectedProfiler().getContextId())))
                    ((BindingProfiler)bindingProfiler).resetProfileNames();
                
                ((BindingProfiler)bindingProfiler).setProfilerName(bean.getSelectedProfiler().getContextId());
            }
        
        if (revertProfilerNames)
        { 
            ((BindingProfiler)bindingProfiler).resetProfileNames();
         
        }
       
        
    }
    
    public String getDialogWindowId()
    {
        return "selectProfilerDialog";
    }
    
      /* There are two possibilities here..
    a) The 'inline' profiler option is selected (the attribute is in effect the source value)
    b) The 'selectProfiler' option is selected ..
    */
    
    public IAttributeStatement getTargetValue()
    {
        
        Operand targetValue = null;
        
        IBindingProfiler bindingProfiler = currentProfiler;
        // A named current profiler is replaced on the rule by a new inline one with a fresh
        // Operand. currentProfiler itself is not reassigned here, so each such call builds another
        // inline profiler.
        if (!currentProfiler.isInline())
        {
            bindingProfiler= new  BindingInlineProfiler();
            targetValue = new Operand();
            
            ((BindingInlineProfiler)bindingProfiler).setOperand(targetValue);
            BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
            rule.replaceIBindingProfiler((BindingInlineProfiler)bindingProfiler);
            
        }
        else
            targetValue = ((BindingInlineProfiler)bindingProfiler).getOperand();
     
            ((BindingInlineProfiler)bindingProfiler).setOperand(targetValue);
            // The returned operand belongs to the profiler now installed on the rule, and
            // processAttributeBean edits it through this reference.
            return targetValue;
      
    }
    
}
