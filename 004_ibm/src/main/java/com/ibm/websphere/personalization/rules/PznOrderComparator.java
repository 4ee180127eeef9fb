/*
 * Orders objects by a list of no-argument getters, each ascending or descending, tried in the
 * order added until one of them tells the two objects apart.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.websphere.personalization.PersonalizationException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;

public class PznOrderComparator implements Comparator
{

	ArrayList sortConditions = new ArrayList();

	protected class SortCondition
	{

		protected String getter;
		protected String direction;

		SortCondition(String getter, String direction)
		{
			this.getter = getter;
			this.direction = direction;
		}

		/**
		 * Each getter is looked up by name on each object's own class, so the two objects may be
		 * of different types. Two nulls tie, and a null value sorts first in either direction,
		 * because those returns skip the negation below. Non-Comparable values are compared by
		 * their toString text.
		 */
		protected int compare(Object obj1, Object obj2) throws PersonalizationException
		{

			int same = 0;

			try
			{
				Class cls1 = obj1.getClass();
				Method meth1 = cls1.getMethod(getter, null);
				Object val1 = null;
				val1 = meth1.invoke(obj1, null);
				Class cls2 = obj2.getClass();
				Method meth2 = cls2.getMethod(getter, null);
				Object val2 = null;
				val2 = meth2.invoke(obj2, null);

				if (val1 == null && val2 == null)
				{
					return 0;
				}
				else if (val1 == null)
				{
					return -1;
				} else if (val2 == null) {
					return 1;
				}

				if (val1.equals(val2))
				{
					return same;
				}
				else if (val1 instanceof java.lang.Comparable)
				{
					same = ((java.lang.Comparable) val1).compareTo(val2);
				}
				else
				{
					same = val1.toString().compareTo(val2.toString());
				}
			}
			catch (Exception ex1)
			{
				String[] noData = {};
				throw new PersonalizationException("PznOrderComparator:compare() - Error  attempting to get values to compare: "+ex1.toString(), noData);
			}

			// Any direction other than descending, in any letter case, counts as ascending.
			if (direction.equalsIgnoreCase("descending"))
			{
				same = -same;
			}

			return same;

		}
	}

	public void addCondition(String getter, String direction)
	{

		sortConditions.add(new SortCondition(getter, direction));

	}

	/**
	 * Example: with conditions (getPrice, ascending) then (getName, descending), equal prices fall
	 * through to names; "a" against "b" gives a negative value, negated to positive, so "b" sorts
	 * first. A failing getter or comparison is swallowed and yields 0, so the pair counts as
	 * equal.
	 */
	public int compare(Object obj1, Object obj2)
	{

		int same = 0;

		try
		{

			for (int i = 0; (same == 0) && (i < sortConditions.size()); i++)
			{

				same = ((SortCondition) sortConditions.get(i)).compare(obj1, obj2);

			}
		}
		catch (PersonalizationException e1)
		{
		}

		return same;

	}

	public PznOrderComparator()
	{

		super();

	}

}
