/*
 * Stand-in for the rule-bean engine's rule copy (com.ibm.ws.brb.RuleCopy): one rule read from the
 * stand-in's registry (see RuleMgmtHelper), with its name, implementor class, init parameters and
 * user-defined data.
 */
package com.ibm.ws.brb;

import com.ibm.websphere.brb.mgmt.IRuleCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RuleCopy implements IRuleCopy {

    private final String name;
    private final String implementor;
    private final String userDefinedData;
    private final Object[] initParameters;
    private final String key;

    RuleCopy(File file) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            p.loadFromXML(in);
        } finally {
            in.close();
        }
        String fileName = file.getName();
        name = p.getProperty("name", fileName.substring(0, fileName.length() - ".rule".length()));
        implementor = p.getProperty("implementor");
        userDefinedData = p.getProperty("userDefinedData");
        List params = new ArrayList();
        for (int i = 0; p.getProperty("initParameter." + i) != null; i++) {
            params.add(p.getProperty("initParameter." + i));
        }
        initParameters = params.toArray();
        key = file.getAbsolutePath() + "@" + file.lastModified();
    }

    public String getName() {
        return name;
    }

    public String getImplementor() {
        return implementor;
    }

    public Object[] getInitParameters() {
        return initParameters.clone();
    }

    public String getUserDefinedData() {
        return userDefinedData;
    }

    /** Names this version of the rule file: changes when the file is rewritten. */
    public String getKey() {
        return key;
    }
}
