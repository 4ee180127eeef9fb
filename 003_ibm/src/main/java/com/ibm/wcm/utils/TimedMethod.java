package com.ibm.wcm.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Special thread class which invokes a given method on a given object.
    This is used with runTimedMethod(...) methods below.
*/
public class TimedMethod
    extends Thread
{
    private Object object;
    private Method method;
    private Object[] parameters;
    private Throwable throwable;
    private Object returned;
    /**
     * This is set under the thread's monitor before notifyAll, so the waiting caller can tell a
     * finished call from a timeout.
     */
    private boolean bFinished;

    // Instances of TimedMethod are private & created only via method below.
    // So it is impossible for an instance to be invoked before it is properly
    // initialized by this constructor.
    //
    private TimedMethod(Object object, Method method, Object[] parameters)
    {
        super();
        this.object = object;
        this.method = method;
        this.parameters = parameters;
    }

    /** This should invoke only via runTimedMethod()
     */
    public void run()
    {
        try {
            this.returned = this.method.invoke(this.object, this.parameters);
        }
        catch ( InvocationTargetException exc ) {
            // The method's own exception is unwrapped so that the caller sees the original
            // throwable.
            this.throwable = exc.getTargetException();
        }
        catch ( Exception exc ) {
            this.throwable = exc;
        }
        finally {
            notifyThreadDone();
        }
    }

    /**
     * Synchronized because notifyAll needs the monitor held by the waiting caller.
     */
    private synchronized void notifyThreadDone()
    {
        this.bFinished = true;
        try {
            this.notifyAll();
        }
        catch ( Exception exc ) {
            // report IllegalMonitorStateException if any
            System.out.println("TimedMethod.notifyThreadDone exception: " + exc);
        }
    }


    // Given a method, runs it in a separate thread.
    // If the thread does not finish in the timeout interval,
    // it is stopped.
    //
    public static Object runTimedMethod(Object object, String methodName, Object[] parameters, long timeout)
        throws Throwable
    {
        // the method's parms are an array of 0 or more java.lang.Class objs
        // corresponding to each element of the parms array
        // however, since we don't distinguish between an int, java.lang.Integer, etc.,
        // we take the easy way out here and just use exactly the same classes as the
        // parm objects
        //
        Class[] classParms = new Class[parameters.length];
        for ( int i=0; i < parameters.length; i++ )
        {
            // A null parameter throws NullPointerException here, and primitive parameter types
            // never match, because of the wrapper classes.
            classParms[i] = parameters[i].getClass();
        }

        return runTimedMethod(object,methodName,classParms,parameters,timeout);
    }

    public static Object runTimedMethod(Object object,
                                                  String methodName,
                                                  Class[] classParms,
                                                  Object[] parameters,
                                                  long timeout)
        throws Throwable
    {
        Object rtn = null;

        // get the object's class (may be java.lang.Class if the object is a Class)
        //
        Class objClass = null;
        if ( object instanceof Class )
        {
            objClass = (Class) object;
        }
        else
        {
            objClass = object.getClass();
        }

        // get a java.lang.reflect.Method instance
        //
        Method method = objClass.getMethod(methodName,classParms);
        
        // call the method
        //
        TimedMethod timedThread = new TimedMethod(object,method,parameters);
        
        // The lock is taken before start, so the notify in run cannot happen before wait begins.
        synchronized( timedThread )
        {
            timedThread.start();
            InterruptedException interrupted = null;
    
            try {
				// A timeout of 0 waits with no time limit; an interrupt ends the wait early.
				timedThread.wait( timeout );
			} catch (InterruptedException e) {
				interrupted = e;
			} catch (Exception e) {
				// do nothing...
			} 

			// stop the timed thread if it has not finished within the timeout
			if ( timedThread.isAlive() && !timedThread.bFinished )
			{
				// After stop, neither the result nor the throwable is set, so the call returns
				// null.
				timedThread.stop();
			}
			if ( interrupted != null ) { throw interrupted; }
       }

        if ( timedThread.throwable != null ) { throw timedThread.throwable; }

        rtn = timedThread.returned;
        
        return rtn;
    }
}
