/*
 * Keeps an ordered list of resources together with a set of their ids, so each id appears at most
 * once while the list keeps insertion or explicit-index order. Every add checks the id set first
 * and every remove updates both collections, which keeps the two in step. values() returns the
 * live list, so changes made through it bypass the id set.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class RuleResultSet  {

	private ArrayList values;
	/**
	 * Ids of the resources in values, used to detect duplicates and for containment checks. Its
	 * iteration order, as seen through keySet, is unrelated to the order of values.
	 */
	private HashSet keys;

	public RuleResultSet() {
		values = new ArrayList();
		keys = new HashSet();
	}

	public void clear() {
		keys.clear();  
		values.clear();      
	}

	/**
	 * does a result with this key exist in results?
	 * 
	 * @param key key to check for
	 * @return true if key exists, false otherwise
	 */
	public boolean containsKey(Object key) {
		return keys.contains(key);
	}
           
	/**
	 * is results empty?
	 * 
	 * @return true if no values, false otherwise
	 */
	public boolean isEmpty() {
		return values.isEmpty();
	}

	/**
	 * get all of the keys used
	 * 
	 * @return all of the keys used
	 */
	public Object[] keySet() {
		return keys.toArray();         
	}

	/**
	 * get size of values
	 * 
	 * @return size of values
	 */
	public int size() {
		return values.size();
	} 

	/**
	 * get all values
	 * 
	 * @return all values
	 */
	public ArrayList values() {
		return values;
	}

	/**
	 * Increase the capacity of the values list to ensure that it can hold
	 * at least minCapacity elements.
	 * 
	 * @param minCapacity Minimum capacity
	 */
	public void ensureCapacity(int minCapacity) {
		values.ensureCapacity(minCapacity);       
	}

	public boolean add(Resource resource) {
        return add(resource.getId(), resource);
    }
	
	/**
	 * A duplicate id leaves both collections unchanged and returns false, so the first resource
	 * added with a given id is the one kept.
	 */
	private boolean add(String key, Object val) {
		boolean added = keys.add(key);
		if (added) {
			values.add(val);  // the insertion order of the values may be different than the keys
		}
		return added;
	}

	/**
	 * Returns true if at least one element was added. Every element must be a Resource, or the
	 * cast fails.
	 */
	public boolean addAll(Collection resultSet) {
		boolean addedAll = false;
		for (Iterator j = resultSet.iterator(); j.hasNext();) {
			Object val = j.next();
			addedAll |= add((Resource)val);
		}
		return addedAll;
	}
    
    public boolean contains(Resource resource) {
        return keys.contains(resource.getId());      
    }
	
	public boolean containsAll(Collection resultSet) {
		// An empty collection gives true.
		boolean containsAll = true;
		for (Iterator j = resultSet.iterator(); j.hasNext();) {
			Object val = j.next();
			containsAll &= contains((Resource) val);
		}
		return containsAll;
	}	
	
	public boolean remove(Resource resource) {
		// Ids are unique, so the first value with a matching id is the only one, and the scan
		// stops there.
		boolean removed = keys.remove(resource.getId());
		if (removed) {
		  // the insertion order of the values may be different than the keys, so loop through
		  // and delete one by one
		  for (int i = 0; i < values.size(); i++) {
		    if (resource.getId().equals(((Resource) values.get(i)).getId())) {
		      values.remove(i);
		      return removed;
		    }
		  }
		}
		return removed;
	} 
	
	/**
	 * remove every resource of c from keys and values
	 */
	public boolean removeAll(Collection c) {
		boolean changed = false;
		for (Iterator j = c.iterator(); j.hasNext();) {
			Resource val = (Resource)j.next();
			changed |= remove(val);
		}
		return changed;
	}

	public Object[] toArray() {
		return values.toArray();
	}
	
	public Object[] toArray(Object[] a) {
		return values.toArray(a);
	}

	public boolean add(int index, Resource resource) {
		boolean added = keys.add(resource.getId());
		if (added) {
			values.add(index, resource);
		}
		return added;		
	}
    
	/**
	 * Added elements of c are inserted in order starting at index, and elements whose id is
	 * already present are skipped.
	 */
	public boolean addAll(int index, Collection c) {
		boolean addedAll = false;
		int i = 0;
		for (Iterator j = c.iterator(); j.hasNext();) {
			Object val = j.next();
			if (add(index + i, (Resource) val)) {
				addedAll = true;
				i++;
			}
		}
		return addedAll; 
	}
   
    public Resource get(int index) {
        return (Resource) values.get(index);
    }
    
	/**
	 * get resource by id
	 * 
	 * @param key resource id to lookup
	 * @return resource
	 */
	public Resource get(String key) {
      // Linear scan by id that returns the first match, or null when no resource has that id.
      Resource res = null;
      // TODO- change this to some form of a binary search
      for (int i = 0; i < values.size(); i++) {
      	if (((Resource) values.get(i)).getId().equals(key)) {
          res = (Resource) values.get(i);
          break;
      	}
      }
      return res; 
    }
	
	public int indexOf(Resource o) {     
    // TODO- change this to some form of a binary search
		return values.indexOf(o);
	}  
	
	/**
	 * Removing by resource also clears the id from keys. An index out of range throws from the
	 * list get.
	 */
	public Resource remove(int index) {      
		// the insertion order of the values may be different than the keys
		Resource val = (Resource) values.get(index);
		remove(val); // remove from the hashset keys too
		return val;
	}
	
	public void trimToSize() {
	   values.trimToSize();       
	}
	
	/**
	 * compares the list of values with the passed in object
	 * 
	 * @param obj instance to compare with
	 * @return true if the list of values equals obj
	 */
	public boolean equals(Object obj) {
		// Another result set is compared by its list; otherwise delegates to the list, so this set
		// is equal to any List that holds the same resources in the same order.
		if (obj instanceof RuleResultSet) {
			return values.equals(((RuleResultSet) obj).values);
		}
		return values.equals(obj);
	}
    
	/**
	 * hash code computed from the list of values
	 * 
	 * @return hash code for the values
	 */
    public int hashCode() {
        return values.hashCode();
    }
    
    public void limit(int limit) {
      // A limit of zero or less leaves the set unchanged. Otherwise removal runs from the end so
      // that earlier indexes stay valid: with five values and limit 3, indexes 4 and then 3 are
      // removed, leaving the first three.
      if (limit <= 0) {
        return; // no limit
      } else if (values.size() > limit) {
        for (int i = values.size() - 1; i >= limit; i--) {
        	remove((Resource) values.get(i));
        }
      }
    }
}
