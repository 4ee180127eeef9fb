package com.ibm.websphere.personalization.rules.view;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A tree row identified by its index string. It is ordered lexically by that index, so "10" sorts
 * before "9".
 */
public class IndentedElement implements IndexedElement, Comparable {
  private final static String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Vendor.  2001, 2002";

 protected int indentation;
 protected String index;
 protected Object value;
 protected boolean active;
 protected boolean expandable;
 protected boolean expanded;
 protected Hashtable propertyMap;

 public IndentedElement(Object value, int indentation, String index) {
  this.value = value;
  this.indentation = indentation;
  this.index = index;
  propertyMap = new Hashtable();    
 }
  
 /** 
  * Compares this object to another IndentedElement by their index strings.
  *
  * @param obj the object to which this one should be compared
  * @return order code that corresponds to the standard Comparable operations
  */
  public int compareTo(Object obj) {
   IndentedElement elem = (IndentedElement)obj;
   return getIndex().compareTo(elem.getIndex());
 }

 /** 
  * returns the indentation level associated with this element, where 0 corresponds
  * to the top level, and other numbers correspond to the level of this element.
  *
  * @return indentation level
  */
 public int getIndentation() {
  return indentation;
 }
  
 /** 
  * returns the index associated with this element. It describes the path index
  * to this point in the hierarchy, but not nodes underneath this node in the hierarchy.
  *
  * @return index number
  */
 public String getIndex() {
  return index;
 }

 /** 
  * returns the "path index". This is an index that includes the path of prior subgroups to this element.
  * This (path)index is used to control block hiding/displaying.
  *
  * @return index number
  */
 public String getPathIndex() {
  String pathIndex = index;
  // For top-level items, dots become underscores. Any existing underscores are first doubled, so
  // "a_b.c" becomes "a__b_c" and stays distinct from "a.b_c", which becomes "a_b__c".
  if(indentation == 0){ // change the . to _ for 0 level items
   // A leading underscore at position 0 is doubled as well, because the check uses >= 0.
   if(pathIndex.indexOf("_") >= 0){
    // double every _ so it stays distinct from a replaced .
    StringBuffer buffer = new StringBuffer();
    StringTokenizer token = new StringTokenizer(pathIndex, "_", true);
    while(token.hasMoreTokens()){
     String current = token.nextToken();
     buffer.append(current);
     if(current.equals("_")){buffer.append("_");}
    }
    pathIndex = buffer.toString();
   }
   pathIndex = pathIndex.replace('.','_'); 
  }
  // Expandable elements skip the conversion above and use a dot followed by the raw index.
  if(isExpandable()){
   pathIndex = "." + index;
  }
  return pathIndex; 
 }


 /** 
  * returns Boolean value of requested property (Boolean.FALSE if not set)
  * 
  * @param key the property key
  * @return value
  */
  public Boolean getProperty(String key){
       // A missing key yields FALSE and never null.
       if(propertyMap.containsKey(key))
           return (Boolean)propertyMap.get(key);
         else
             return Boolean.FALSE;
  }
  
  
  public Hashtable getPropertyMap()
    {
    return propertyMap;
    }

 /** 
  * returns the value object associated with this node in the hierarchy (meaning the
  * next element "down" if this is not a leaf node, and the data value
  * associated with this node if it is).
  *
  * @return next element or data object in the hierarchy
  */
 public Object getValue() {
  return value;
 }

 /** 
  * tests whether this node has been actively changed during this session.
  *
  * @return true if the node has been changed, false otherwise
  */
 public boolean isActive() {
  return active;
 }

 /** 
  * tests whether this node can be expanded (displayed in the HTML view
  * matrix).
  *
  * @return true if the node can be expanded, false otherwise
  */
 public boolean isExpandable() {
  return expandable;
 }

 /** 
  * tests whether this node is currently in the expanded position.
  *
  * @return true if this node is expanded (displayed)
  */
 public boolean isExpanded() {
  return expanded;
 }

 /** 
  * sets whether this node has been actively changed during this session.
  *
  * @param newActive is true if it has changed
  */
 public void setActive(boolean newActive) {
     active = newActive;
 }

 
 /** 
  * sets whether this node can be expanded
  * 
  * @param newExpandable is true if the node is expandable
  */
 public void setExpandable(boolean newExpandable) {
     expandable = newExpandable;
 }

 /** 
  * sets whether this node is expanded (displayed)
  *
  * @param newExpanded is true if the node is expanded
  */
 public void setExpanded(boolean newExpanded) {
     expanded = newExpanded;
 }
 
 public void setProperty(String key, Boolean propertyValue)
    {
    propertyMap.put(key, propertyValue);
    }
    
    public void setPropertyMap(Hashtable newPropertyMap)
    {
       propertyMap = newPropertyMap;
    }

  public String toString() {
    return "index: " + index + " value" + value;
  }
 
}
