package com.ibm.commerce.ras;

/**
 * The context of one server thread for tracing: the thread, its id, the trace id of the work it
 * does, the session it does it for, and the state it is in.  Contexts are pooled and reused by
 * <code>DDThreadContextManager</code>, which calls <code>reset()</code> before a context is
 * handed out again.
 *
 * @see         com.ibm.commerce.ras.DDThreadContextManager
 */
public class DDThreadContext
{
    private Thread  thread          = null;
    private Integer threadId        = null;
    private Long    traceId         = null;
    private String  uniqueSessionId = "";
    private String  threadState     = null;

    /**
     * Clears the context for the next thread.
     */
    public void reset()
    {
        thread          = null;
        threadId        = null;
        traceId         = null;
        uniqueSessionId = "";
        threadState     = null;
    }

    public void setThread(Thread thread)
    {
        this.thread = thread;
    }

    public Integer getThreadId()
    {
        return threadId;
    }

    public void setThreadId(Integer threadId)
    {
        this.threadId = threadId;
    }

    public Long getTraceId()
    {
        return traceId;
    }

    public void setTraceId(Long traceId)
    {
        this.traceId = traceId;
    }

    /**
     * Returns the text that marks the trace records of the thread: its thread id and its trace
     * id.
     */
    public String getThreadTraceId()
    {
        return threadId + ":" + traceId;
    }

    public String getUniqueSessionId()
    {
        return uniqueSessionId;
    }

    public void setUniqueSessionId(String uniqueSessionId)
    {
        this.uniqueSessionId = uniqueSessionId;
    }

    public void setThreadState(String threadState)
    {
        this.threadState = threadState;
    }

    public String toString()
    {
        return "DDThreadContext[" + (thread == null ? null : thread.getName()) + ", " + getThreadTraceId()
            + ", session " + uniqueSessionId + ", " + threadState + "]";
    }
}
