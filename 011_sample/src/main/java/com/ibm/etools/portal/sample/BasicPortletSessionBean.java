/*
 * Holds per-session portlet state: the text entered in a form, a secret type with a vault slot
 * name, and a log of timestamped event messages. Events are added without any limit, and the log
 * is cut to the most recent maxEvent entries only when it is read.
 */
package com.ibm.etools.portal.sample;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * "SessionBean" for this portlet.
 * (This is not a EJB Session Bean. )
 * 
 */
public class BasicPortletSessionBean {
    
    //
    // Data members
    //
    
    private String formText = "";
    
	public void setFormText(String formText) {
		this.formText = formText;
	}

	public String getFormText() {
		return this.formText;
	}
    
    /**
     * Entries are kept oldest first, each prefixed with its time of addition.
     */
    private ArrayList eventList = new ArrayList();
    private int maxEvent = 10;
    private int start = 1;
        
    public void addEventText(String eventText) {
        // A message "clicked" added at 14:05:09.123 is stored as "[14:05:09.123] clicked".
        final SimpleDateFormat sdf = new SimpleDateFormat("[HH:mm:ss.SSS] ");
        eventList.add(sdf.format(Calendar.getInstance().getTime())+eventText);        
    }
    
    public ArrayList getEventList() {
        // Removes the oldest entries from the front; with 12 entries and maxEvent 10, the first
        // two go. The isEmpty check ends the loop when maxEvent is negative.
        while( eventList.size() > maxEvent && !eventList.isEmpty() ) {
            eventList.remove(0);
        }
        // Returns the bean's own list, so callers' changes alter the stored events.
        return eventList;
    }
    
    /**
     * The new limit is applied on the next getEventList call.
     */
    public void setMaxEvent(int maxEvent) {
        this.maxEvent = maxEvent;
    }
    
    public int getMaxEvent() {
        return maxEvent;
    }
    
    private int secretType = 0;
    private String vaultSlotName = "";
    
    
    public void setSecretType(int secretType) {
        this.secretType = secretType;
    }

    public int getSecretType() {
        return this.secretType;
    }    
    
    public void setVaultSlotName(String valutSlotName) {
        this.vaultSlotName = valutSlotName;
    }

    public String getVaultSlotName() {
        return this.vaultSlotName;
    }    
        
}
