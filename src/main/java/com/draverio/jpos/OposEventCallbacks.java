/*
 * Forwards JavaPOS events to abstract opos* handlers. Each forwarder logs first and acts only
 * while the shared static s_bLibLoaded is true. Any Throwable from a handler is logged and clears
 * that flag, which silences all five forwarders in every instance until the flag is set true
 * again.
 */
package com.draverio.jpos;

import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public abstract class OposEventCallbacks 
{

	/**
	 * Starts false, so nothing is forwarded until it is set true; it is static and protected, so
	 * every subclass shares it.
	 */
	protected static boolean s_bLibLoaded	=	false;
	
	
	
	public OposEventCallbacks()
	{
		
		return;
	}
	
	
	public  void errorEventOccurred(ErrorEvent ev)
	{
		if(s_bLibLoaded)
		{
			try
			{
				LogService.write("Firing Error event to OPOS");
				oposErrorEventOccurred(ev);
			}
			catch(Throwable t)
			{
				LogService.write(t);
				s_bLibLoaded = false;
			}
		}
	}
	
	public  void dataEventOccurred(DataEvent ev)
	{
		if(s_bLibLoaded)
		{
			try
			{
				LogService.write("Firing data event to OPOS");
				oposDataEventOccurred(ev);
			}
			catch(Throwable t)
			{
				LogService.write(t);
				s_bLibLoaded = false;
			}
		}
	}
	
	public  void statusUpdateEventOccurred(StatusUpdateEvent ev)
	{
		if( s_bLibLoaded )
		{
			try
			{
				LogService.write("Firing Status Update event to OPOS");
				oposStatusUpdateEventOccurred(ev);
			}
			catch(Throwable t)
			{
				LogService.write(t);
				s_bLibLoaded = false;
			}
		}
	}

	public  void outputCompleteEventOccurred(OutputCompleteEvent ev)
	{
		if( s_bLibLoaded )
		{
			try
			{
				LogService.write("Firing Output Complete event to OPOS");
				oposOutputCompleteEventOccurred(ev);
			}
			catch(Throwable t)
			{
				LogService.write(t);
				s_bLibLoaded = false;
			}
		}
	}

	public  void directIOEventOccurred(DirectIOEvent ev)
	{
		if( s_bLibLoaded )
		{
			try
			{
				LogService.write("Firing directIO event to OPOS");
				oposDirectIOEventOccurred(ev);
			}
			catch(Throwable t)
			{
				LogService.write(t);
				s_bLibLoaded	=	false;
			}	
		}
	}

	/**
	 * A subclass implements these to pass each kind of event on; a throw from any of them turns
	 * off all forwarding.
	 */
	public abstract void oposDataEventOccurred(DataEvent ev);
	public abstract void oposOutputCompleteEventOccurred(OutputCompleteEvent ev);
	public abstract void oposErrorEventOccurred(ErrorEvent ev);
	public abstract void oposStatusUpdateEventOccurred(StatusUpdateEvent ev);
	public abstract void oposDirectIOEventOccurred(DirectIOEvent ev);
}
