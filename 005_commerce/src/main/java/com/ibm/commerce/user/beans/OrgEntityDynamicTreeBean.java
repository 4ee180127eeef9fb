/*
 * Builds the node list for a dynamic organization tree view. setRequestProperties copies the p1,
 * buyer, gotoNodeByValue and preLoad request parameters into fields. populate then picks one
 * branch from those fields and appends DynamicTreeNode objects to nodeInfo, which getNodeInfo
 * returns. Child lookups go through getChildOrgs, and an expandable node carries a "p1=<id>"
 * parameter so the tree can call back with p1 set to load that level. Set the command context and
 * request properties before calling populate, because the data beans it creates use that context.
 */
package com.ibm.commerce.user.beans;

import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;
import com.ibm.commerce.beans.DataBeanManager;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.common.ui.DynamicTreeNode;
import com.ibm.commerce.tools.common.ui.DynamicTreeUserDataBean;
import com.ibm.commerce.user.objects.MemberRelationshipsAccessBean;
import com.ibm.commerce.user.objects.OrganizationAccessBean;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class OrgEntityDynamicTreeBean  implements DynamicTreeUserDataBean{
		@java.lang.SuppressWarnings("unused")
		private static final String COPYRIGHT = "(c) Copyright Example Corporation 2000,2001";
		/**
		 * Class name passed to every trace call in this bean.
		 */
		private static String CLASSNAME= "OrgEntityDynamicTreeBean";
		private TypedProperty requestProperties = null;
		/**
		 * populate only appends to this vector, and nothing in this class clears it.
		 */
		protected java.util.Vector nodeInfo = new java.util.Vector();
		protected com.ibm.commerce.command.CommandContext commandContext = null;
	    protected java.lang.String uid ="";
		/**
		 * Filled from the preLoad parameter; it stays 0 when that parameter is missing or cannot
		 * be read as an int.
		 */
		protected int preload = 0;
		protected String childURLParam = "";
		protected String buyer = "";
		/**
		 * Slash-separated path of org entity ids to open, such as "-2001/100/200". When set,
		 * populate uses it before p1 and buyer.
		 */
		protected String gotoNodeByValue = "";
		
	public OrgEntityDynamicTreeBean() {
		super();
	}
	
	/**
	 * Activates an OrgEntityDataBean for pId through DataBeanManager with the current command
	 * context and returns its child org entities. When activation throws ECException it returns
	 * null, so callers must check for null.
	 */
	public Long[] getChildNode(String pId) {
		
		try {
			OrgEntityDataBean bean = new OrgEntityDataBean();
			bean.setOrgEntityId(pId);
			DataBeanManager.activate(bean,getCommandContext());
			return bean.getChildOrgEntities();
		} catch (ECException e) {
			return null;
		}
	}
	
	/**
	 * Returns the direct child org entities of the given one as query rows,
	 * each row a Vector holding the ORGENTITY_ID; null on any error.
	 */
	public java.util.Vector getChildOrgs(String pId)  {
		try {
			Vector vChild = new Vector();
			OrganizationAccessBean ouBeans = new OrganizationAccessBean();
			Enumeration en = ouBeans.findAllOrganizationUnit();
			while(en.hasMoreElements()) {
				OrganizationAccessBean bean = (OrganizationAccessBean)en.nextElement();
				Long orgId = new Long(bean.getOrganizationId());
				if (orgId.equals(pId)) {
					continue;
				}
				MemberRelationshipsAccessBean mrb = new MemberRelationshipsAccessBean();
				Enumeration child = mrb.findByAncestorsAndDescendants(new Long(pId),orgId);
				while(child.hasMoreElements()) {
					MemberRelationshipsAccessBean relBean = (MemberRelationshipsAccessBean)child.nextElement();
					if (relBean.getSequence().equals("1")) {
						vChild.addElement(orgId);
					}
				}
			}
			if (pId.equals("-2001")) {
				OrganizationAccessBean obean = new OrganizationAccessBean();
				Enumeration e = obean.findAllOrganization();
				while(e.hasMoreElements()) {
					OrganizationAccessBean bean = (OrganizationAccessBean)e.nextElement();
					Long orgId = new Long(bean.getOrganizationId());
					if (orgId.equals(pId)) {
						continue;
					}
					MemberRelationshipsAccessBean mrb = new MemberRelationshipsAccessBean();
					Enumeration child = mrb.findByAncestorsAndDescendants(new Long(pId),orgId);
					while(child.hasMoreElements()) {
						MemberRelationshipsAccessBean relBean = (MemberRelationshipsAccessBean)child.nextElement();
						if (relBean.getSequence().equals("1")) {
							vChild.addElement(orgId);
						}
					}
				}
			}
			Vector result = new Vector();
			
			// The join with ORGENTITY counts only descendants that are org entities, SEQUENCE=1
			// keeps direct children only, and DISTINCT drops duplicate rows. For pId "7000" the
			// condition reads ANCESTOR_ID=7000. A non-numeric pId makes Long.parseLong throw, and
			// the catch below turns that into null.
			String sql = new StringBuffer().append("SELECT DISTINCT ORGENTITY_ID FROM ORGENTITY, MBRREL WHERE ORGENTITY.ORGENTITY_ID=DESCENDANT_ID AND ANCESTOR_ID=").append(Long.parseLong(pId)).append(" AND SEQUENCE=1").toString();
			ServerJDBCHelperAccessBean helper = new ServerJDBCHelperAccessBean();
			// Each row is itself a Vector of column values, so callers read the id with
			// elementAt(0).
			result = helper.executeQuery(sql);
			Long[] current = new Long[vChild.size()];
		
			for(int i=0; i< vChild.size();i++) {
				current[i] = (Long)vChild.elementAt(i);
				
			}
			return result; 
		} catch (Exception e) {
			// Any failure in the finders, the parsing or the query returns null instead of
			// throwing.
			return null;
		}
	}

	public com.ibm.commerce.command.CommandContext getCommandContext()  {
		return commandContext;
	}
	/**
	 * Get the dynamic icon information used to render icons.
	 * The DynamicTree Command uses the location information returned by a
	 * DynamicTreeUserDataBean to get and render the selected icon.
	 * @return java.util.Vector A vector of DynamicTreeIcon objects.
	 * @exception com.ibm.commerce.exception.ECSystemException
	 */
	public java.util.Vector getIconInfo() throws com.ibm.commerce.exception.ECSystemException {
		// A new empty vector on each call, so the tree gets no dynamic icons from this bean.
		return new java.util.Vector();
	}
	/**
	 * Get the dynamic menu into used to render pop-up menus.
	 * The dynamic tree command uses this information to get the node menu info
	 * and then get the icon images used for the menu items.
	 * @return java.util.Vector A vector of DynamicTreeMenu objects.
	 * @exception com.ibm.commerce.exception.ECSystemException
	 */
	public java.util.Vector getMenuInfo() throws com.ibm.commerce.exception.ECSystemException {
		return new java.util.Vector();
	}
	/**
	 * Get the dynamic tree node information.
	 * The DynamicTree Command calls this method to get the dynamic node
	 * information.
	 * @return java.util.Vector A vector of DynamicTreeNode objects.
	 * @exception com.ibm.commerce.exception.ECSystemException
	 */
	public java.util.Vector getNodeInfo() throws com.ibm.commerce.exception.ECSystemException {
		// Returns the same vector that populate filled.
		return nodeInfo;
	}

	public com.ibm.commerce.datatype.TypedProperty getRequestProperties()  {
		return requestProperties;
	}
	
	
	/**
	 * Builds one tree level for each path token and recurses to build deeper levels. When pPid is
	 * "first", the first token names the top entity. With a buyer, the top level lists every org
	 * entity the buyer administers. Below the top, the method lists the children of pPid. For
	 * "-2001/100/200" with no buyer, it returns node -2001 and recurses to list -2001's children.
	 * There it expands child 100 and lists 100's children, but leaves 200 closed because no tokens
	 * remain.
	 */
	public java.util.Vector looper(java.util.StringTokenizer st,String pPid) {
		Vector vNodes = new Vector();

		// Throws when no token remains. populate checks hasMoreTokens before the first call, and
		// each recursive call is made only when tokens remain.
		String firstToken = (String)st.nextElement();
		try {
			OrgEntityDataBean bean = new OrgEntityDataBean();
			bean.setCommandContext(getCommandContext());
			if (pPid.equals("first")) {
				bean.setDataBeanKeyMemberId(firstToken);
			} else {
				bean.setDataBeanKeyMemberId(pPid);
			}
			bean.populate();
			if (pPid.equals("first")) {
				if(!buyer.equals("")){
					UserRegistrationDataBean regBean = new UserRegistrationDataBean();
					regBean.setDataBeanKeyMemberId(buyer);
					regBean.setCommandContext(getCommandContext());
					regBean.populate();
					Vector orgIds = regBean.getOrgEntityUserAdmin();
					for(int i=0; i<orgIds.size();i++){
						String _id = (String)orgIds.elementAt(i);
						OrgEntityDataBean eb = new OrgEntityDataBean();
						eb.setDataBeanKeyMemberId(_id);
						eb.populate();
						Vector v = getChildOrgs(_id);
						DynamicTreeNode bNode = new DynamicTreeNode();
						bNode.setName(eb.getOrganizationName());
						bNode.setValue(_id);
						// Only entities that have at least one direct child get the p1 parameter,
						// so leaves render without an expand link.
						if (v.size() > 0) {
							bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(_id).toString());
						}
						// Only the administered entity that matches the first path token is
						// expanded.
						if (st.hasMoreTokens() && firstToken.equals(_id)){
							bNode.setChildren(looper(st,firstToken));
						}		
					vNodes.addElement(bNode);
					}
				
				
				} else {
					DynamicTreeNode bNode = new DynamicTreeNode();
					bNode.setName(bean.getOrgEntityName());
					bNode.setValue(bean.getOrgEntityId());
					// In the top branch without a buyer, the expand parameter is set without
					// checking for children.
					bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(bean.getOrgEntityId()).toString());
					if (st.hasMoreTokens()){
						bNode.setChildren(looper(st,firstToken));
					}
					vNodes.addElement(bNode);
				}
			} else {
				// Children are looked up by the organization id of the bean keyed by pPid.
				Vector vBeans = getChildOrgs(bean.getOrganizationId());
				for (int i=0; i<vBeans.size();i++) {
					Vector v = (Vector)vBeans.elementAt(i);
					OrgEntityDataBean bean2 = new OrgEntityDataBean();
					bean2.setDataBeanKeyMemberId(v.elementAt(0).toString());
					bean2.setCommandContext(getCommandContext());
					bean2.populate();
					DynamicTreeNode bNode = new DynamicTreeNode();
					bNode.setName(bean2.getOrgEntityName());
					bNode.setValue(bean2.getOrgEntityId());
					Vector vChild = getChildOrgs(v.elementAt(0).toString());
					if (vChild.size() > 0) {
						bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(bean2.getOrgEntityId()).toString());
					}
					String eId = bean2.getOrgEntityId();
					// Only the child whose id matches the current token is expanded, and only
					// while tokens remain. Its siblings keep just their p1 parameter.
					if (firstToken.equals(eId) && st.hasMoreTokens()){
						bNode.setChildren(looper(st,eId));
					}		
					vNodes.addElement(bNode);
				}
			}				
				
				
		} catch (Exception e) {
			// The error is traced and the nodes built so far are returned, so the tree can receive
			// a partial level.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, "looper", "Failed to build tree nodes for parent " + pPid + ": " + e.toString());
		}
		return 	vNodes;
	}
	
	
	
	/**
	 * Populate the bean with information from the dynamic tree view.
	 * The DynamicTreeCommand used this method to populate the bean.
	 * @exception java.lang.Exception
	 */
	public void populate() throws java.lang.Exception {
		String methodName = "populate";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME,methodName);
		try {
			// The order of these checks sets the precedence: gotoNodeByValue, then p1, then buyer,
			// and otherwise the root node alone.
			if (!gotoNodeByValue.equals("")) {
				StringTokenizer st = new StringTokenizer(gotoNodeByValue,"/");
				if (st.hasMoreTokens()) {
					// Copies the top-level nodes from looper into nodeInfo. Their deeper levels
					// come attached as children.
					Enumeration enm = looper(st,"first").elements();
					while(enm.hasMoreElements()) {
						nodeInfo.addElement(enm.nextElement());
					}
				}
			} else if (!childURLParam.equals("")) {
				OrgEntityDataBean bean = new OrgEntityDataBean();
				bean.setDataBeanKeyMemberId(childURLParam);
				bean.setCommandContext(getCommandContext());
				bean.populate();
				
				// Each direct child of the p1 entity becomes one node. A second getChildOrgs call
				// for each child decides whether that node gets an expand parameter, so one level
				// costs one query per child plus one more.
				Vector vBeans = getChildOrgs(childURLParam);
				for (int i=0; i<vBeans.size();i++) {
					Vector v = (Vector)vBeans.elementAt(i);
					OrgEntityDataBean bean2 = new OrgEntityDataBean();
					bean2.setDataBeanKeyMemberId(v.elementAt(0).toString());
					bean2.setCommandContext(getCommandContext());
					bean2.populate();
					Vector vChild = getChildOrgs(v.elementAt(0).toString());
					DynamicTreeNode bNode = new DynamicTreeNode();
					bNode.setName(bean2.getOrgEntityName());
					bNode.setValue(bean2.getOrgEntityId());
					if (vChild.size() > 0) {					
						// The parameter uses the raw id from the query row.
						bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(v.elementAt(0).toString()).toString());								
					}
					nodeInfo.addElement(bNode);
				}
							
			} else if (!buyer.equals("")){
				UserRegistrationDataBean regBean = new UserRegistrationDataBean();
				regBean.setDataBeanKeyMemberId(buyer);
				regBean.setCommandContext(getCommandContext());
				regBean.populate();
				Vector orgIds = regBean.getOrgEntityUserAdmin();
				// If the buyer administers no org entities, elementAt(0) throws. The catch below
				// traces it and no node is added.
				String firstId = (String)orgIds.elementAt(0);
				// When the first administered id is "-2001", only that one node is built and any
				// further ids are not listed. Otherwise every id gets its own node.
				if (!firstId.equals("-2001")){
					for(int i=0; i<orgIds.size();i++){
						String _id = (String)orgIds.elementAt(i);
						OrgEntityDataBean eb = new OrgEntityDataBean();
						eb.setDataBeanKeyMemberId(_id);
						eb.populate();
						String sOrgName = eb.getOrganizationName();
						Vector v = getChildOrgs(_id);
						DynamicTreeNode bNode = new DynamicTreeNode();
						bNode.setName(sOrgName);
						bNode.setValue(_id);
						if (v.size() > 0) {
							bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(_id).toString());
						}
						nodeInfo.addElement(bNode);		
					}
				} else {
					OrgEntityDataBean eb = new OrgEntityDataBean();
					eb.setDataBeanKeyMemberId(firstId);
					eb.populate();
					String sRootOrgName = eb.getOrganizationName();
					DynamicTreeNode bNode = new DynamicTreeNode();
					bNode.setName(sRootOrgName);
					bNode.setValue(firstId);
					// Always expandable, so opening this node calls back with p1=-2001.
					bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(firstId).toString());
					nodeInfo.addElement(bNode);
				}
				
			} else {
				// get True Root
				OrgEntityDataBean bean = new OrgEntityDataBean();
				// Without any parameter, the tree starts from member -2001 alone. Its children
				// load later through the p1 branch.
				bean.setDataBeanKeyMemberId("-2001");
				bean.setCommandContext(getCommandContext());
				bean.populate();
				String pId = "-2001";
				String sParentName = bean.getOrgEntityName();
				DynamicTreeNode bNode = new DynamicTreeNode();
				bNode.setName(sParentName);
				bNode.setValue(pId);
				bNode.setChildrenUrlParam(new StringBuffer().append("p1=").append(pId).toString());
				nodeInfo.addElement(bNode);
			}
		} catch (Exception e) {
			// Failures are traced, not rethrown. Nodes already added to nodeInfo stay there, and
			// the exit trace still runs.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, "Failed to build tree nodes: " + e.toString());
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME,methodName);
	}

	public void setCommandContext(com.ibm.commerce.command.CommandContext newCommandContext) {
		commandContext = newCommandContext;
	}
	/**
	 * Set the dynamic tree request properties.
	 * Request properties are how the DynamicTreeCommand will pass request parameters to the
	 * bean.
	 * @param tp com.ibm.commerce.datatype.TypedProperty
	 * @exception java.lang.Exception
	 */
	public void setRequestProperties(com.ibm.commerce.datatype.TypedProperty tp) throws java.lang.Exception {
		// Each missing parameter resets its field to "", so populate's branch tests treat it as
		// unset even if an earlier call had set it.
		requestProperties = tp;
		try {
			childURLParam = this.requestProperties.getString("p1");
		}
		catch(ParameterNotFoundException e) {
			childURLParam = "";		
		}
		try {
			buyer = this.requestProperties.getString("buyer");
		}
		catch(ParameterNotFoundException e) {
			buyer = "";		
		}
		try {
			gotoNodeByValue = requestProperties.getString("gotoNodeByValue");
		} catch(ParameterNotFoundException e) {
			gotoNodeByValue = "";
		}
		try {
			// Any failure here is ignored, and preload keeps its previous value.
			preload= requestProperties.getIntValue("preLoad");
			System.out.println(preload);
		}
		catch(Exception e) {
		}	
	}
}
