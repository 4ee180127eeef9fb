/*
 * Specialises the token for agent payloads of type IDAgentTokenObj. Hashing and equality use the
 * payload's agentName bytes, and the unwrapped agent is cached in a field filled lazily from the
 * token object. The helper is treated as a DBTokenLocatorHelperAgent, whose browser and platform
 * tokens are reset or detached along with this one.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDAgentTokenObj;

public class DBTokenAgent extends DBToken {
  IDAgentTokenObj agent = null;
  private final static String COPYRIGHT =
    "Licensed Materials - Property of IBM \n" +
    "(c) Copyright IBM Corp. 2000, 2001     All Rights Reserved. \n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n";


  protected Object clone() {
    DBTokenAgent dbTokenAgent = new DBTokenAgent();
    // Because this is statically a DBTokenAgent, the call resolves to the copyAll(DBTokenAgent)
    // overload, so the cached agent is copied too.
    dbTokenAgent.copyAll(this);
    return dbTokenAgent;
  }

  protected void copyAll(DBTokenAgent aDBTokenAgent)
  {
    super.copyAll(aDBTokenAgent);
    agent = aDBTokenAgent.agent;
  }

  public int hashCode() {
    if(agent == null)
    {
      // The cached agent is taken from the payload on first use; reset clears it so a new payload
      // is picked up.
      agent = (IDAgentTokenObj)getTokenObject();
    }
    return hashCode((byte[])agent.agentName);
  }


  /**
   *  Used for doing equality on the data elements of the agent
   *  tokens
   *
   */
  public boolean equals(Object o)
  {
    boolean rc = false;
    if(agent == null)
    {
      agent = (IDAgentTokenObj)this.getTokenObject();
    }

    IDAgentTokenObj agent2 = (IDAgentTokenObj)(((DBTokenAgent)o).getTokenObject());

    if (java.util.Arrays.equals((byte[])agent.agentName, (byte[])agent2.agentName))
    rc = true;
    return rc;
  }

  public void reset() {
    super.reset();
    agent = null;
  }

  public void resetHelper()
  {
    if (tokenLocatorHelper != null) {
      tokenLocatorHelper.resetCache();
      ((DBTokenLocatorHelperAgent)tokenLocatorHelper).getBrowserToken().resetHelper();
      ((DBTokenLocatorHelperAgent)tokenLocatorHelper).getPlatformToken().resetHelper();
    }
  }

  public void removeHelper() {
    if (tokenLocatorHelper != null) {
      ((DBTokenLocatorHelperAgent)tokenLocatorHelper).getBrowserToken().removeHelper();
      ((DBTokenLocatorHelperAgent)tokenLocatorHelper).getPlatformToken().removeHelper();
      tokenLocatorHelper = null;
    }
  }


  public void setTokenObject(Object obj)
  {
    // The local variable hides the agent field, which therefore stays untouched here. An over-long
    // agentName is truncated on the passed object itself, and the object is then stored through
    // the Object overload, which does no further truncation.
    IDAgentTokenObj agent = (IDAgentTokenObj)obj;
    byte[] agentName = (byte[])agent.agentName;
    if (agentName.length > maxLength) {
      byte[] newObj = new byte[maxLength];
      System.arraycopy(agentName,0,newObj,0,maxLength);
      agent.agentName = newObj;
    }
    super.setTokenObject(obj);
  }


}
