/*
 * Holds the state of a two-list sort dialog. The left list holds attributes available for sorting,
 * built from JavaBeans property descriptors. The right list holds the chosen sort keys in order,
 * each a SortSelection carrying its own direction. The selected-left and selected-right arrays
 * hold the entries highlighted in each list; the move methods transfer them between lists, and the
 * shift methods reorder them within the right list. Names coming from a form are matched by
 * display name, while moves and shifts match entries by object identity. The left list is built
 * lazily on first read, and several name-based setters and findAttributeLeft read the fields
 * directly, so getLeftAttributes must run before them.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a JavaBean class for acting as a DialogBean for the Sort dialog.
 */
public class SortDialogBean extends RuleDialogBean implements IRuleDialogBean {
   
   private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   
   /**
    * Order value bound by the dialog; it is only stored and returned here.
    */
   private String orderType;
   /**
    * Bean properties offered as sort keys; getLeftAttributes reads them once, so setting them
    * after the left list is built does not change it.
    */
   protected PropertyDescriptor[] propertyDescriptors;
   protected SortSelection leftAttributes[];
   /**
    * Entries highlighted in the left list; they must be the same objects as in leftAttributes,
    * because Vector.removeAll compares with equals, which SortSelection inherits from Object.
    */
   protected SortSelection selectedLeftAttributes[];
   /**
    * Chosen sort keys in sort order; getRightAttributes turns null into an empty array.
    */
   protected SortSelection rightAttributes[];
   protected SortSelection selectedRightAttributes[];
   /**
    * Ascending and descending options, built once and then reused.
    */
   protected SelectItem[] sortSelectItems;

