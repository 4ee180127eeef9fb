package com.ibm.wcp.author.personalization.campaigns.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.campaigns.RuleMapping;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.util.Date;
import java.util.Vector;

/**
 * Maintains a list of the RuleMappings for the specified spot.
 */
public class MappingSplitModel implements IDuration {
	 private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

  private Campaign currentCampaign;
  private RuleMapping[] splitMappings;
  private String mappingSplitModelName;

	public MappingSplitModel( Cmcontext context, String campaignName, String mappingId, String mappingSplitModelName ) {
    this.mappingSplitModelName = mappingSplitModelName;
    try{
      // Any failure here is only printed; the model then carries null splits and, if the campaign
      // was not loaded, null dates and campaign name.
      currentCampaign = CampaignManager.getInstance().getCampaign(campaignName, context);
      if (currentCampaign != null) {
        RuleMapping[] campaignMappings = currentCampaign.getRuleMappings();
        RuleMapping selectedMapping = currentCampaign.getRuleMapping(mappingId);
        if (selectedMapping != null) {
				  String spotName = selectedMapping.getSpotName();
				  if (spotName != null) {
                        Vector v = new Vector();
					  // Every mapping of the campaign that shares the selected mapping's spot is
					  // collected, the selected one included, in campaign order.
					  for (int i=0; i<campaignMappings.length; i++) {
						  if (spotName.equals(campaignMappings[i].getSpotName()))
                            v.add(campaignMappings[i]);
                    }
                    // An empty list gives a zero-length array, unlike the null left when the
                    // campaign, mapping or spot is missing.
                    splitMappings = (RuleMapping[]) v.toArray(new RuleMapping[0]);
                } // end if spotName not null
			      } // end if selectedMapping not null
      } // end if campaign not null
    } catch (PersonalizationException pe) {
      ((DistributedException) pe).printStackTrace();
    } // end try...catch
  } // end constructor

	/**
	* get the Split info id
	*/
  public String getId() {
		return mappingSplitModelName;
  }

 	/**
	* get the earliest start date
	* @return the earliest start date
	*/
  public Date getEarliestDate() {
    Date d = null;
    // Without a loaded campaign both duration dates are null.
    if( currentCampaign != null ){
      d = currentCampaign.getStart();
    }
		return d;
  }
	
  	/**
	* get the latest end date
	* @return the latest end date
	*/
  public Date getLatestDate() {
    Date d = null;
    if( currentCampaign != null ){
      d = currentCampaign.getStop();
    }
		return d;
  }

	/**
	 * Returns null when the campaign could not be loaded; submitItem then looks up a campaign by a
	 * null name.
	 */
	public String getCampaignName() {
		String cpnName = null;
		if (currentCampaign != null)
			cpnName = currentCampaign.getCampaignName();
		return cpnName;
  }

	public RuleMapping[] getSplitMappings() {
		return splitMappings;
	}
}
