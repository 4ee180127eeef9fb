/*
 * Non-remote view of a campaign's name, priority and split, with setters only for priority and
 * split.
 */
package com.ibm.servlet.personalization.campaigns;

public interface ICampaignValue {
    public String getCampaignName();
    public int getPriority();
    public void setPriority(int newPriority);
    public int getCampaignSplit();
    public void setCampaignSplit(int newCampaignSplit);
}
