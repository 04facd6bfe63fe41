/*
 * Sends JavaPOS events on to OPOS through native methods, which come from a library loaded once
 * when the class is first initialized.
 */
package com.draverio.jpos.msr;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class MsrOPOSEventCallbacks extends OposEventCallbacks {

	private static final String strLibName = "HHPmsrso";

	//////////////////////////////////////////////////////////////////////////////
	//
	//       MSR Static Initializer
	//
	//////////////////////////////////////////////////////////////////////////////
	static {
		// System.loadLibrary maps the name to a platform file, such as HHPmsrso.dll on Windows.
		// Any Throwable, including UnsatisfiedLinkError, is caught so class loading still
		// succeeds. In that case s_bLibLoaded is not set here, and the native methods have no
		// implementation.
		try {
			System.loadLibrary(strLibName);
			LogService.write( strLibName + ".dll found - ready to fire events to opos");
			s_bLibLoaded = true;
		} catch (Throwable err) {
			LogService.write( strLibName + ".dll not found - won't fire events to opos");
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	//
	//              Native Event Recipient Methods
	//
	//////////////////////////////////////////////////////////////////////////////
	// error events
	public native void oposErrorEventOccurred(ErrorEvent e);
	// data events
	public native void oposDataEventOccurred(DataEvent e);
	// direct io events
	public native void oposDirectIOEventOccurred(DirectIOEvent e);
	// output complete events
	public native void oposOutputCompleteEventOccurred(OutputCompleteEvent e);
	// status update events
	public native void oposStatusUpdateEventOccurred(StatusUpdateEvent e);
}
