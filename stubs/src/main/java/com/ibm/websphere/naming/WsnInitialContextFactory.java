/*
 * Stand-in for the application server's initial-context factory
 * (com.ibm.websphere.naming.WsnInitialContextFactory): the code names it to reach the server's name
 * space, where data sources and other server objects sit under names such as jdbc/wcm. Here it hands
 * on to the container's naming: a name without a scheme is looked up in the java:comp/env context of
 * the calling component (the web application's or the bean's resource and EJB references), and names
 * with a scheme such as java:comp/env/ejb/pzn/RuleMappings go to the container as they are. The
 * started server makes it the default factory, as the application server's own was, for the code
 * that names none. A program started from a shell (outside the server, no java: name space) that
 * names it finds the server's data sources, jdbc/<name>, in its Derby database: database/ under
 * derby.system.home (the server's folder, target/server), as the started server has them.
 */
package com.ibm.websphere.naming;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        // Through the java: URL context, not a further InitialContext, which would come back here
        // when this factory is the default one (as it is in the started server).
        Context java = NamingManager.getURLContext("java", environment);
        if (java == null) {
            return (Context) Proxy.newProxyInstance(WsnInitialContextFactory.class.getClassLoader(), new Class[] {Context.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    if (!method.getName().equals("lookup") || !String.valueOf(args[0]).startsWith("jdbc/")) {
                        throw new NameNotFoundException(String.valueOf(args == null ? null : args[0]));
                    }
                    org.apache.derby.jdbc.EmbeddedDataSource derby = new org.apache.derby.jdbc.EmbeddedDataSource();
                    derby.setDatabaseName("database");
                    return derby;
                }
            });
        }
        return (Context) java.lookup("java:comp/env");
    }
}
