package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides a queue that may be enqueued using one enqueue() method.
 * Multiple access points are allowed to obtain objects from the queue in a
 * first-in, first-out manner.   Users are given a key with which to access the
 * objects in the queue.  This object's enqueue() and dequeue() methods are
 * synchronized.   They guarantee that only one method will be called at any
 * given time, regardless of the calling thread.<p>
 *
 * This class is of a limited implementation.   It is not meant to replace the
 * Vector class entirely but only to provide the limited operations needed to
 * support the above-mentioned operations.
 */
public class MultiAccessQueue {
	//--------------------------------------------------------------------------
	// Class constants
	//--------------------------------------------------------------------------
	/** The default initial size of the list */
	private static final int DEF_SIZE = 256;
	
	/** The default increment for growing instances of this list */
	private static final int DEF_INCREMENT = 256;
	
	/** The default maximum number of iterators expected */
	private static final int DEF_KEYS = 10;
	
	
	//--------------------------------------------------------------------------
	// Class variables
	//--------------------------------------------------------------------------
	/** List that will contain queue contents */
	private Vector list = null;
	
	/** List of iterators and their current location in the list */
	private int[] iterators;
	
	/** The number of accessors currently working with the queue */
	private int accessorCount;
	
	/** The highest key handed out so far */
	private int maxKey;
	
	//--------------------------------------------------------------------------
	// Names used for tracing
	//--------------------------------------------------------------------------
	private static transient String CLASSNAME = null;
	private static final String METHOD_CTOR="MultiAccessQueue";
	private static final String METHOD_ADD="addAccessor";
	private static final String METHOD_REMOVE="removeAccessor";
	private static final String METHOD_ENQUEUE="enqueue";
	private static final String METHOD_DEQUEUE="dequeue";
	private static final String METHOD_SIZE="size";
	
	private static final String WARN_LEVEL_REACHED = 
			"The log event queue is {0}% full.  Reconfiguration may be "
			+ "necessary.";

	private static final String EXCEPT_MAX_EXCEEDED = 
			"The maximum log event queue size, {0}, has been exceeded.  "
			+	"The queue request will be ignored.";

	private static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";
	
	
	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------
	/**
	 * Creates a queue with the default initial capacity.
	 */
	public MultiAccessQueue() {	
		this(DEF_SIZE);
	}
	
