package com.ibm.commerce.search.base;

import java.util.Enumeration;
import java.util.Vector;

/************************************************************************
 * <code>Predicate</code> is a condition of a search query: a list of
 * operands (<code>Attribute</code>s and nested <code>Predicate</code>s)
 * joined by one connective (<code>Operator.and</code>, the default, or
 * <code>Operator.or</code>), optionally negated.
 * <p>
 * Disabled operands (attributes without a value) take no part in the
 * condition; a predicate whose operands are all disabled is disabled.
 */
public class Predicate
{
        private Vector operands = new Vector();
        private Operator operator = Operator.and;
        private boolean notQualifier = false;

        /**
         * Construct an empty <code>Predicate</code>.
         */
        public Predicate()
        {
        }

        /**
         * Add an operand: an <code>Attribute</code> or a <code>Predicate</code>.
         * @param operand the operand.
         */
        public void addOperand(Object operand)
        {
                operands.addElement(operand);
        }

        /**
         * Return the operands.
         * @return Vector the operands, in the order they were added.
         */
        public Vector getOperands()
        {
                return operands;
        }

        /**
         * Return the operand at an index.
         * @param index the index.
         * @return Object the operand.
         */
        public Object elementAt(int index)
        {
                return operands.elementAt(index);
        }

        /**
         * Return the number of operands.
         * @return int the number of operands.
         */
        public int size()
        {
                return operands.size();
        }

        /**
         * Set the connective of the operands.
         * @param op <code>Operator.and</code> or <code>Operator.or</code>.
         */
        public void setOperator(Operator op)
        {
                operator = op;
        }

        /**
         * Set whether the predicate is negated.
         * @param isNot true to negate the predicate.
         */
        public void setNotQualifier(boolean isNot)
        {
                notQualifier = isNot;
        }

        /**
         * Test if this predicate is disabled, that is if none of its operands
         * is enabled.
         * @return boolean true if disabled.
         */
        public boolean isDisabled()
        {
                for (int i = 0; i < operands.size(); i++)
                {
                        if (!isDisabled(operands.elementAt(i)))
                                return false;
                }
                return true;
        }

        /**
         * Test if the predicate holds only where each enabled operand holds:
         * it is not negated, and joins its operands with AND or has one only.
         * @return boolean true if each enabled operand must hold.
         */
        boolean isConjunction()
        {
                int enabled = 0;
                for (int i = 0; i < operands.size(); i++)
                {
                        if (!isDisabled(operands.elementAt(i)))
                                enabled++;
                }
                return !notQualifier && (operator == Operator.and || enabled < 2);
        }

        private static boolean isDisabled(Object operand)
        {
                if (operand instanceof Attribute)
                        return ((Attribute)operand).isDisabled();
                if (operand instanceof Predicate)
                        return ((Predicate)operand).isDisabled();
                return operand == null;
        }

        /**
         * Return the tables the enabled operands read.
         * @return Enumeration of <code>TableInfo</code>, or null if there is none.
         */
        public Enumeration getTableInfos()
        {
                Vector tables = new Vector();

                for (int i = 0; i < operands.size(); i++)
                {
                        Object operand = operands.elementAt(i);
                        if (isDisabled(operand))
                                continue;

                        Enumeration tiEnum = null;
                        if (operand instanceof Attribute)
                                tiEnum = ((Attribute)operand).getTableInfos();
                        else if (operand instanceof Predicate)
                                tiEnum = ((Predicate)operand).getTableInfos();

                        while (tiEnum != null && tiEnum.hasMoreElements())
                        {
                                Object ti = tiEnum.nextElement();
                                if (!tables.contains(ti))
                                        tables.addElement(ti);
                        }
                }
                if (tables.size() == 0)
                        return null;

                return tables.elements();
        }

        /**
         * Returns the condition as SQL: the enabled operands joined by the
         * connective, in parentheses, preceded by NOT if negated; an empty
         * string if the predicate is disabled.
         * @return the condition.
         */
        public String toString()
        {
                StringBuffer buffer = new StringBuffer();

                for (int i = 0; i < operands.size(); i++)
                {
                        Object operand = operands.elementAt(i);
                        if (isDisabled(operand))
                                continue;

                        if (buffer.length() > 0)
                                buffer.append(operator.toString());
                        buffer.append(operand.toString());
                }
                if (buffer.length() == 0)
                        return "";

                buffer.insert(0, notQualifier ? "NOT (" : "(").append(")");
                return buffer.toString();
        }
}
