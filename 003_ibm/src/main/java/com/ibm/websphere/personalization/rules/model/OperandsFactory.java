/*
 * Converts between a flat infix expression and a tree of AbstractOperands nodes; the flat form is
 * a Vector of operand objects alternating with operator name strings such as "multiply" or "add".
 * getOperandsFromExpression folds the vector in place, multiply/divide before add/subtract, by
 * repeatedly handing the leftmost matching operator to processSegment. processSegment pulls out
 * the run of operands joined by that operator and sorts them with isCurrent, and constructOperands
 * builds the node that replaces the run. getExpressionFromOperands goes the other way through
 * processOperands, which flattens the tree recursively.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.XMLConstants;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The <code>OperandsFactory</code> class converts operands into arithmetic
 * expressions and vice versa.
 */
public class OperandsFactory implements XMLConstants {

    private static final String copyright = "Licensed Materials - Property of IBM\n\n" + //$NON-NLS-1$
            "5724-B88\n\n" + //$NON-NLS-1$
            "\u00A9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$
    
    protected boolean currentInstance = false;

    public AbstractOperands getOperandsFromExpression(Vector expression) throws PersonalizationException{
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this,"getOperandsFromExpression",expression);         
        }
        
        // Operators grouped by precedence, highest first.
        String[][] pairs = {{"multiply","divide"}, //$NON-NLS-1$ //$NON-NLS-2$
                            {"add","subtract"}}; //$NON-NLS-1$ //$NON-NLS-2$
        
        // Each pass folds every operator of one group before the next group is touched. Because
        // processSegment always starts at the leftmost match, operators of equal precedence fold
        // left to right.
        for (int i = 0; i < pairs.length; i++){
            int operatorIndex = getFirstIndex(expression, pairs[i]);
            while (operatorIndex != -1){
                processSegment(expression, operatorIndex);              
                operatorIndex = getFirstIndex(expression, pairs[i]);
            }
        }
        
        // A well-formed expression ends as a single node. Leftover operators, an empty vector or a
        // lone element that is not an AbstractOperands all reach the error branch.
        if (expression.size() == 1 && expression.firstElement() instanceof AbstractOperands) {
            AbstractOperands operands = (AbstractOperands) expression.firstElement();
            if (Logger.isTraceEnabled(Logger.EXIT)){
                Logger.traceExit(this,"getOperandsFromExpression",operands);            
            }    
            if (Logger.isTraceEnabled(Logger.EXIT)){
                Logger.traceExit(this,"getOperandsFromExpression",operands);            
            }  
            return operands;
        } else {            
            // The error carries only the message key ERR_RULE_ARITHMETIC, with no inserts.
            PersonalizationException pe = new PersonalizationException (0, "ERR_RULE_ARITHMETIC", new String[0]); //$NON-NLS-1$
            throw (pe);    
        }
    }
    
    /**
     * Collapses the run of operands joined by the operator at operatorIndex
     * (starting with the operand at operatorIndex-1) into a single operands
     * object. Current operands (see isCurrent) and the others are collected
     * separately and passed to constructOperands; the result replaces the run
     * at position operatorIndex-1.
     * 
     * @param expression Vector containing the expression.
     * @param operatorIndex The index of the first operator of this section.
     */
    private void processSegment(Vector expression, int operatorIndex){
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this,"processSegment");            
        }    
        
        // The iterator starts at the operand just left of the operator. An operator at position 0
        // makes this call throw IndexOutOfBoundsException, and a trailing operator makes a later
        // next() throw NoSuchElementException.
        ListIterator iterator = expression.listIterator(operatorIndex - 1);
        Vector currentOperands = new Vector();
        Vector nonCurrentOperands = new Vector();
        Object operator;
        // Records whether the run opened with a current operand, which decides the order of the
        // two groups in constructOperands.
        boolean currentFirst = false;
        String currentOperator = (String) expression.get(operatorIndex);
        
        // Each operand and operator that is consumed is removed, so the vector shrinks as the run
        // is absorbed.
        Object currentOperand = iterator.next(); iterator.remove();
        if (isCurrent(currentOperand)){
            currentFirst = true;
            currentOperands.add(currentOperand);
        } else {
            nonCurrentOperands.add(currentOperand);
        }
        
        while (iterator.hasNext()){
            operator = iterator.next();
            // Only the identical operator continues the run. In [a, multiply, b, divide, c] the
            // run stops at divide, which the next call from getOperandsFromExpression handles.
            if (!operator.equals(currentOperator)){
                break;
            }
            // Subtract and divide are not associative, so a run that already mixes both kinds
            // ends here and the rest is folded onto its result.
            if ((currentOperator.equals("subtract") || currentOperator.equals("divide")) //$NON-NLS-1$ //$NON-NLS-2$
                    && !currentOperands.isEmpty() && !nonCurrentOperands.isEmpty()){
                // Example: a - x - b - y, with a and b current and x and y not, would otherwise be
                // grouped as (a - b) - (x - y). Stopping here builds a - x first, and later calls
                // fold the remaining terms onto that node.
                break;
            }
            // The operator is removed only after the checks pass, so an operator that ends the run
            // stays in the vector to the right of the new node.
            iterator.remove();
            currentOperand = iterator.next();
            if (isCurrent(currentOperand)){
                currentOperands.add(currentOperand);
            } else {
                nonCurrentOperands.add(currentOperand);
            }            
            iterator.remove();
        }
        
        // The run is replaced by one node at its old start position, so the rest of the expression
        // keeps its order for the next getFirstIndex lookup.
        expression.add(operatorIndex-1,constructOperands(currentOperator, currentOperands, nonCurrentOperands, currentFirst));
        
        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this,"processSegment");            
        }  
    }
    
    private int getFirstIndex(Vector expression, String[] operands){
        // Returns the smallest index of any operator name in the group, or -1 when none occurs.
        // For example, [a, divide, b, multiply, c] with {multiply, divide} gives 1.
        int firstIndex=-1;
        for (int i = 0; i < operands.length; i++) {
            if (expression.contains(operands[i])) {
                if (firstIndex == -1 || expression.indexOf(operands[i]) < firstIndex) {
                    firstIndex = expression.indexOf(operands[i]);
                }
            }        
        }
        return firstIndex;
    }
    
    private AbstractOperands constructOperands(String arithmetic, Vector currentOperands, Vector nonCurrentOperands, boolean currentFirst){
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this,"constructOperands");            
        }   
        AbstractOperands newOperands = null;
        
        // processSegment always puts its first operand into one of the two lists, so one of these
        // three branches runs and newOperands is set before setArithmetic below. With only
        // non-current operands, they all go under one ActionOperands node.
        if (currentOperands.isEmpty() && !nonCurrentOperands.isEmpty()){
            newOperands = new ActionOperands();
            newOperands.setOperands(nonCurrentOperands);
        } else if (!currentOperands.isEmpty() && nonCurrentOperands.isEmpty()){
            newOperands = new Operands();
            newOperands.setArithmetic(arithmetic);
            newOperands.setOperands(currentOperands);           
        } else if (!currentOperands.isEmpty() && !nonCurrentOperands.isEmpty()){
            // Mixed run: an ActionOperands with exactly two children, one holding the non-current
            // operands and one holding the current ones. The two are ordered by currentFirst, so
            // the group that opened the run comes first.
            newOperands = new ActionOperands();
            Vector ops = new Vector(2);
            newOperands.setOperands(ops);
            
            RuleArtifact actionOperands;
            // A single non-current operand is used directly rather than wrapped.
            if (nonCurrentOperands.size()>1){
                actionOperands = new ActionOperands();
                ((ActionOperands)actionOperands).setArithmetic(arithmetic);
                ((ActionOperands)actionOperands).setOperands(nonCurrentOperands);
            } else {
                Object firstElement = nonCurrentOperands.firstElement();
                actionOperands = (RuleArtifact) firstElement;
            }
            
            Operands operands = new Operands();
            if (currentOperands.size()>1){
                operands.setArithmetic(arithmetic);
                operands.setOperands(currentOperands);
            } else if (currentOperands.size() == 1){
                Object firstElement = currentOperands.firstElement();
                // A single current Operands is reused as it is; any other single current operand
                // is wrapped in an Operands with arithmetic "none".
                if (firstElement instanceof Operands){
                    operands = (Operands) firstElement;
                } else {
                    operands.setArithmetic("none"); //$NON-NLS-1$
                    operands.setOperands(currentOperands);
                }
            }
            
            if (currentFirst){
                ops.add(operands);
                ops.add(actionOperands);
            } else {
                ops.add(actionOperands);
                ops.add(operands);
            }
        }
        
        // The outer node always receives the run's operator, which in the mixed case joins the two
        // groups.
        newOperands.setArithmetic(arithmetic);
        
        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this,"constructOperands",newOperands);            
        }  
        return newOperands;

    }
    

    
    public Vector getExpressionFromOperands(AbstractOperands operands){       
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this,"getExpressionFromOperands",operands);            
        } 
               
        // Example: Operands(add, [Operands(multiply, [a, b]), c]) flattens to [a, multiply, b,
        // add, c].
        Vector expression = processOperands(operands.getOperands(),operands.getArithmetic());
        
        if (Logger.isTraceEnabled(Logger.L3)) {
        	for (Iterator it = expression.iterator(); it.hasNext();) {
            	Logger.trace(Logger.L3, this, "getExpressionFromOperands", "Expression " + it.next()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        
        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this,"getExpressionFromOperands",expression);            
        } 
        
        return expression; 
    }
    
    private Vector processOperands(Vector operands, String arithmetic){
        if (Logger.isTraceEnabled(Logger.ENTRY)){
            Logger.traceEntry(this,"processOperands",operands);            
        } 
                
        // An empty list yields an empty vector and returns before the exit trace is written.
        if (operands.isEmpty()){
            return new Vector();
        }
        
        Vector expression = new Vector();

        for (Iterator it = operands.iterator(); it.hasNext(); ) {
            Object currentOperand = it.next();
            // Nested nodes are inlined with no grouping marker, each placing its own arithmetic
            // between its own children.
            if (currentOperand instanceof AbstractOperands){
                expression.addAll(processOperands(((AbstractOperands)currentOperand).getOperands(),((AbstractOperands)currentOperand).getArithmetic()));
            } else {
                expression.add(currentOperand);
            }            
            // The operator goes only between operands, so n operands at this level produce n-1
            // operator entries.
            if (it.hasNext()){
                expression.add(arithmetic);
            }
        }
        
        if (Logger.isTraceEnabled(Logger.EXIT)){
            Logger.traceExit(this,"processOperands",expression);            
        }     
        return expression;
    }
    
    /**
     * Determines if the operand is part of the current object or if it belongs
     * in the new operands object.
     * @param obj the object to check
     * @return true if obj is a StatementValue, Operand or Operands.
     */
    private boolean isCurrent (Object obj){
        boolean current = false;
        if (obj instanceof StatementValue || obj instanceof Operand || obj instanceof Operands){
            current = true;
        }
        return current;
    }
    
}
