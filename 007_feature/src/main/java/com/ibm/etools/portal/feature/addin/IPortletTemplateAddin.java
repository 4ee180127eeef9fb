package com.ibm.etools.portal.feature.addin;

import com.ibm.etools.portal.feature.template.IPortletTemplate;

/** A context addin is used to compute the value of the custom context entries.
  */
public interface IPortletTemplateAddin {

  /** String constants used in different places of add-ins */
  static final String STR_TRUE = "true"; //$NON-NLS-1$
  /**
   * Add-ins return these strings rather than booleans because invoke always yields a String;
   * callers compare against the literal text.
   */
  static final String STR_FALSE = "false"; //$NON-NLS-1$

  /** Invoke the getValue method on the addin.
    * @param args arguments passed in the add-in key.
    * @param template the portlet template object.
    * @return value of the addin.
    */
  String invoke(String[] args, IPortletTemplate template);
}
