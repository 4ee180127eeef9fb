/*
 * Constructing PznAnchor with a config file name forces class initialization of
 * PersonalizationContext and RuntimeUtils. For RuntimeUtils, that runs its static block, which
 * loads the runtime settings from the personalization config.
 */
package com.ibm.websphere.personalization;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcp.runtime.util.RuntimeUtils;

/**
 This is an anchor class that triggers loading of PersonalizationContext and RuntimeUtils.

 */
public class PznAnchor {
  protected PznAnchor() {
  }
  public PznAnchor(String configFile) {
    PersonalizationContext.getNameSpace();
    RuntimeUtils.getRuntimeExceptionHandlingScheme();
  }
}