	/**
	 * Creates a queue with the given initial capacity.
	 * @throws  IllegalArgumentException    If the initial size is negative
	 */
	public MultiAccessQueue(int maxSize) {
		// Get the name of the class - debug purposes
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR,
				new Integer(maxSize).toString());
		}
		
		this.list = new Vector(maxSize, DEF_INCREMENT);
		this.iterators = new int[DEF_KEYS];
		this.accessorCount=0;
		this.maxKey=-1;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	//--------------------------------------------------------------------------
	// Instance methods
	//--------------------------------------------------------------------------
	/**
	 * Registers a new accessor with the queue's 'iterator list', reusing a
	 * freed key when one is available.
	 *
	 * @return  Integer access key to be used to call the dequeue() method 
	 */
	public synchronized int addAccessor() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ADD);
		}
	
		int newKey = -1;		
		
		// Create a new iterator to be used to access the queue
		if (accessorCount <= maxKey) {
			// We're going to have to scan for a free location
			for (int i=0; i <= maxKey && newKey == -1; i++) {
				if (iterators[i] == -1) {
					newKey=i;
				}
			}

			// The reused iterator starts at the head of the list as well
			for (int i=0; i < list.size(); i++) {
				((ListElement) list.elementAt(i)).count++;
			}
		} else {
			// ... copy the old array over to the new one
			if (accessorCount==iterators.length && accessorCount > 0) {
				int newIterators[] = iterators;
			
				iterators = new int[newIterators.length*2];
				
				for (int i=0; i< newIterators.length; i++) {
					iterators[i]=newIterators[i];
				}
			}
			
			// The new iterator starts at the head of the list, so every
			// queued element gains one more outstanding reader.
			if (!list.isEmpty()) {
				Enumeration elements = list.elements();
				while (elements.hasMoreElements()) {
					ListElement listElement = (ListElement) 
						elements.nextElement();
				
					listElement.count++;
				}
			}		
	
			newKey = ++maxKey;
		}

		accessorCount++;

		iterators[newKey] = 0;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ADD, 
				new Integer(newKey).toString());
		}

		return newKey;
	}

	/**
	 * Removes the given iterator from the queue's 'iterator list'.
	 *
	 * @param   accessKey   Integer access key to be used to call the dequeue() 
	 *  method    
	 */
	public synchronized void removeAccessor(int accessKey) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_REMOVE,
				new Integer(accessKey).toString());
		}

		// Indicate the key is available
		int position = iterators[accessKey];
		iterators[accessKey] = -1;			
		accessorCount--;

		if (!list.isEmpty()) {
			// ... the list has entries.

			// So, walk the list...looking for items with a count of 1
			int removalCount=0;
			while (list.size() > position && 
			       ((ListElement)list.elementAt(position)).count == 1) {
				// Remove it
				list.removeElementAt(position);
				
				// Track the number removed
				removalCount++;
			}

			// Walk the rest of the list, decrementing the count
			for (int i=position; i < list.size(); i++) {
				ListElement listElement = (ListElement) list.elementAt(i);
				listElement.count--;
			}

			// Walk the iterator list, shifting iterators pointing at or past
			// the removal count.
			// Prevents an 'index out of bounds' accessing the queue

			for (int i=0; i<=maxKey; i++) {
				if (iterators[i]>=removalCount) {
					iterators[i] -= removalCount;
				}
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_REMOVE);
		}
	}


	/**
	 * Enqueues the given object.
	 * @param   object  The object to be enqueued
	 */
	public synchronized void enqueue(Object object) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_ENQUEUE, object.toString());
		}

		// Get the maximum allowed queue size
		int maxSize = LogSettings.getInstance().getBufferSize();

		// Is it unlimited?
		if (maxSize != 0) {
			// ... no, so  is it maxed out?
			if (list.size() == maxSize) {
				// ... yes, so this request will be ignored
				throw new 
					RuntimeException(MessageFormat.format(EXCEPT_MAX_EXCEEDED,
							new String[] { new Integer(maxSize).toString() }));
			}
		}

		// ... is anyone interested in this?
		if (accessorCount >0) {
			// ... yes, so enqueue to entry and have the listeners consume it
			ListElement listElement = new ListElement();
			listElement.item = object;
			listElement.count = accessorCount;
			list.addElement(listElement);

			// Notify the listeners waiting
			notifyAll();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_ENQUEUE);
		}
	}

	/**
	 * Dequeues the next object for the given iterator index (or key) in 
	 * the list.  If no object is available, one will be waited for.
	 * @param   key The key for the iterator
	 * @return  The object at that iterator's current position in the list
	 */
	public synchronized Object dequeue(int key) throws InterruptedException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_DEQUEUE,
				new Integer(key).toString());
		}

		// If your current position in the list is at the end, then you're
		// going to have to wait until another element is enqueued.
		while (iterators[key] == list.size()) {
			wait();
		}

		// Get the element you want to send over..
		ListElement listElement = 
			(ListElement)list.elementAt(iterators[key]);

		// Decrement the count
		listElement.count--;

		// Check for 0
		if (listElement.count == 0) {
			// Remove the element from the list
			list.removeElementAt(iterators[key]);

			// Now, adjust all of the iterators pointing to items after this
			// old item.
			for (int i=0; i < iterators.length;i++) {
				if (iterators[i] > iterators[key]) {
					iterators[i]--;
				}
			}
		} else {
			// Just iterate to the next item.
			iterators[key]++;
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_DEQUEUE, 
				listElement.item.toString());
		}
		return listElement.item;
	}


	/**
	 * Returns the current size of the queue.
	 * @return  The current size of the queue
	 */
	public synchronized int size() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SIZE);
		}	
		
		// Get the size
		int size = list.size();
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SIZE, new Integer(size));
		}	
		
		return size;
	}
	
//-------------------------------------------------------------------------------
// Internally required classes
//-------------------------------------------------------------------------------
	/**
	 * Class wrapping the objects in the queue, contains specific details about
	 * the object needed by the queue.
	 */
	private class ListElement {
		/** Contains the object being enqueued */
		Object item;

		/** The number of accessors that have yet to dequeue this item */
		int count;
	}
}
