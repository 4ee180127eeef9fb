package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * A StatementValue is an attribute which appears in rules statements as part of conditions.
 * This attribute is simple (appears as a leaf in the rules tree) and its value can be either fixed or
 * come from the Business Context:
 * <pre>
 * If the attribute has a bean name and a property name, then the attribute contains the runtime value
 * which is retrived from the context.
 * If the attribute has a beanName but no propertyName, the attribute represents the context
 * bean object itself.
 * If the attribute has a value but neither beanName nor propertyName, then the attribute represents a fixed value.
 * </pre>
 */
public class StatementValue extends RuleArtifact implements IAttributeStatement {

  private static final String copyright = "Licensed Materials - Property of Examplesoft\n\n5724-B88\n\n\u00a9 Copyright Examplesoft Ltd.  2001, 2002";

  protected Date valueDate = null;

  protected String beanName = null;
  protected String propertyName = null;
  protected String propertyType = null;
  protected String propertyTypeJava = null;
  protected String pznContextId = null;
  protected String resourceCollection = null;

  protected String valueString = null;

  protected boolean localizedBooleanString = false;

public StatementValue() {
  super();
}


/**
 * Does this artifact or any of its descendants have data?  Used for evaluating data present
 * in a rule.
 */
public boolean hasData() {

  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this, "hasData");
  }

  boolean hasData = (beanName != null && !beanName.equals(""))
                      || (propertyName != null && !propertyName.equals(""))
                      || (propertyType != null && !propertyType.equals(""))
                      || (propertyTypeJava != null && !propertyTypeJava.equals(""))
                      || (pznContextId != null && !pznContextId.equals(""))
                      || (resourceCollection != null && !resourceCollection.equals(""))
                      || (valueString != null && !valueString.equals(""));

  if (Logger.isTraceEnabled(Logger.EXIT)) {
    Logger.traceExit(this, "hasData", new Boolean(hasData));
  }

  return hasData;
}


/**
 * Generates a DOM for this statementValue and its composite attributes
 */
