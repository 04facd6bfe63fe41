/*
 * Loads a native library when the class is first initialised and declares native methods that pass
 * each JavaPOS event type on to OPOS through that library.
 */
package com.draverio.jpos.linedisplay;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class LineOPOSEventCallbacks extends OposEventCallbacks
{
	private static final String strLibName = "HHPLineSO";

	/**
	 * Any Throwable from the load is logged and swallowed, so the class still initialises;
	 * s_bLibLoaded is set only after loadLibrary returns.
	 */
	static 
	{
		try
		{
			System.loadLibrary(strLibName);
			LogService.write(strLibName + ".dll found - ready to fire events to opos");
			s_bLibLoaded=true;
		}
		catch (Throwable t)
		{
			LogService.write(strLibName + ".dll not found - won't fire events to opos");
		}
	}

	/**
	 * Implemented in the native library; calling any of these after a failed load throws
	 * UnsatisfiedLinkError.
	 */
	public native void oposDataEventOccurred(DataEvent evt);
	public native void oposDirectIOEventOccurred(DirectIOEvent evt);
	public native void oposErrorEventOccurred(ErrorEvent evt);
	public native void oposOutputCompleteEventOccurred(OutputCompleteEvent evt);
	public native void oposStatusUpdateEventOccurred(StatusUpdateEvent evt);
}
