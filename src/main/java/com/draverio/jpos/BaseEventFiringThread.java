/*
 * Delivers device events to the application on a dedicated thread, keeping four FIFO queues:
 * direct IO, error, output complete, and everything else as data events. Producers call addEvent,
 * which files the event and wakes the thread. run loops, sleeping whenever nothing can be
 * delivered and otherwise firing at most one event of each kind per pass through the service. The
 * queues and the m_Resumed wake-up flag are shared under this object's monitor, and shutdown ends
 * the loop.
 */
package com.draverio.jpos;

import com.draverio.logger.LogService;

import java.util.LinkedList;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class BaseEventFiringThread extends Thread
{

    /**
     * Service whose enable, freeze and AutoDisable properties gate delivery and whose fire methods
     * hand events to the application.
     */
    protected BaseDeviceService m_Service       = null;
    /**
     * Set by shutdown; run checks it at the top of each pass and again right after waking.
     */
    private boolean             m_CloseThread   = false;
    /**
     * Pending wake-up flag: a resumeThread that comes before the thread waits is remembered rather
     * than lost, and several resumes before one wait collapse into a single wake-up.
     */
    private boolean             m_Resumed       = false;
    private LinkedList          m_DataEventQueue    = null;
    private LinkedList          m_IOEventQueue      = null;
    private LinkedList          m_ErrorEventQueue   = null;
    private LinkedList          m_OCEventQueue      = null;
    
    public BaseEventFiringThread(BaseDeviceService service)
    {
        m_Service           = service;
        m_DataEventQueue    = new LinkedList();
        m_IOEventQueue      = new LinkedList();
        m_ErrorEventQueue   = new LinkedList();
        m_OCEventQueue      = new LinkedList();
        m_CloseThread   = false;
    }
    
    /**
     * Tests the types in order, so anything that is not a DeviceIOData, ErrorEvent or
     * OutputCompleteEvent becomes a data event, including null; for a data event the device is
     * disabled first when AutoDisable is on.
     */
    public synchronized void addEvent(Object serviceEvent)
    {
        if(serviceEvent instanceof DeviceIOData)
        {
        	LogService.write("Adding IOData to DirectIO queue");
            m_IOEventQueue.addLast(serviceEvent);
        }
        else if(serviceEvent instanceof ErrorEvent)
        {
        	LogService.write("Adding Error Data to Error queue");
            m_ErrorEventQueue.addLast(serviceEvent);
        }
        else if(serviceEvent instanceof OutputCompleteEvent)
        {
        	LogService.write("Adding OutputComplete Data to OutputComplete queue");
            m_OCEventQueue.addLast(serviceEvent);
        }
        else
        {
        	LogService.write("Adding Data to Data Event queue");
            m_DataEventQueue.addLast(serviceEvent);
            
            // A failure reading or setting AutoDisable is only logged, and the data event stays
            // queued.
            try
            {
                boolean autoDisable     = m_Service.getAutoDisable();
                if(autoDisable                == true)
                {
                	LogService.write("Disabling control because AutoDisable is ON");
                    m_Service.setDeviceEnabled(false);
                }
            }
            catch(JposException x)
            {
            	LogService.write("Exception when setting/getting autodisable on new data event");
            	LogService.write(x);
            }

        }
        
        // Wakes the thread for every kind of event, even one that cannot be delivered yet; run
        // then goes back to sleep if nothing is deliverable.
        resumeThread();
        
    }
    /**
     * Counts data events that are queued but not yet delivered.
     */
    public synchronized int getDataCount()
    {
        return m_DataEventQueue.size();
    }
    
    /**
     * Drops pending events of all four kinds; shutdown calls it before waking the thread.
     */
    public synchronized void removeAll()
    {
        try
        {
            m_DataEventQueue.clear();
            m_IOEventQueue.clear();
            m_ErrorEventQueue.clear();
            m_OCEventQueue.clear();
        }
        catch(UnsupportedOperationException uoe)
        {
        	LogService.write(uoe);
        }
    }
    
    /**
     * Records a wake-up and notifies the monitor; in this class only run waits on it, through
     * suspendThread.
     */
    public synchronized void resumeThread()
    {
    	LogService.write("EventFiringThread resume()");
        try
        {
            m_Resumed = true;
            notify();
        }
        catch(IllegalMonitorStateException imse)
        {
        	LogService.write(imse);
        }
    }
    
    /**
     * Blocks until m_Resumed is set, then clears it, so each wait uses up one resume.
     */
    private synchronized void suspendThread()
    {
        try
        {
            while(!m_Resumed)
            {
                wait();
            }
            m_Resumed = false;
        }
        catch(Throwable ie)
        {
        	LogService.write(ie);
        }
        
    }
    
    /**
     * Takes the head under the monitor so addEvent cannot change the list during removal; returns
     * null when the queue is empty.
     */
    private synchronized Object pollFirst(LinkedList queue)
    {
        return queue.pollFirst();
    }
    
    /**
     * The order is flag, then clear, then wake: the woken loop sees m_CloseThread right after
     * suspendThread returns and breaks without firing anything.
     */
    public void shutdown()
    {
        m_CloseThread = true;
        removeAll();
        resumeThread();
    }

    /**
     * Delivery hook for one data event. It does nothing here, so data events are dequeued and
     * dropped unless a subclass overrides it.
     */
    protected void processDataEvents(Object event) throws JposException 
    {
        return;
    }
    

    /**
     * Each pass sleeps if frozen or idle, re-reads DataEventEnabled and FreezeEvents, then
     * delivers one data, one direct IO, one error and one output complete event in that order,
     * skipping empty queues. A pass sleeps only when nothing is deliverable, so a burst of events
     * woken by one resume still drains over the following passes.
     */
    public void run()
    {
        Thread.currentThread().setName(new StringBuffer("BaseEventFiringThread-").append(m_Service.getLogicalName()).toString());
        LogService.write("Starting BaseEventFiringThread.");
        
        // Starting unfrozen lets the first pass go straight to the idle check.
        boolean  bIsDataEventEnabled = true;
        boolean  bIsFreezeEvents     = false;

        while(!m_CloseThread)
        {
            try
            {
                // A failure reading DataEventEnabled counts as disabled, so queued data events
                // then leave the thread asleep instead of being delivered.
                bIsDataEventEnabled = m_Service.getDataEventEnabled();
            }
            catch (JposException jpe)
            {
                bIsDataEventEnabled = false;
                LogService.write(jpe);
            }

            LogService.write(new StringBuffer(" event firing thread - ioeventqueue size=")
                .append(m_IOEventQueue.size()).append(" DataQueueSize=").append(m_DataEventQueue.size())
                .append(" ErrorQueueSize=").append(m_ErrorEventQueue.size())
                .append(" OutputCompleteQueueSize=").append(m_OCEventQueue.size()).toString());

            // If FreezeEvents was set on the previous pass, the thread sleeps even with events
            // pending and runs again only after the next resumeThread, for example from addEvent.
            if(bIsFreezeEvents)
            {
                suspendThread();
            }
            else if(m_ErrorEventQueue.size() == 0  
                    && m_IOEventQueue.size() == 0
                    && m_OCEventQueue.size() == 0
                    && (m_DataEventQueue.size() == 0 || !bIsDataEventEnabled))
            {
                // Idle means no error, IO or output complete event and no data event that may be
                // delivered; pending data waits while DataEventEnabled is false.
                suspendThread();
            }

            // Checked again after waking so that shutdown ends the loop before anything is
            // delivered.
            if(m_CloseThread)
            {
                break;
            }

            try
            {
                // Read again because the property may have changed while the thread slept.
                bIsDataEventEnabled = m_Service.getDataEventEnabled();
            }
            catch(JposException jpe)
            {
                bIsDataEventEnabled = false;
                LogService.write(jpe);
            }

            try 
            {
                // This value decides both this pass's deliveries and whether the next pass sleeps.
                bIsFreezeEvents = m_Service.getFreezeEvents();
                if(bIsDataEventEnabled && !bIsFreezeEvents)
                {
                    Object dataEvent = pollFirst(m_DataEventQueue);
                    if(dataEvent != null)
                    {
                        processDataEvents(dataEvent);
                    }
                }
            }
            catch (Throwable t)
            {
                // Any failure from the property read or from processDataEvents is logged, and the
                // pass goes on to the other queues.
                LogService.write(t);
            }

            // The DeviceIOData is wrapped in a DirectIOEvent that carries its control, event
            // number and opcode, with the data object itself as the event's object.
            DeviceIOData IOData     = bIsFreezeEvents ? null : (DeviceIOData)pollFirst(m_IOEventQueue);
            if(IOData != null)
            {
                DirectIOEvent directIOEvent = new DirectIOEvent(IOData.m_SourceControl,IOData.m_nEventNumber
                		,IOData.m_nTT8800CommandOpcode,IOData);

                LogService.write("Firing IO Event to JPOS Application.");
                m_Service.fireDirectIOEvent(directIOEvent);
            }

            ErrorEvent errorEvent = bIsFreezeEvents ? null : (ErrorEvent)pollFirst(m_ErrorEventQueue);
            if(errorEvent != null)
            {
            	
                LogService.write("Firing ErrorEvent to JPOS Application.");
                
                // The service state becomes JPOS_S_ERROR before the application sees the
                // ErrorEvent.
                m_Service.setState(jpos.JposConst.JPOS_S_ERROR);
                
                m_Service.fireErrorEvent(errorEvent);
            }

            OutputCompleteEvent ocEvent = bIsFreezeEvents ? null : (OutputCompleteEvent)pollFirst(m_OCEventQueue);
            if(ocEvent != null)
            {
            	
                LogService.write("Firing OutputCompleteEvent to JPOS Application.");
                m_Service.fireOutputCompleteEvent(ocEvent);
            }
        }
        LogService.write("Ending BaseEventFiringThread.");
    }
}
