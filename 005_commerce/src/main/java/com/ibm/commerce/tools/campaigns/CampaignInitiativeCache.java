package com.ibm.commerce.tools.campaigns;

import com.ibm.commerce.rule.Rule;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The campaign initiatives scheduled in each marketing spot, with their parsed rules, kept so
 * that a spot's rules are not read and parsed again for each shopper.
 * <p>
 * An initiative (INITIATIVE rows: initiativeId, name, campaignId, resultType, rule) belongs to a
 * campaign (CAMPAIGN rows: campaignId, name) and is scheduled in a spot for a time (INTVSCHED
 * rows: emspotId, initiativeId, startDate, endDate, sequence). The rule is the text the rule
 * engine parses.
 */
public class CampaignInitiativeCache
{
	/** The initiatives of the spots, by spot id. */
	private static Hashtable cache = new Hashtable();

	/** The time after which a spot's initiatives are read again, in milliseconds. */
	private static final long REFRESH_INTERVAL = 60000L;

	private CampaignInitiativeCache()
	{
	}

	/**
	 * An initiative as it is kept: its ids and names, its result type and its parsed rule.
	 */
	public static class CachedInitiative
	{
		public Integer _campaignId;
		public String _campaignName;
		public Integer _initiativeId;
		public String _initiativeName;
		public String _resultType;
		public Rule _rule;
		Timestamp _startDate;
		Timestamp _endDate;
	}

	private static class Entry
	{
		long loaded;
		Vector initiatives;
	}

	/**
	 * Returns the initiatives scheduled in the spot now, in their sequence.
	 */
	public static Vector getCachedInitiatives(Integer eMarketingSpotId)
	{
		Entry entry;
		synchronized (cache) {
			entry = (Entry) cache.get(eMarketingSpotId);
			if (entry == null || System.currentTimeMillis() - entry.loaded > REFRESH_INTERVAL) {
				entry = new Entry();
				entry.initiatives = load(eMarketingSpotId);
				entry.loaded = System.currentTimeMillis();
				cache.put(eMarketingSpotId, entry);
			}
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Vector current = new Vector();
		for (int i = 0; i < entry.initiatives.size(); i++) {
			CachedInitiative c = (CachedInitiative) entry.initiatives.elementAt(i);
			if ((c._startDate == null || !now.before(c._startDate)) && (c._endDate == null || !now.after(c._endDate)))
				current.addElement(c);
		}
		return current;
	}


	private static Vector load(final Integer eMarketingSpotId)
	{
		List schedules = AbstractEntityAccessBean.rows("INTVSCHED", r -> AbstractEntityAccessBean.same(r.get("emspotId"), eMarketingSpotId));
		schedules.sort((a, b) -> Double.compare(number(((Map) a).get("sequence")), number(((Map) b).get("sequence"))));
		Vector initiatives = new Vector();
		for (Iterator it = schedules.iterator(); it.hasNext();) {
			Map schedule = (Map) it.next();
			final Object initiativeId = schedule.get("initiativeId");
			List rows = AbstractEntityAccessBean.rows("INITIATIVE", r -> AbstractEntityAccessBean.same(r.get("initiativeId"), initiativeId));
			if (rows.isEmpty())
				continue;
			Map initiative = (Map) rows.get(0);
			final Object campaignId = initiative.get("campaignId");
			List campaigns = AbstractEntityAccessBean.rows("CAMPAIGN", r -> AbstractEntityAccessBean.same(r.get("campaignId"), campaignId));

			CachedInitiative c = new CachedInitiative();
			c._initiativeId = integer(initiativeId);
			c._initiativeName = (String) initiative.get("name");
			c._campaignId = integer(campaignId);
			c._campaignName = campaigns.isEmpty() ? null : (String) ((Map) campaigns.get(0)).get("name");
			c._resultType = (String) initiative.get("resultType");
			c._startDate = (Timestamp) schedule.get("startDate");
			c._endDate = (Timestamp) schedule.get("endDate");
			String rule = (String) initiative.get("rule");
			c._rule = rule == null ? null : Rule.parse(rule);
			initiatives.addElement(c);
		}
		return initiatives;
	}

	private static Integer integer(Object value)
	{
		return value == null ? null : Integer.valueOf(value.toString().trim());
	}

	private static double number(Object value)
	{
		return value == null ? 0 : Double.parseDouble(value.toString().trim());
	}
}
