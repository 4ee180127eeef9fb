package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.ui.util.KeyValuePair;

import java.util.Vector;

/**
 * Holds the SelectProfiles dialog's state: a classifier name, the available and selected
 * classification strings, and matching key/value pair arrays. Each pair getter rebuilds its array
 * from the classification strings on every call, using the same string as key and value. The
 * classification arrays must be set before those getters run, since a null array makes the loop
 * throw.
 */
public class SelectProfilesBean extends RuleDialogBean
	{
		private static final String copyright =
			"Licensed Materials - Property of Example Corp\n\n" +
			"5724-B88\n\n" +
			"© Copyright Example Corp.  2001, 2002";
		protected String classifierName;
		protected String[] availableClassifications;
		protected String[] selectedClassifications;
		
		protected KeyValuePair[] availableProfiles = null;
		protected KeyValuePair[] selectedProfiles  = null;


		public SelectProfilesBean() {}
	

		public String[] getAvailableClassifications()
		{
			return availableClassifications;
		}
		
		public String getClassifierName()
		{
			return classifierName;
		}
		
		public String[] getSelectedClassifications()
		{
			return selectedClassifications;
		}
		
		protected void setAvailableClassifications(String[] newAvailableClassifications)
		{
			availableClassifications = newAvailableClassifications;
		}
	
		public void setSelectedClassifications(String[] newClassifications)
		{
			selectedClassifications = newClassifications;
		}
		
		protected void setClassifierName(String classifierName)
		{
			this.classifierName = classifierName;
		}
		
		// Builds key/value pairs from the available classifications

		public KeyValuePair[] getAvailableProfiles()
		{
			// Example: classifications [x, y] give pairs (x, x) and (y, y); an empty array gives
			// an empty pair array.
			Vector pairs = new Vector();
			String[] profiles = this.getAvailableClassifications();
			
			for (int i = 0; i < profiles.length; i++)
			{
				KeyValuePair info = new KeyValuePair(profiles[i], profiles[i]);
				pairs.add(info);
			}

			// Overwrites the field, so any array passed to setAvailableProfiles is replaced on the
			// next call to this getter.
			this.availableProfiles = (KeyValuePair[])pairs.toArray(new KeyValuePair[0]);
			
			return this.availableProfiles;
		}
		
		// Builds key/value pairs from the selected classifications
		
		public KeyValuePair[] getSelectedProfiles()
		{
			Vector pairs = new Vector();
			String[] profiles = this.getSelectedClassifications();
			
			for (int i = 0; i < profiles.length; i++)
			{
				KeyValuePair info = new KeyValuePair(profiles[i], profiles[i]);
				pairs.add(info);
			}
			
			// Same rebuild as for available profiles, so a value given to setSelectedProfiles
			// lasts only until this getter runs.
			this.selectedProfiles = (KeyValuePair[])pairs.toArray(new KeyValuePair[0]);
			
			return this.selectedProfiles;

		}
		
		public void setAvailableProfiles(KeyValuePair[] pairs)
		{
			this.availableProfiles = pairs;
		}

		public void setSelectedProfiles(KeyValuePair[] pairs)
				{
					this.selectedProfiles = pairs;
				}


	}
