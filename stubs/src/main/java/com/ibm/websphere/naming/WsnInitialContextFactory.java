/*
 * Stand-in for the application server's initial-context factory
 * (com.ibm.websphere.naming.WsnInitialContextFactory): the code names it to reach the server's name
 * space, where data sources and other server objects sit under names such as jdbc/wcm. Here it hands
 * on to the container's naming: a name without a scheme is looked up in the java:comp/env context of
 * the calling component (the web application's or the bean's resource and EJB references), and names
 * with a scheme such as java:comp/env/ejb/pzn/RuleMappings go to the container as they are.
 */
package com.ibm.websphere.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        Hashtable env = environment == null ? new Hashtable() : (Hashtable) environment.clone();
        env.remove(Context.INITIAL_CONTEXT_FACTORY);
        return (Context) new InitialContext(env).lookup("java:comp/env");
    }
}
