package com.draverio.jpos.tone;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Calling any native method here without the library loaded throws UnsatisfiedLinkError.
 */
public class ToneOPOSEventCallbacks extends OposEventCallbacks
{
	
	private static final String strLibName = "HHPToneSO";
	
	//Attempt to find the library.
	//If found, work with it. Otherwise, do nothing (default to no event generation).
	static
	{
		// Throwable is caught so that a missing or unloadable library (an UnsatisfiedLinkError)
		// cannot fail class initialization; the class still loads without events.
		try
		{
			System.loadLibrary(strLibName);
			LogService.write("HHPToneSO.dll found - ready to fire events to opos");
			// Set only after loadLibrary returns, so a failed load never marks the library as
			// loaded.
			s_bLibLoaded = true;
		}
		catch(Throwable t)
		{
			LogService.write("HHPToneSO.dll not found - won't fire events to opos");
		}
	}
    
	//*********************************************************	
	// Error Event
	public native void oposErrorEventOccurred(ErrorEvent e);

	//*********************************************************	
	// Data Event
	public native void oposDataEventOccurred(DataEvent e);

	//*********************************************************	
	// DirectIO Event
	public native void oposDirectIOEventOccurred(DirectIOEvent e);

	//*********************************************************	
	// OutputComplete Event
	public native void oposOutputCompleteEventOccurred(OutputCompleteEvent e);

	//*********************************************************	
	// StatusUpdate Event
	public native void oposStatusUpdateEventOccurred(StatusUpdateEvent e);
	
}
