package com.ibm.commerce.ras;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is a singleton cache for thread contexts.  Each thread context is
 * associated to the <code>Thread</code> object which created it.  That is,
 * each thread contexts uses the hashcode of the <code>Thread</code> object as
 * its index key in the cache.
 *
 * @see         com.ibm.commerce.ras.DDThreadContext
 */
public class DDThreadContextManager
{
   private static final String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";

    private static Hashtable threadContexts = new Hashtable();

    private static long count = 0;

    private static Vector threadContextPool = new Vector();

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                       Trace constants                            //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////
    static private final String _STR_ClassName					= "DDThreadContextManager";
    static private final String _STR_DestoryThreadContext       = "destroyThreadContext";
    static private final String _STR_CreateThreadContext		= "createThreadContext";
    //////////////////////////////////////////////////////////////////////

    /**
     * Create a new thread context for the specified thread.  If the thread
     * already has a thread context associated to it then the old context is
     * replaced with the created context.
     */
    public static DDThreadContext createThreadContext(Thread thread)
    {
        DDThreadContext context   = null;

        synchronized(threadContextPool)
        {
            if(threadContextPool.size() == 0)
            {
                context   = new DDThreadContext();

            }
            else
            {
                context         = (DDThreadContext)threadContextPool.remove(0);

                context.reset();
            }
            context.setThread(thread);
            context.setThreadId(new Integer(thread.hashCode()));
            context.setTraceId(getIdentifier());
            context.setThreadState("init");
            threadContexts.put(context.getThreadId(), context);

        }

        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_SERVER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SERVER, _STR_ClassName,
                _STR_CreateThreadContext, "tctxt=" + context + " pool size = " + threadContextPool.size());
        }
        return context;
    }

    /**
     * Create a new thread context for the current thread.  If the thread
     * already has a thread context associated to it then the old context is
     * replaced with the created context.
     */
    public static DDThreadContext createThreadContext()
    {
        return createThreadContext(Thread.currentThread());
    }

    public static DDThreadContext createDummyThreadContext(Thread thread, String ssnid)
    {
        DDThreadContext context   = null;

        synchronized(threadContextPool)
        {
        	if(threadContextPool.size() == 0)
        	{
        		context   = new DDThreadContext();

        	}
        	else
        	{
        		context         = (DDThreadContext)threadContextPool.remove(0);

        		context.reset();
        	}
            context.setThread(thread);
            context.setUniqueSessionId(ssnid);
            context.setThreadId(new Integer(thread.hashCode()));
            context.setTraceId(getIdentifier());
            context.setThreadState("init");
            threadContexts.put(context.getThreadId(), context);
        }

        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_SERVER))
        {
        	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SERVER, _STR_ClassName,
            		_STR_CreateThreadContext, "tctxt=" + context + " pool size = " + threadContextPool.size());
        }
        return context;
    }

    /**
     * Create a new thread context for the specified thread.  If the thread
     * already has a thread context associated to it then the old context is
     * replaced with the created context.
     */
    public static DDThreadContext createThreadContext(Thread thread, String ssnid)
    {
        DDThreadContext context   = null;

        synchronized(threadContextPool)
        {
			if(threadContextPool.size() == 0)
			{
				context   = new DDThreadContext();

			}
			else
			{
				context         = (DDThreadContext)threadContextPool.remove(0);

				context.reset();
			}
            context.setThread(thread);
            context.setUniqueSessionId(ssnid);
            context.setThreadId(new Integer(thread.hashCode()));
            context.setTraceId(getIdentifier());
            context.setThreadState("init");
            threadContexts.put(context.getThreadId(), context);

        }

        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_SERVER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_SERVER, _STR_ClassName,
				_STR_CreateThreadContext, "tctxt=" + context + " pool size = " + threadContextPool.size());
        }
        return context;
    }

    /**
    * Create a new thread context for the current thread.  If the thread
    * already has a thread context associated to it then the old context is
    * replaced with the created context.
    */
	public static DDThreadContext createThreadContext(String ssnid)
	{
		return createThreadContext(Thread.currentThread(), ssnid);
	}

    /**
     * Returns the thread context to the pool and removes it from the cache.
     * @param  tctxt     the thread context to be destroyed
     */
	public static void destroy(DDThreadContext tctxt) 
	{
		if(tctxt != null)
		{
			synchronized(threadContextPool)
			{
				threadContextPool.addElement(tctxt);  // push to pool
				if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_SERVER))
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_SERVER, _STR_ClassName,
						_STR_DestoryThreadContext, "pool size = " + threadContextPool.size());
				}

				if (threadContexts.get(tctxt.getThreadId()) == tctxt)
					threadContexts.remove(tctxt.getThreadId());
			}
		}
	}

    public synchronized static Long getIdentifier()
    {
        return new Long(count++);
    }
    
    /**
    * Returns the <code>DDThreadContext</code> associated with the current
    * <code>Thread</code> object or <b>null</b> if there is not an associated
    * thread context.
    */
	public static DDThreadContext getThreadContext()
	{
		return getThreadContext(Thread.currentThread());
	}
	
	/**
	 * Returns the <code>DDThreadContext</code> associated with the provided
	 * <code>Thread</code> object or <b>null</b> if there is not an associated
	 * thread context.
	 */
	public static DDThreadContext getThreadContext(Thread thread)
	{
		return (DDThreadContext) threadContexts.get(new Integer(thread.hashCode()));
	}

    /**
     * Return the hashcode of the current thread.
     *
     * @see java.lang.Thread#hashCode()
     */
	public static Integer getThreadId()
	{
		return new Integer(Thread.currentThread().hashCode());
	}
	
	/**
	 * Return the hashcode of the specified thread.
	 *
	 * @see java.lang.Thread#hashCode()
	 */
	public static Integer getThreadId(Thread thread)
	{
		return new Integer(thread.hashCode());
	}
	
	/**
	 * Returns the session id of the thread associated with the current
	 * <code>Thread</code> object.  If there is not an associated thread
	 * context then an empty string is returned.
	 */
	public static String getThreadSessionId()
	{
		String s = "";
		DDThreadContext threadContext = getThreadContext();
	
		if (threadContext != null)
			s = threadContext.getUniqueSessionId();
		return s;
	}

    /**
     * Returns the trace identifier of the thread associated with the current
     * <code>Thread</code> object.  If there is not an associated thread
     * context then an empty string is returned.
     */
	public static String getThreadTraceId()
	{
		String s = "";
		DDThreadContext threadContext = getThreadContext();
	
		if (threadContext != null)
			s = threadContext.getThreadTraceId();
		return s;
	}
	
	/**
	 * Returns the unique trace id of the current thread's context, or
	 * <b>null</b> if there is not an associated thread context.
	 */
	public static Long getTraceId()
	{
		Long tid = null;
		DDThreadContext threadContext = getThreadContext();
	
		if (threadContext != null)
			tid = threadContext.getTraceId();
		return tid;
	}

	/**
	 * Resets the <code>DDThreadContext</code> associated with the current
	 * <code>Thread</code> object or does nothing if there is not an associated
	 * thread context.
	 */
	public static void resetThreadContext()
	{
		resetThreadContext(Thread.currentThread());
	}

	/**
	 * Resets the provided<code>DDThreadContext</code> associated with the
	 * provided <code>Thread</code> object or does nothing if there is not an
	 * associated thread context.
	 */
	public static void resetThreadContext(Thread thread)
	{
		DDThreadContext context = (DDThreadContext) threadContexts.get(new Integer(thread.hashCode()));

		if (context != null)
			context.reset();
	}
}