  public void setSortSelectItems(String[] options){
	  // Only the first call builds the items, so options passed later are ignored and the first
	  // request's labels stay for the life of this bean.
	  if(sortSelectItems == null){
		  Vector ssi = new Vector();
	  	  for (int index = 0; index < options.length; index++) {
	  		SelectItem newSelectItem = new SelectItem();
	  		// Each label serves as id, value and display name, so the submitted value is the
	  		// localized text itself.
	  		newSelectItem.setId(options[index]);
	  		newSelectItem.setValue(options[index]);
	  		newSelectItem.setName(options[index]);
	  		ssi.add(newSelectItem);
	  	  }
	  	  sortSelectItems = (SelectItem[])ssi.toArray(new SelectItem[0]);
	  }
  }
  public SelectItem[] getSortSelectItems(HttpServletRequest request){
	  Cmcontext cmcontext = CMUtility.getCmcontext(request);
	  UIUtility uiUtility = new UIUtility();
	  // The locale stored in the content context under "WCP.LOCALE" picks the resource bundle for
	  // the two labels.
	  Locale locale = (Locale)cmcontext.getPropertyValue("WCP.LOCALE");
	  uiUtility.setResourceBundle(locale);
	  String[] options = new String[]{uiUtility.getString("SORT_ASCENDING"),
			  						  uiUtility.getString("SORT_DESCENDING")};
	 	  	  
	  setSortSelectItems(options);
	  return sortSelectItems;
  }
public String getOrderType() {
	return orderType;
}
public void setOrderType(String newOrderType) {
	orderType = newOrderType;
}
/**
 * @return java.beans.PropertyDescriptor[]
 */
public PropertyDescriptor[] getPropertyDescriptors() {
    return propertyDescriptors;
}

/**
 * Sets the PropertyDescriptors that represent possible sort selections.
 */

public void setPropertyDescriptors(PropertyDescriptor[] newPropertyDescriptors) {
    
	propertyDescriptors = newPropertyDescriptors;
    
	return;
}

/**
 * Builds the available attributes from the property descriptors on first use,
 * carrying over the sort direction of attributes that are already selected.
 *
 * @return the available attributes
 */
public SortSelection[] getLeftAttributes() {
    if (leftAttributes == null) {
        Vector left = new Vector();
        // With no descriptors the left list becomes an empty array, not null.
        if (getPropertyDescriptors() != null) {
            for (int i = 0; i < getPropertyDescriptors().length; i++) {
                SortSelection selection = new SortSelection();
                selection.setSortDisplayName(getPropertyDescriptors()[i].getDisplayName());
                selection.setSortName(getPropertyDescriptors()[i].getName());
                left.add(selection);
            }
        }
        // Assigned before the loop below because findAttributeLeft scans this field.
        leftAttributes = (SortSelection[]) left.toArray(new SortSelection[0]);
        // getRightAttributes replaces a null right list with an empty array, so with nothing
        // chosen this loop does nothing.
        for (int i = 0; i < getRightAttributes().length; i++) {
            if (rightAttributes[i] != null && rightAttributes[i].getSortDisplayName() != null
                    && findAttributeLeft(rightAttributes[i].getSortDisplayName()) != null
                    && rightAttributes[i].getSortDirection() != null) {
                findAttributeLeft(rightAttributes[i].getSortDisplayName())
                        .setSortDirection(rightAttributes[i].getSortDirection());
            }
        }
    }
    return leftAttributes;
}
public void setLeftAttributes(SortSelection[] newAttributes) {
    leftAttributes = newAttributes;
}

public String[] getSelectedAttributesNames() {
    
    String[] selectedAttributesNames = null;
    
    // Reads the field rather than getRightAttributes, and returns an empty array when no right
    // list exists.
    if(rightAttributes!=null){
         selectedAttributesNames = new String[rightAttributes.length];

         for (int i = 0; i < rightAttributes.length; i++) {

             selectedAttributesNames[i] = rightAttributes[i]
                     .getSortDisplayName();

         }
         return selectedAttributesNames;
     }else{
         selectedAttributesNames = new String[0];
         return selectedAttributesNames;
     }
}

/**
 * 
 * @param selectedAttributesNames
 */
public void setSelectedAttributesNames(String[] selectedAttributesNames) {
    
    // A null or empty array leaves the right list unchanged rather than clearing it.
    if (selectedAttributesNames != null && selectedAttributesNames.length > 0) {
        Vector attrs = new Vector();
        for (int i = 0; i < selectedAttributesNames.length; i++) {
            // Names missing from the available list are skipped, since findAttributeLeft
            // returns null for no match.
            SortSelection match = findAttributeLeft(selectedAttributesNames[i]);
            if (match != null) {
                attrs.add(match);
            }
        }
        // The right list receives the very objects of the left list, in the order of the names
        // given, so a name listed twice appears twice.
        setRightAttributes((SortSelection[]) attrs.toArray(new SortSelection[0]));
    }
    
}

/**
 * @return the model attributes
 */
public SortSelection[] getRightAttributes() {
    if (rightAttributes == null) {
        rightAttributes = new SortSelection[0];
    }
    return rightAttributes;
}
public void setRightAttributes(SortSelection[] newAttributes) {
    rightAttributes = newAttributes;
}

/**
 * @return the model attributes
 */
public SortSelection[] getSelectedLeftAttributes() {
    if (selectedLeftAttributes == null) {
        selectedLeftAttributes = new SortSelection[0];
    }
    return selectedLeftAttributes;
}
public void setSelectedLeftAttributes(SortSelection[] newAttributes) {
    selectedLeftAttributes = newAttributes;
}

/**
 * @return the model attributes
 */
public SortSelection[] getSelectedRightAttributes() {
    if (selectedRightAttributes == null) {
        selectedRightAttributes = new SortSelection[0];
    }
    return selectedRightAttributes;
}
public void setSelectedRightAttributes(SortSelection[] newAttributes) {
    selectedRightAttributes = newAttributes;
}

public void setSelectedLeftAttributeNames(String[] attributeNames) {
    Vector newSelectedAttributes = new Vector();
    if (attributeNames != null) {
        // Scans leftAttributes directly, so the left list must already be built; the result keeps
        // left-list order, not the order of attributeNames, and a null array clears the selection.
        for (int i = 0; i < this.leftAttributes.length; i++) {
            for (int j = 0; j < attributeNames.length; j++) {
                if (this.leftAttributes[i].getSortDisplayName().equals(attributeNames[j])) {
                    newSelectedAttributes.add(this.leftAttributes[i]);
                }
            }
        }
    }
    setSelectedLeftAttributes((SortSelection[]) newSelectedAttributes.toArray(new SortSelection[0]));
}
public void setSelectedRightAttributeNames(String[] attributeNames) {
    Vector newSelectedAttributes = new Vector();
    if (attributeNames != null) {
        // Mirrors the left case over rightAttributes, which must be non-null here.
        for (int i = 0; i < this.rightAttributes.length; i++) {
            for (int j = 0; j < attributeNames.length; j++) {
                if (this.rightAttributes[i].getSortDisplayName().equals(attributeNames[j])) {
                    newSelectedAttributes.add(this.rightAttributes[i]);
                }
            }
        }
    }
    setSelectedRightAttributes((SortSelection[]) newSelectedAttributes.toArray(new SortSelection[0]));
}
public void changeOrder(String pos){
    // pos is the right-list index as text, e.g. "1" toggles the second key; non-numeric text
    // throws NumberFormatException and an index outside the list throws
    // ArrayIndexOutOfBoundsException.
    Integer index = new Integer(pos);
    SortSelection ss = getRightAttributes()[index.intValue()];
    ss.changeSortDirection();
    }
   /**
    * @param name String
    */
   public SortSelection findAttribute(String name) {
	  
      // Returns the first right-list entry whose display name equals name, or null when none does.
      SortSelection match = null;
      
      for (int i=0;i<getRightAttributes().length;i++) {
         SortSelection ss = getRightAttributes()[i];
         if (ss.getSortDisplayName().equals(name)) {
            match=ss;
            break;
         }
      }
      
      return match;
   }