public void generateContentsToDOM(Element element) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this,"generateContentsToDOM");
  }

  // If this attribute has both a bean and a property, then we store the beanName,
  // propertyName and the propertyType as attributes of the StatementValue.
  // Otherwise, we store the value in the text of the DOM; this includes cases where
  // the attribute represents a fixed value, or when the attribute has a bean but no
  // property, meaning that it represents the bean Object.

  if (!isBeanPropertyValid()) {
    // This is a fixed value or a bean object.  It has no property.

    String sValue = null;
    // Save the value as a fixed date
    if ("date".equals(propertyType) ||
      "java.sql.Timestamp".equals(propertyTypeJava) ||
      "java.sql.Time".equals(propertyTypeJava) ||
      "java.sql.Date".equals(propertyTypeJava) ||
      "java.util.Date".equals(propertyTypeJava)) {

      // Only reached when the type test above matched, so a "date" propertyType with a null
      // propertyTypeJava would fail on the equals calls below. A type that matches none of the
      // branches falls back to the raw valueString.
      SimpleDateFormat formatter = new SimpleDateFormat();
      if (getValueDate() == null) {
        sValue = valueString;
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp") || propertyTypeJava.equals("java.sql.Timestamp")) {
        formatter.applyPattern(TIMESTAMP_PATTERN_352);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date") || propertyTypeJava.equals("java.sql.Date") || propertyTypeJava.equals("java.util.Date")) {
        formatter.applyPattern(DATE_PATTERN_352);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time") || propertyTypeJava.equals("java.sql.Time")) {
        formatter.applyPattern(TIME_PATTERN_352);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")) {
        formatter.applyPattern(MONTH_PATTERN);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")) {
        formatter.applyPattern(DAY_PATTERN);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")) {
        formatter.applyPattern(YEAR_PATTERN);
        sValue = formatter.format(getValueDate());
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday")) {
        formatter.applyPattern(WEEKDAY_PATTERN);
        // The short weekday names come from the formatter's default-locale symbols. Their array is
        // indexed by Calendar day constants, with index 0 unused, so the loop below turns a
        // formatted name back into that number. For example, a Sunday in an English locale gives
        // "1".
        String[] weekdayNamesArray = formatter.getDateFormatSymbols().getShortWeekdays();
        sValue = formatter.format(getValueDate());

        int day=0;
        for (day=0;day<weekdayNamesArray.length; day++) {
          if (sValue.equals(weekdayNamesArray[day])) {
            break;
          }
        }

        // If no name matched, day equals the array length and that number is written out
        // unchanged.
        sValue=new Integer(day).toString();
      }
      else {
        sValue = valueString;
      }

      // Fixed date values carry their type attributes, so initializeFromDOM can pick the matching
      // parse pattern when the text is read back.
      if (getPropertyType() != null) {
        element.setAttribute("propertyType", getPropertyType());
      }

      if (getPropertyTypeJava() != null) {
        element.setAttribute("propertyTypeJava", getPropertyTypeJava());
      }
    }
    else {
      // This covers fixed non-date values and bean-only values, where the bean object itself is
      // the value; only the text is written.
      sValue = getValueString();
    }

    if (sValue != null) {
      addDOMText(element, sValue);
    }
  }
  else {

    /////////////////////////////////////////////////////////////
    // First, set the attributes of the statement value
    /////////////////////////////////////////////////////////////

    String sValue = getBeanName();
    // Bean-backed value: the runtime value comes from context, so only the reference attributes
    // are stored, and the element gets no text.
    if (sValue != null) {
      element.setAttribute("beanName", sValue);
    }

    sValue = getPropertyName();
    if (sValue != null) {
      element.setAttribute("propertyName", sValue);
    }

    sValue = getPropertyType();
    if (sValue != null) {
      element.setAttribute("propertyType", sValue);
    }

    sValue = getPropertyTypeJava();
    if (sValue != null) {
      element.setAttribute("propertyTypeJava", sValue);
    }

    sValue = getPznContextId();
    if (sValue != null) {
      element.setAttribute("pznContextId", sValue);
    }

    sValue = getResourceCollection();
    if (sValue != null) {
      element.setAttribute("resourceCollection", sValue);
    }

  }
}


/**
 * Returns the defaultTagName
 */
public String getDefaultTagName() {
  return "value";
}


public Object getValue() {
  if ("date".equals(getPropertyType()) && getValueDate() != null){
    return getValueDate();
  } else {
    return getValueString();
  }
}


/**
 * Initializes the StatementValue and its composite attributes from a given DOM
 */
