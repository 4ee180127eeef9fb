package com.ibm.wcp.author.personalization.campaigns.view;

import java.util.Date;

/**
 * This interface specifies methods to access a duration, which can be defined, for example, by the start and end date of a
 * campaign.
 */
public interface IDuration {

  /**
   * Fetches the earliest date in this duration.
   * 
   * @return the start date
   */
  public Date getEarliestDate();

  /**
   * Fetches the latest date in this duration.
   * 
   * @return the end date
   */
  public Date getLatestDate();

}
