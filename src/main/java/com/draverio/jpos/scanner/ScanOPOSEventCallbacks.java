/*
 * Binds the five OPOS event callbacks to native methods in the library named by strLibName, which
 * is loaded once when the class initializes. s_bLibLoaded is set true only when loading succeeds.
 * Otherwise the failure is only logged, and a call to any native method would throw
 * UnsatisfiedLinkError.
 */
package com.draverio.jpos.scanner;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class ScanOPOSEventCallbacks extends OposEventCallbacks
{
	private static final String strLibName = "HHPScannerSO";
	
	static
	{
		try
		{
			System.loadLibrary(strLibName);
			LogService.write("HHPScannerSO.dll found - ready to fire events to opos");
			s_bLibLoaded = true;
		}
		catch(Throwable t)
		{
			LogService.write("HHPScannerSO.dll not found - won't fire events to opos");
		}
	}
	
	public native void oposErrorEventOccurred(ErrorEvent event);
	public native void oposDataEventOccurred(DataEvent event);
	public native void oposDirectIOEventOccurred(DirectIOEvent event);
	public native void oposOutputCompleteEventOccurred(OutputCompleteEvent event);
	public native void oposStatusUpdateEventOccurred(StatusUpdateEvent event);
}