public void initializeFromDOM(Element element) {

  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this,"initializeFromDOM");
  }

  // normalize text representation
  element.normalize();

  // First extract the attributes of the statement value.
  // If any of these attributes are present, we will leave them.
  // It will be the application programmer's responsibility to ensure that
  // attributes which are not valid for the given condition operator are not set.

  String tempStr = null;

  // getAttribute returns an empty string rather than null for an absent attribute, so these fields
  // end up "" and not null after loading.
  tempStr = element.getAttribute("beanName");
  setBeanName(tempStr);

  tempStr = element.getAttribute("propertyName");
  setPropertyName(tempStr);

  tempStr = element.getAttribute("propertyType");
  setPropertyType(tempStr);

  tempStr = element.getAttribute("propertyTypeJava");
  setPropertyTypeJava(tempStr);

  // set the pzncontextId.. 

  tempStr = element.getAttribute("pznContextId");
  setPznContextId(tempStr);

  // set the resourceCollection name
  tempStr = element.getAttribute("resourceCollection");
  setResourceCollection(tempStr);
  
  // Now that we have holders for the 'value', let's fill them in.
  // If a beanName or property is present, they win over the value
  // although we don't do any VALIDATION or CHECKING here
  // If the beanName is not all that is present, then it is one of two cases:
  //   - the value is present, which results in a fixed value
  //   - the value is not present, which is the same as when neither bean nor property is present,
  //     which results ina fixed date value
  String sString = getDOMText(element);
  if (sString != null) {
  
    // propertyType is "" and not null when the attribute is absent, so this equals call does not
    // fail on a missing attribute.
    if (propertyType.equals("date")) {
      SimpleDateFormat formatter = new SimpleDateFormat();
      if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp") || propertyTypeJava.equals("java.sql.Timestamp")) {
        // The text length chooses between the current and the older serialized formats. A length
        // that matches no branch keeps the formatter's default pattern, so parsing usually fails
        // and the text is kept as valueString.
        if (sString.length()==19) {
          formatter.applyPattern(TIMESTAMP_PATTERN_352);
        } else if(sString.length()==16) {
          // A 16-character timestamp is this format without seconds, for example "2002-05-01
          // 13:45".
          formatter.applyPattern("yyyy-MM-dd HH:mm");
        } else if (sString.length()==12) {
          formatter.applyPattern(TIMESTAMP_PATTERN_PRE352);
        }
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Date") || propertyTypeJava.equals("java.sql.Date") || propertyTypeJava.equals("java.util.Date")) {
        if (sString.length() == 10) {
          formatter.applyPattern(DATE_PATTERN_352);
        } else if (sString.length() == 8) {
          formatter.applyPattern(DATE_PATTERN_PRE352);
        } 
      }
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Time") || propertyTypeJava.equals("java.sql.Time")) {
        if (sString.length() == 8) {
            formatter.applyPattern(TIME_PATTERN_352);
        } else if (sString.length() == 4) {
            formatter.applyPattern(TIME_PATTERN_PRE352);
        }  
      }  
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Month")) {
        if (sString.length() == 2) {
          formatter.applyPattern(MONTH_PATTERN);
        }
      }  
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Day")) {
        if (sString.length() == 2) {
          formatter.applyPattern(DAY_PATTERN);
        }
      }  
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Year")) {
        if (sString.length() == 4) {
          formatter.applyPattern(YEAR_PATTERN);
        }
      }  
      else if (propertyTypeJava.equals("com.ibm.beanmr.pzn.Weekday")) {
        if (sString.length() == 1) {
          // A single digit is a Calendar weekday number. It is mapped to the locale's short name
          // so that it can be parsed with "EEE", the reverse of generateContentsToDOM. A non-digit
          // throws NumberFormatException, which is not caught here.
          String[] weekdayNamesArray = formatter.getDateFormatSymbols().getShortWeekdays();
          sString = weekdayNamesArray[Integer.parseInt(sString)];
          formatter.applyPattern("EEE");
        }  
      }  
      
      try {
        // Since this statement value is not linked to context data,
        // We convert the given date string to a Date value.
        // Note that this conversion is language and country specific.
        valueDate = formatter.parse(sString);
      } catch (ParseException e) {
        // Unparseable date text is not rejected; it is kept as a plain string, and valueDate is
        // cleared.
        valueDate = null;
        valueString = sString;
      }
    } else {
      valueString = sString;
    }
  }
}


/**
 * Returns true if the REC's property is properly set
 */
public boolean isBeanPropertyValid() {

  if (Logger.isTraceEnabled(Logger.ENTRY))
    Logger.traceEntry(this,"isBeanPropertyValid");

  // This is valid if it has both a beanName and a propertyName
  // Note: what about an ID? !!!

  boolean isValid = ((getBeanName() != null) && !"".equals(getBeanName())) &&
             ((getPropertyName() != null) && !"".equals(getPropertyName()));

  if (Logger.isTraceEnabled(Logger.EXIT)) {
    Logger.traceExit(this,"isBeanPropertyValid",new Boolean(isValid));
  }

  return isValid;
}

/**
 * Always returns true
 */
public boolean isCurrentInstance() {
  return true;
}


/**
 * Return whether this attribute contains a value; if not, it is invalid
 */
