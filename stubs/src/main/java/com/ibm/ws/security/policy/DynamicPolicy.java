/*
 * Stand-in for the application server's security (com.ibm.ws.security.policy): a policy that grants code the
 * permissions of its application.
 */
package com.ibm.ws.security.policy;

import java.security.CodeSource;
import java.security.PermissionCollection;
import java.util.Map;

public interface DynamicPolicy {

    /** The permissions of the code source, given the permissions of the application's code sources. */
    PermissionCollection getPermissions(CodeSource codeSource, Map codeSourcePermissions);
}
