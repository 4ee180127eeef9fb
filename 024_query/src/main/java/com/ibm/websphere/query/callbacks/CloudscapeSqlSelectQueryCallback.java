/*
 * Renders arithmetic conditions for Cloudscape-flavoured SQL; the name and type mappings passed to
 * its constructors, and every other builder, come from SqlSelectQueryCallback. Each operand
 * renders itself through this same callback, so nested attributes, functions, values and
 * conditions all come back through these overrides and pick up any dialect changes made here.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.Value;

import java.util.Hashtable;
import java.util.Map;

/*******************************************************************************
 * Responds to call back, providing the specific Cloudscape SQL implementation 
 * 
 * @see com.ibm.websphere.query.base.ISelectQueryCallback
 ******************************************************************************/ 
public class CloudscapeSqlSelectQueryCallback
  extends SqlSelectQueryCallback
{
    public static final String SQL_QUERY_LIMITHEAD = "BULKFETCH= ";


    public CloudscapeSqlSelectQueryCallback()
    {
    }


    /*******************************************************************************
     * Constructor for specific table name mapping
     ******************************************************************************/    
    public CloudscapeSqlSelectQueryCallback(Hashtable newNameMapping)
    {
      // The Hashtable mapping goes to the superclass unchanged; this class keeps no instance
      // fields of its own.
      super(newNameMapping);
    }


    public CloudscapeSqlSelectQueryCallback(Map newNameMapping, Map newTypeMapping)
    {
        super(newNameMapping, newTypeMapping);
    }
    
    
    /*******************************************************************************
     * Joins the operands with the arithmetic operation, bracketing nested conditions.
     ******************************************************************************/ 
    public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) 
        throws QueryException
    {
       // The result starts and, after the loop, ends with a space, so it can be spliced between
       // other tokens without running into them; an empty operand array yields just two spaces.
       String s = " ";

       String arithmeticOperation =  arithmeticCondition.getArithmeticOperation();
       ILeftOperand[] arithmeticOperands = arithmeticCondition.getArithmeticConditionElements();

       for(int i = 0; i < arithmeticOperands.length; i++)
       {
           // The operation goes before every operand except the first, so operands a, b, c with
           // "+" give " a + b + c ", each letter standing for that operand's built text.
           if(i > 0)
           {
       	       s = s + " " + arithmeticOperation + " "; 
           }

           if(arithmeticOperands[i] instanceof Attribute)
           {
    	       s = s + ((Attribute)arithmeticOperands[i]).buildString(this);
           }
           else if (arithmeticOperands[i] instanceof Function)
           {
    	       s = s + ((Function)arithmeticOperands[i]).buildString(this);
           }
           else if (arithmeticOperands[i] instanceof Value)
           {
    	       s = s + ((Value)arithmeticOperands[i]).buildString(this);
           }
           else if(arithmeticOperands[i] instanceof ArithmeticCondition)
           {
               // Nested conditions are bracketed so their grouping survives, giving a * (b + c)
               // rather than a * b + c.
               s = s + "(" +  ((ArithmeticCondition)arithmeticOperands[i]).buildString(this) + ")";
           }
       }
       s = s + " ";

       return s;
   }
}
