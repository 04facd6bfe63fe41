/*
 * Turns each queued SigCapData into a DataEvent on the base event thread. Before firing, it stores
 * the signature on the parent service so that a handler reading the raw data or points sees this
 * capture. The parent service must be a SigCapService.
 */
package com.draverio.jpos.signature;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.BaseEventFiringThread;
import com.draverio.logger.LogService;

import java.awt.Point;

import jpos.JposException;
import jpos.events.DataEvent;

public class SigCapEventFiringThread
    extends BaseEventFiringThread
{
    public SigCapEventFiringThread(BaseDeviceService parentservice)
    {
        super(parentservice);
    }

    //Fires a success or cancel DataEvent for the queued signature data.
    protected void processDataEvents(Object eventobj) throws JposException
    {
        SigCapService service = (SigCapService) m_Service;
        try
        {
            // Disabled before firing, as JavaPOS does after each DataEvent; a failure here is only
            // logged and the event still goes out.
            m_Service.setDataEventEnabled(false);
        }
        catch (JposException jpe)
        {
            LogService.write(jpe);
        }

        SigCapData eventdata = (SigCapData) eventobj;
        DataEvent dataevent = null;
        // Payloads of two bytes or fewer count as a cancel: {0,0} gives status 0 with empty
        // arrays, while three bytes give status 1.
        if (eventdata.m_byRawData.length > 2)
        {
            dataevent = new DataEvent(eventdata.m_tt8800SigCapControl, 1);
            service.m_RawData = eventdata.m_byRawData;
            service.m_PointArray = eventdata.m_PointArray;
            LogService.write("Refiring SigCap Success DataEvent to JPOS Application.");
        }
        else
        {
            service.m_RawData = new byte[0];
            service.m_PointArray = new Point[0];
            dataevent = new DataEvent(eventdata.m_tt8800SigCapControl, 0);
            LogService.write("Refiring SigCap Cancel DataEvent to JPOS Application.");
        }

        m_Service.fireDataEvent(dataevent);
    }

}
