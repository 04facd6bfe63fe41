/*
 * Forwards JavaPOS error, data, direct-IO, output-complete and status-update events to native
 * methods in a library loaded once, when the class is initialized. If the load fails, the failure
 * is logged and s_bLibLoaded stays unset, and the class still loads.
 */
package com.draverio.jpos.pinpad;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class PinOPOSEventCallbacks extends OposEventCallbacks
{
    private static final String strLibName = "HHPPinpadSO";

    static
    {
        // Catching Throwable also covers UnsatisfiedLinkError, so a missing library never stops
        // class initialization.
        try
        {
            System.loadLibrary(strLibName);
            LogService.write(strLibName+".dll found - ready to fire events to opos");
            s_bLibLoaded = true;
        }
        catch(Throwable t)
        {
            LogService.write(strLibName+".dll not found - won't fire events to opos");
        }
    }

    public PinOPOSEventCallbacks()
    {
    }

    public native void oposErrorEventOccurred(ErrorEvent arg0) ;
    public native void oposDataEventOccurred(DataEvent arg0) ;
    public native void oposDirectIOEventOccurred(DirectIOEvent arg0) ;
    public native void oposOutputCompleteEventOccurred(OutputCompleteEvent arg0);
    public native void oposStatusUpdateEventOccurred(StatusUpdateEvent arg0) ;
}