   /**
    * @param name String
    */
   public SortSelection findAttributeLeft(String name) {
	  
      SortSelection match = null;
      
      // Reads leftAttributes directly, so the left list must exist before this is called.
      for (int i=0;i<leftAttributes.length;i++) {
         SortSelection ss = leftAttributes[i];
         if (ss.getSortDisplayName().equals(name)) {
            match=ss;
            break;
         }
      }
      
      return match;
   }
   
   
   public void moveAttributesLeft() {
       Vector sels = new Vector();
       for (int i=0;i<this.getSelectedRightAttributes().length;i++) {
           sels.add(this.getSelectedRightAttributes()[i]);
       }
       
       Vector attrs = new Vector();
       for (int i=0;i<this.getLeftAttributes().length;i++) {
           attrs.add(this.getLeftAttributes()[i]);
       }
       // Selected entries are appended at the end of the left list.
       attrs.addAll(sels);
       this.setLeftAttributes((SortSelection[])attrs.toArray(new SortSelection[0]));
       
       attrs = new Vector();
       for (int i=0;i<this.getRightAttributes().length;i++) {
           attrs.add(this.getRightAttributes()[i]);
       }
       // removeAll compares with the equals inherited from Object, so only the identical objects
       // are removed.
       attrs.removeAll(sels);
       this.setRightAttributes((SortSelection[])attrs.toArray(new SortSelection[0]));
       // The selection is cleared so the moved entries are not moved or shifted again.
       this.setSelectedRightAttributes(new SortSelection[0]);
              
   }
   
   public void moveAttributesRight() {
       Vector sels = new Vector();
       for (int i=0;i<this.getSelectedLeftAttributes().length;i++) {
           sels.add(this.getSelectedLeftAttributes()[i]);
       }
       
       Vector attrs = new Vector();
       for (int i=0;i<this.getRightAttributes().length;i++) {
           attrs.add(this.getRightAttributes()[i]);
       }
       // Newly chosen keys go to the end of the sort order.
       attrs.addAll(sels);
       this.setRightAttributes((SortSelection[])attrs.toArray(new SortSelection[0]));
       
       attrs = new Vector();
       for (int i=0;i<this.getLeftAttributes().length;i++) {
           attrs.add(this.getLeftAttributes()[i]);
       }
       attrs.removeAll(sels);
       this.setLeftAttributes((SortSelection[])attrs.toArray(new SortSelection[0]));
       this.setSelectedLeftAttributes(new SortSelection[0]);
              
   }
   
   
   public void shiftAttributesUp() {
       shiftAttributes("up");
   }
   
   public void shiftAttributesDown() {
       shiftAttributes("down");
   }
   
   /**
    * Any direction other than "up" shifts down.
    */
   public void shiftAttributes(String direction) {
       Vector attrs = new Vector();
       for (int i=0;i<this.getRightAttributes().length;i++) {
           attrs.add(this.getRightAttributes()[i]);
       }
       
       int min = 0;
       int max = this.getRightAttributes().length - 1;
       
       int p = 0;
       int[] positions = new int[this.getSelectedRightAttributes().length];
       for (int i=0;i<this.getSelectedRightAttributes().length;i++) {
           SortSelection sel = this.getSelectedRightAttributes()[i];
           // Each selected entry must be in the right list; otherwise indexOf gives -1 and
           // elementAt below throws.
           positions[p] = attrs.indexOf(sel);
           p++;
       }
       
       // Sorting lets the passes below compare each position with its neighbour in the selection.
       Arrays.sort(positions);
       
       Vector selections = new Vector();
       for (int i=0;i < positions.length;i++) {
           selections.add(attrs.elementAt(positions[i]));
       }
       
       for (Enumeration enumeration = selections.elements(); enumeration.hasMoreElements();) {
           SortSelection selection = (SortSelection) enumeration.nextElement();
           // Removing the selections leaves the unselected entries in their order; the selections
           // are reinserted at their new positions.
           attrs.remove(selection);
           
       }
       
              
       // Example: right list [A,B,C,D] with C and D selected gives positions [2,3]; the first
       // becomes 1 since 2 > 0, and the second becomes 2 since 3-1 is not the already moved 1; a
       // block already at the top, e.g. [0,1], stays put.
       if (direction.equals("up")) {
           for (int i=0;i<positions.length;i++) {
               
               if (i==0) {
                   if (positions[i] > min)
                       positions[i] = positions[i] - 1;
               }else {
                   if (positions[i] - 1 != positions[i-1]) 
                       positions[i] = positions[i] -1;
               }    
           }
       } else {
           // Runs from the last position backward so each one is compared with its already moved
           // successor, and the last one stops at max.
           for (int i=positions.length - 1;i>=0;i--) {
               
               if (i==positions.length -1) {
                   if (positions[i] < max)
                       positions[i] = positions[i] + 1;
               }else {
                   if (positions[i] + 1 != positions[i+1]) 
                       positions[i] = positions[i] + 1;
               }    
           }
       }
       
       p = 0;
       for (Enumeration enumeration = selections.elements(); enumeration.hasMoreElements();) {
           SortSelection selection = (SortSelection) enumeration.nextElement();
           // Inserting in ascending order puts each entry at its final index: with [A,B] remaining
           // and positions [1,2], C goes to 1 giving [A,C,B], then D goes to 2 giving [A,C,D,B].
           attrs.insertElementAt(selection,positions[p]);
           p++;
       }
       
       this.setRightAttributes((SortSelection[])attrs.toArray(new SortSelection[0]));
       
   }

}
