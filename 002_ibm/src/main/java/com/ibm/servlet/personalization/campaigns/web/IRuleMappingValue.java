/*
 * Read access to a rule mapping's identity and campaign, plus write access to its rule context and
 * split.
 */
package com.ibm.servlet.personalization.campaigns.web;

public interface IRuleMappingValue {
    public String getRuleMappingId();

    public String getCampaignName();

    public String getRuleContextId();

    public int getMappingSplit();

    public void setRuleContextId(String ruleContextId);

    public void setMappingSplit(int mappingSplit);
}
