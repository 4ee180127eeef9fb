package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <p>
 * Bindings are used to describe a relationship between a set of profiles and an action.
 * </p>
 */
public class RuleBinding extends AbstractRuleBinding
{
   private final static String copyright = "Licensed Materials - Property of IBM\n" + "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright IBM Corp.  2001, 2002";
   protected ProfileList profileList;

   public RuleBinding()
   {

   }

   /**
    * Checks if this RuleArtifact has any data set on it
    */
   public boolean hasData()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasData");
      }

      // Reading through getProfileList creates an empty ProfileList on demand, so this never
      // throws on a binding that has no profiles.
      boolean hasData = getProfileList().hasData();
      
      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasData", new Boolean(hasData));
      }
      
      return hasData;
   }

   public void generateContentsToDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "generateContentsToDOM");
      }

      // Uses the field directly, not the getter, so a binding without profiles writes no profiles
      // element and does not create an empty list.
      if(profileList != null)
      {
         profileList.generateToDOMParent(element);
      }

      // Profiles are written before the superclass contents, which fixes their order among the
      // element's children.
      super.generateContentsToDOM(element);
   }

   /**
    * Gets the profileList of profileRefs contained in this RuleArtifact
    * never returns null
    */
   public ProfileList getProfileList()
   {
      // Lazily created so callers never see null; initializeFromDOM may set the field back to null
      // when the XML has no profiles child.
      if(profileList == null)
      {
         profileList = new ProfileList();
      }
      
      return profileList;
   }
   /**
    * Get the binding operation used by the profiles
    * @return String The operaion used by the profiles
    */
   public String getProfileOperation()
   {
      return getProfileList().getProfileOperation();
   }

   /**
    * Gets the profileRefs.
    * @return Returns a Vector of the ProfileRef.
    */
   public Vector getProfiles()
   {
      return getProfileList().getProfiles();
   }
   /**
    * Initializes its values from an XML DOM trees
    */
   public void initializeFromDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "initializeFromDOM");
      }

      // The superclass reads its own part of the element first; the profiles child is then read
      // from the same element.
      super.initializeFromDOM(element);
      Element childElement = getDOMChildElement(element, "profiles");
      
      if(childElement != null)
      {
         profileList = new ProfileList();
         profileList.initializeFromDOM(childElement);
      }
      else
      {
         // Clearing the field keeps a previous list from surviving a reload from XML that has no
         // profiles element.
         profileList = null;
      }
   }

   public boolean isEmpty()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isEmpty");
      }

      // Empty only when both the inherited part and the profile list are empty.
      boolean empty = super.isEmpty() && getProfileList().isEmpty();

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isEmpty", new Boolean(empty));
      }
      
      return empty;
   }
 
   public boolean isValid()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isValid");
      }

      boolean valid = false;
      // An empty binding is invalid outright; otherwise it needs at least one profile as well as a
      // valid superclass part.
      if(isEmpty())
      {
         valid= false;
      }
      else
      {
         valid = (!getProfileList().isEmpty()) && super.isValid();
      }

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isValid", new Boolean(valid));
      }
      
      return valid;
   }

   public void setProfiles(Vector newProfiles)
   {
      getProfileList().setProfiles(newProfiles);
   }

public RuleBinding(String newTagName) {
	
	setTagName(newTagName);
}

public String getDefaultTagName() {
	return "binding";
}
}
