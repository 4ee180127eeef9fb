/*
 * Stand-in for the rule-bean engine's management entry point (com.ibm.websphere.brb.mgmt.RuleMgmtHelper).
 * The stand-in's rule registry is a directory tree: the root folder is the directory named by the
 * system property brb.rules.dir (default "brbRules" in the working directory), each sub-folder a
 * sub-directory, and each rule a file NAME.rule in java.util.Properties XML form with the keys
 * name, implementor, userDefinedData and initParameter.0, initParameter.1, ...
 */
package com.ibm.websphere.brb.mgmt;

import com.ibm.ws.brb.RuleFolder;

import java.io.File;

public class RuleMgmtHelper {

    private RuleMgmtHelper() {
    }

    public static IRuleFolder getRootFolder() {
        return new RuleFolder(new File(System.getProperty("brb.rules.dir", "brbRules")));
    }
}
