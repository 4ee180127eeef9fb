package com.ibm.commerce.tools.campaigns;

/**
 * Constants of the campaign tools.
 */
public interface CampaignConstants
{
}
