/*
 * Stand-in for a folder of the rule-bean engine's rule registry: a directory of NAME.rule files
 * (see com.ibm.websphere.brb.mgmt.RuleMgmtHelper), read and written in java.util.Properties XML form.
 */
package com.ibm.ws.brb;

import com.ibm.websphere.brb.mgmt.IRuleFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Keeps rules as NAME.rule files in Properties XML under one directory: addRule creates the
 * directory and overwrites the file, while findRulesByName walks files in sorted order, enters
 * subfolders when asked, and stops at maxRules when it is 1 or more.
 */
public class RuleFolder implements IRuleFolder {

    private final File dir;

    public RuleFolder(File dir) {
        this.dir = dir;
    }

    public IRuleFolder getSubFolder(String path) throws RemoteException {
        return new RuleFolder(new File(dir, path));
    }

    public Collection findRulesByName(String ruleName, boolean searchSubFolders, int maxRules) throws RemoteException {
        List found = new ArrayList();
        collect(dir, ruleName, searchSubFolders, maxRules, found);
        return found;
    }

    public void addRule(String name, String implementor, Object[] initParameters, String userDefinedData) throws RemoteException {
        Properties rule = new Properties();
        rule.setProperty("name", name);
        rule.setProperty("implementor", implementor);
        if (userDefinedData != null) {
            rule.setProperty("userDefinedData", userDefinedData);
        }
        for (int i = 0; i < initParameters.length; i++) {
            rule.setProperty("initParameter." + i, String.valueOf(initParameters[i]));
        }
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, name + ".rule"));
            try {
                rule.storeToXML(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RemoteException("cannot store rule " + name, e);
        }
    }

    private static void collect(File dir, String ruleName, boolean deep, int max, List found) throws RemoteException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length && (max < 1 || found.size() < max); i++) {
            if (files[i].isDirectory()) {
                if (deep) {
                    collect(files[i], ruleName, deep, max, found);
                }
            } else if (files[i].getName().endsWith(".rule")) {
                RuleCopy rule;
                try {
                    rule = new RuleCopy(files[i]);
                } catch (IOException e) {
                    throw new RemoteException("cannot read rule " + files[i], e);
                }
                if (rule.getName().equals(ruleName)) {
                    found.add(rule);
                }
            }
        }
    }
}
