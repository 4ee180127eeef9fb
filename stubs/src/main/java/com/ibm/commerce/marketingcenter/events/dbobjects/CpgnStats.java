/*
 * Stand-in for the campaign statistics (com.ibm.commerce.marketingcenter.events.dbobjects): one row
 * of the table EMSTATS per initiative shown in an e-Marketing Spot.
 */
package com.ibm.commerce.marketingcenter.events.dbobjects;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The e-Marketing Spot statistics.
 */
public class CpgnStats {

	public void addEvent(Integer eMarketingSpotId, String eMarketingSpotName, Object initiativeId, Object initiativeName, Integer storeId, Object memberGroupId, Object resultType) {
		Map<String, Object> event = new HashMap<>();
		event.put("eMarketingSpotId", eMarketingSpotId);
		event.put("eMarketingSpotName", eMarketingSpotName);
		event.put("initiativeId", initiativeId);
		event.put("initiativeName", initiativeName);
		event.put("storeId", storeId);
		event.put("memberGroupId", memberGroupId);
		event.put("resultType", resultType);
		event.put("time", new Timestamp(System.currentTimeMillis()));
		AbstractEntityAccessBean.addRow("EMSTATS", event);
	}
}
