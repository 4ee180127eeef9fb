/*
 * Stand-in for the campaign event log (com.ibm.commerce.marketingcenter.events.dbobjects): one row
 * of the table CPGNLOG per campaign initiative shown in an e-Marketing Spot.
 */
package com.ibm.commerce.marketingcenter.events.dbobjects;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The campaign log.
 */
public class CpgnLog {

	public void addEvent(Long activityId, Object campaignId, Object campaignName, Object initiativeId, Object initiativeName, Object memberGroupId, Object resultType, Integer eMarketingSpotId, String eMarketingSpotName, Integer storeId, Object segments, Object results) {
		Map<String, Object> event = new HashMap<>();
		event.put("activityId", activityId);
		event.put("campaignId", campaignId);
		event.put("campaignName", campaignName);
		event.put("initiativeId", initiativeId);
		event.put("initiativeName", initiativeName);
		event.put("memberGroupId", memberGroupId);
		event.put("resultType", resultType);
		event.put("eMarketingSpotId", eMarketingSpotId);
		event.put("eMarketingSpotName", eMarketingSpotName);
		event.put("storeId", storeId);
		event.put("segments", segments);
		event.put("results", results);
		event.put("time", new Timestamp(System.currentTimeMillis()));
		AbstractEntityAccessBean.addRow("CPGNLOG", event);
	}
}
