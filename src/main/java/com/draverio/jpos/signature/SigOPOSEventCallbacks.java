/*
 * Event callbacks whose delivery methods are native, backed by a platform library loaded once when
 * the class initialises. Whether loading worked is recorded in the inherited s_bLibLoaded flag.
 */
package com.draverio.jpos.signature;

import com.draverio.jpos.OposEventCallbacks;
import com.draverio.logger.LogService;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

public class SigOPOSEventCallbacks
    extends OposEventCallbacks
{
    static
    {
        String strLibName = "HHPSigSO";
        try
        {
            System.
                loadLibrary(strLibName);

            LogService.write(strLibName +
                             ".dll found - ready to fire events to opos");

            // Reached only if loadLibrary returned; any Throwable, such as UnsatisfiedLinkError
            // for a missing library, skips this and is only logged, so class initialisation still
            // succeeds.
            s_bLibLoaded = true;
        }
        catch (Throwable t)
        {
            LogService.write(strLibName +
                             ".dll not found - won't fire events to opos");

        }
    }

    /**
     * Error Event
     */
    public native void oposErrorEventOccurred(ErrorEvent errorEvent);

    /**
     * Data Event
     */
    public native void oposDataEventOccurred(DataEvent dataEvent);

    /**
     * DirectIO Event
     */
    public native void oposDirectIOEventOccurred(DirectIOEvent DIOEvent);

    public native void oposOutputCompleteEventOccurred(OutputCompleteEvent
        oceEvent);

    public native void oposStatusUpdateEventOccurred(StatusUpdateEvent
        susEvent);
}
