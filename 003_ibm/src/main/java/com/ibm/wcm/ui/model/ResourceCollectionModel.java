package com.ibm.wcm.ui.model;

import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.websphere.personalization.resources.Resource;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

/**
 * Extension for a Resourcecollection. This class deviates from
 * the model wrapper pattern to utilize methods on the Resourcecollection.
 */

public class ResourceCollectionModel extends ResourceModel {

	private String collectionName;
	private String contentManaged;

	/**
	 * Default constructor.
	 */
    ResourceCollectionModel(){
	}


 	/**
	 * Constructs a base model wrapper for a resource.
	 * @param resource Resource the base resource object
	 */

	public ResourceCollectionModel(Resource resource, HttpServletRequest request) {

		// The cast fails early with ClassCastException if the resource is not a
		// Resourcecollection.
		super((Resourcecollection)resource,request);
	}

	/**
	 * Gets the collectionName attribute of the ResourceCollectionModel object.
	 * @return String the collectionName attribute of the ResourceCollectionModel object
	 */

	public String getCollectionName() {

		// The value is read lazily from the resource and cached. Later changes to the resource are
		// not seen.
		if (collectionName == null) {
			collectionName = ((Resourcecollection)resource).getCOLLECTIONNAME();
		}

		return collectionName;
	}

	/**
	 * Sets the collectionName value.
	 */

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
		((Resourcecollection)resource).put("COLLECTIONNAME",collectionName);
		// Renaming stamps the model's last-modified time with the current time.
		super.setLastModified(new Timestamp(System.currentTimeMillis()));
	}

        /**
         * Gets the type attribute of the ResourceCollectionModel object.
         *
         * @return String the type attribute of the ResourceCollectionModel object.
         */

        public String getType() {
                return ((Resourcecollection) resource).getTYPE();
        }

        /**
         * Sets the type of ResourceCollectionModel object.
         *
         */

        public void setType(String type) {
                super.setType(type);
        }


	/**
	 * Gets the contentManaged attribute of the ResourceCollectionModel object.
	 * @return String the contentManaged attribute value
	 */
	public String getContentManaged() {
		if (contentManaged == null) {
			contentManaged = ((Resourcecollection)resource).getCONTENTMANAGED();
		}
		return contentManaged;
	}

	/**
	 * Sets the ContentManaged value
	 */
	public void setContentManaged(String isManaged) {
		this.contentManaged = isManaged;
		((Resourcecollection)resource).setCONTENTMANAGED(contentManaged);
		// A null argument throws NullPointerException here, after the value has already been
		// stored.
		if (isManaged.equals("0")) {
			//reset publishable and cacheable when they are no longer applicable
			this.setPublishable("2");
			// "2" is the not-applicable value that getPublishable and getCacheable also use for
			// unset or unknown input.
			this.setCacheable("2");
		}
	}

	/**
	 * Gets the publishable attribute of the ResourceCollectionModel object.
	 * @return String the publishable attribute value
	 */
	public String getPublishable() {
		// Any stored value other than "0" or "1", including null, is read as "2".
		if (publishable == null) {
			// "2" when unset or not "0"/"1"
			if (((Resourcecollection)resource).getPUBLISHABLE() == null) {
				publishable = "2";
			}
			else if (!((Resourcecollection)resource).getPUBLISHABLE().equals("0") && !((Resourcecollection)resource).getPUBLISHABLE().equals("1")) {
				publishable = "2";
			} else {
				publishable = ((Resourcecollection)resource).getPUBLISHABLE();
			}
		}
		return publishable;
	}

	/**
	 * Sets the publishable attribute value
	 */
	public void setPublishable(String isPublishable) {
		// The value is written through to the resource without validation. Any string is accepted.
		this.publishable = isPublishable;
		((Resourcecollection)resource).setPUBLISHABLE(publishable);
	}

	/**
	 * Gets the cacheable attribute of the ResourceCollectionModel object.
	 * @return String the cacheable attribute value
	 */
	public String getCacheable() {
		// The value follows the same "0"/"1"/"2" normalisation as publishable.
		if (cacheable == null) {
			if (((Resourcecollection)resource).getCACHEABLE() == null) {
				cacheable = "2";
			}
			else if (!((Resourcecollection)resource).getCACHEABLE().equals("0") && !((Resourcecollection)resource).getCACHEABLE().equals("1")) {
				cacheable = "2";
			} else {
				cacheable = ((Resourcecollection)resource).getCACHEABLE();
			}
		}
		return super.getCacheable();
	}

	/**
	 * Sets the cacheable attribute value
	 */
	public void setCacheable(String isCacheable) {
		// The value is written through to the resource without validation.
		this.cacheable = isCacheable;
		((Resourcecollection)resource).setCACHEABLE(cacheable);
	}

}