public boolean isValid() {

  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this, "isValid");
  }

  // Note: What if this represents an event context?

  boolean isValid = (((getBeanName() != null) && !"".equals(getBeanName())) &&
                 ((getPropertyName() != null) && !"".equals(getPropertyName())))
              || ((getValueString() != null) && !"".equals(getValueString()))
              || ("date".equals(getPropertyType()) && (getPropertyTypeJava() != null) && !"".equals(getPropertyTypeJava()));

  if (Logger.isTraceEnabled(Logger.EXIT)) {
    Logger.traceExit(this, "isValid", new Boolean(isValid));
  }

  return isValid;
}


/**
 * Resets this attribute to an empty fixed value dated now
 */
public void reset() {

  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this,"reset");
  }

  setBeanName("");
  setPropertyName("");
  // reset leaves fields as "" and not null, so the equals checks in initializeFromDOM and
  // generateContentsToDOM work on a reset instance.
  setPropertyType("fixed");
  setPropertyTypeJava("");
  setValueString("");
  setPznContextId("");
  setResourceCollection("");

  Calendar cal = Calendar.getInstance();
  Date d = cal.getTime();
  setValueDate(d);

  localizedBooleanString = false;

}



/**
 * set the value of this statement to the appropriate field,
 * based on the class returned by value.getClass()
 * this used mostly with public attributed of type java.lang.Object
 *
 * @param value java.lang.Object
 */
 public void setValue(Object value) {
   if (value instanceof java.util.Date) {
      setValueDate((java.util.Date)value);
      setLocalizedBooleanString(false);
   } else if (value instanceof java.lang.Boolean) {
      // A Boolean is stored as the literal "true" or "false", and the flag marks that string as a
      // boolean for later display.
      if (value.equals(Boolean.TRUE)) {
        setValueString("true");
      } else {
        setValueString("false");
      }
      setLocalizedBooleanString(true);
   } 
   else {
      // A null value throws NullPointerException here, because only the Date and Boolean branches
      // handle other types.
      setValueString(value.toString());
      setLocalizedBooleanString(false);
   }
 }


/**
 * Returns the bean name of this statement value.  This is a patron bean name,
 * such as "ActivityHistory" or "GlobalPatronProperties".
 */
public String getBeanName() {
  return beanName;
}


/**
 * Returns the currentInstance
 */
public String getCurrentInstance() {
  return "true";
}



/**
 * Returns whether the value string is a localized boolean
 */
public boolean getLocalizedBooleanString() {
  return localizedBooleanString;
}


public String getPropertyName() {
  return propertyName;
}


public String getPropertyType() {
  return propertyType;
}


public String getPropertyTypeJava() {
  return propertyTypeJava;
}


public String getPznContextId() {
  return pznContextId;
}


public String getResourceCollection() {
  return resourceCollection;
}

public java.util.Date getValueDate() {
  return valueDate;
}


public String getValueString() {
  return valueString;
}


/**
 * Set the bean name of this statement value.  This is a patron bean name,
 * such as "ActivityHistory" or "GlobalPatronProperties".
 */
public void setBeanName(String beanName) {
  this.beanName = beanName;
}


/**
 * Sets the currentInstance
 */
public void setCurrentInstance(boolean bCurrentInstance) {
  return;
}


/**
 * Sets whether the value string is a localized boolean
 */
public void setLocalizedBooleanString(boolean localizedBooleanString) {
  this.localizedBooleanString = localizedBooleanString;
}


public void setPropertyName(String newPropertyName) {
  propertyName = newPropertyName;
}


public void setPropertyType(String newPropertyType) {
  propertyType = newPropertyType;
}


public void setPropertyTypeJava(String newPropertyTypeJava) {
  propertyTypeJava = newPropertyTypeJava;
}


public void setPznContextId(String newpznContextId) {
  pznContextId = newpznContextId;
}


public void setResourceCollection(String newresourceCollection) {
  resourceCollection = newresourceCollection;
}


public void setValueDate(java.util.Date newValueDate) {
  valueDate = newValueDate;
}


public void setValueString(String newValueString) {
  valueString = newValueString;
}


}
