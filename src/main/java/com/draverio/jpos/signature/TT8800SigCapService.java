package com.draverio.jpos.signature;

import com.draverio.jpos.DeviceIOData;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.SignatureCapture;
import jpos.events.ErrorEvent;
import jpos.services.EventCallbacks;

/**
 * Signature capture service for the TT8800 pad. The "format" entry picks how the firmware is asked
 * to send the signature, and deviceEvent decodes with that same format.
 */
public class TT8800SigCapService
    extends SigCapService
{
    private static final int FORMAT_PACKET = 0x05;

    private static final int FORMAT_CMP = 0x07;

    private static final int FORMAT_CMP_BASE64 = 0x0a;

    private static final int TOUCHPAD_X_MAX = 4096;

    private static final int TOUCHPAD_Y_MAX = 4096;

    private Point[] m_SigCapPointArray = null;

    private int m_Format = FORMAT_PACKET;

    public void open(String logicalName, EventCallbacks eventCallbacks)
        throws JposException
    {
        super.open(logicalName, eventCallbacks);
        m_OposCallbacks = new SigOPOSEventCallbacks();

        //Assign field values for abstract class members
        super.m_CapDisplay = true;
        super.m_CapRealTimeData = false;
        super.m_CapUserTerminated = true;
        super.m_MaximumX = TOUCHPAD_X_MAX;
        super.m_MaximumY = TOUCHPAD_Y_MAX;

        //Get the signature format to expect
        String strFormat = (String) super.m_JposEntry.getPropertyValue(
            "format");
        LogService.write("Sig Format = " + strFormat);
        // A missing or unrecognised format value keeps the packet format.
        m_Format = FORMAT_PACKET; //default to packet format
        if (strFormat != null)
        {
            if (strFormat.equalsIgnoreCase("CMP_BASE64"))
            {
                m_Format = FORMAT_CMP_BASE64;
            }
            else if (strFormat.equalsIgnoreCase("CMP"))
            {
                m_Format = FORMAT_CMP;
            }
        }
    }

    public void beginCapture(String formName) throws JposException
    {
        super.beginCapture(formName);
        if (m_CapDisplay)
        {
            // An empty form name shows the firmware's canned form. A named form falls back to the
            // canned one whenever opening it fails.
            if (formName.equals(""))
            {
                //Show the canned firmware signature form
                useCannedForm();
            }
            else
            {
                //Attempt to open the named form.
                try
                {
                    TT8800Command cmd =
                        new TT8800Command(TT8800CommandConst.SCRIPT_Goto);
                    cmd.addArgument(formName);
                    byte[] response = super.m_CmdMgr.sendCmd(cmd);
                    int nLen = response.length;
                    // Only a one-byte reply of 1 counts as success. An empty or longer reply falls
                    // back to the canned form.
                    if (nLen == 1 && response[0] == 1)
                    {
                        // Successfully opened the form:  results are returned separately in a RawData event
                        // Post Form instance close() command to firmware after RawData is received.
                    }
                    else
                    {
                        //Attempt to open form failed: fall back to the canned form.
                        useCannedForm();
                        return;
                    }

                }
                catch (Throwable e)
                {
                    // Any throwable, runtime errors included, falls back to the canned form
                    // instead of reaching the caller.
                    LogService.write("Exceptioned so falling back to canned form.");
                    LogService.write(e);
                    useCannedForm();
                }
            }
        }
    }

    public void endCapture() throws JposException
    {
        super.endCapture();

        // The three commands go out in this order. If one throws, the later ones are not sent and
        // the caller gets JPOS_E_FAILURE.
        try
        {
            // Close the form
            TT8800Command cmd = new TT8800Command(TT8800Const.FORM_Erase);
            super.m_CmdMgr.sendCmd(cmd);

            // Enable pad ONLY
            TT8800Command padoncmd = new TT8800Command(TT8800Const.PAD_ON);
            super.m_CmdMgr.sendCmd(padoncmd);

            TT8800Command msrCommand = new TT8800Command(TT8800Const.MSR_Activate);
            super.m_CmdMgr.sendCmd(msrCommand);

        }
        catch (IOException e)
        {
            LogService.write(e);
            throw new JposException(JposConst.JPOS_E_FAILURE,
                                    "Failed to erase signature form");
        }
    }

    /**
     * Failures are queued as an ErrorEvent rather than thrown, so both callers return normally.
     */
    private void useCannedForm()
    {
        try
        {
            //Show the canned firmware signature form.
            TT8800Command tt8800Command =
                new TT8800Command(TT8800Const.PROMPT_GetSignature);

            //Add the signature data format and the port used for this device.
            tt8800Command.addArgument(new Integer(m_Format)); //format
            // The format sent here must be m_Format, because deviceEvent uses it to decode the
            // reply.
            tt8800Command.addArgument(super.m_CmdMgr.getPortName());

            //Send the command to firmware
            super.m_CmdMgr.sendCmd(tt8800Command);
        }
        catch (IOException e)
        {
            LogService.write(e);
            ErrorEvent error = new ErrorEvent(this.getEventSource(),
                                              JposConst.JPOS_E_FAILURE,
                                              0,
                                              JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);
            m_EventFiringThread.addEvent(error);
        }
    }

    public void deviceEvent(byte[] response)
    {
        try
        {
            int nResponseLength = response.length;

            //Determine prefix/suffix of data
            if (nResponseLength >= 11 && response[0] == 0x02 && response[1] == 0x48 &&
                response[2] == 0x48 && response[3] == 0x50 && response[4] == 0x53 &&
                response[5] == 0x49 && response[6] == 0x47 && response[7] == 0x44 &&
                response[8] == 0x49 && response[9] == 0x4f && response[10] == 0x03)
            {
                //DeviceIO Event messages should always fire
                nResponseLength -= 11;
                byte[] stripped = new byte[nResponseLength];
                System.arraycopy(response, 11, stripped, 0, nResponseLength);
                // Each DeviceIOData takes the next event number.
                DeviceIOData IOData = new DeviceIOData(getEventSource(),
                    stripped, m_nDIOEventNumber++, 0);
                m_EventFiringThread.addEvent(IOData);
            }
            else if (m_DeviceEnabled && (nResponseLength >= 8 && response[0] == 0x02 &&
                    response[1] == 0x48 && response[2] == 0x48 &&
                    response[3] == 0x50 && response[4] == 0x53 &&
                    response[5] == 0x49 && response[6] == 0x47 &&
                    response[7] == 0x03))
            {
                //Otherwise only data packets get sent to app if device is enabled

                // Remove start/end pattern, set up stripped byte array
                nResponseLength -= 8;
                byte[] stripped = new byte[nResponseLength];
                System.arraycopy(response, 8, stripped, 0, nResponseLength);

                // Decode the raw data and create point array for JPOS Data Event
                if ((nResponseLength != 2) || !(stripped[0] == 0 && stripped[1] == 0))
                {
                    Signature sig = new Signature();

                    switch (m_Format)
                    {
                        case FORMAT_CMP:
                            m_SigCapPointArray = sig.decompress(stripped, nResponseLength);
                            break;

                        case FORMAT_CMP_BASE64:
                            m_SigCapPointArray = sig.decompressBase64(stripped, nResponseLength);
                            break;

                        default: // FORMAT_PACKET
                            m_SigCapPointArray = sig.decompressPacket(stripped, nResponseLength);
                            break;
                    }
                }

                // The form is closed before the data event is queued. If endCapture throws, the
                // catch below fires an ErrorEvent, tries endCapture again, and no data event is
                // queued.
                endCapture(); // Post Form instance close() command to firmware after RawData is received.

                SigCapData sigCapData = new SigCapData();
                sigCapData.m_tt8800SigCapControl = (SignatureCapture)
                    this.getEventSource();
                sigCapData.m_PointArray = trimPointArray(m_SigCapPointArray);
                sigCapData.m_byRawData = stripped;
                m_EventFiringThread.addEvent(sigCapData);
            }
            if (ckHealthDlg != null)
            {
                // This is the payload length in bytes after header removal, or the full length
                // when no header matched.
                int ckResult = nResponseLength;

                ckHealthDlg.setStatusLblTxt("SigCap returned " + ckResult +
                                            " data points");
            }
        }
        catch (Throwable t)
        {
            LogService.write("Sigcap Error event bytes:");
            LogService.write(response);
            LogService.write(t);
            // Error events go out only while the device is enabled.
            if (m_DeviceEnabled)
            {
                ErrorEvent error = new ErrorEvent(this.getEventSource(),
                    JposConst.JPOS_E_FAILURE, 0,
                    JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);
                m_EventFiringThread.addEvent(error);
            }

            try
            {
                // The form is closed whatever went wrong above. A second failure is only logged.
                endCapture(); // irrespective of status posted, post Form instance close() command to firmware.
            }
            catch (JposException x)
            {
                LogService.write(x);
            }

        }
    }

    //Drops points 2 to 5 from full-length point arrays
    private Point[] trimPointArray(Point[] origPointArray)
    {
        Point[] p;

        if (origPointArray == null)
        {
            return new Point[0];
        }

        // Trimming applies only to arrays of at least 4093 points. Shorter arrays are returned as
        // they are, not copied. Example: 4093 points in, 4089 out.
        if (origPointArray.length >= (TOUCHPAD_X_MAX - 3))
        {
            Vector v = new Vector(Arrays.asList(origPointArray));

            // Each remove(1) shifts the rest down, so four calls drop the original indices 1 to 4.
            v.remove(1); //p2 is always the second point
            v.remove(1); //p3 is always the third point
            v.remove(1); //p4 is always the fourth point
            v.remove(1); //p5 is always the fifth point

            p = new Point[v.size()];
            Enumeration e = v.elements();
            int i = 0;
            while (e.hasMoreElements())
            {
                p[i] = (Point) e.nextElement();
                i++;
            }
        }
        else
        {
            p = origPointArray;
        }

        return p;
    }

    /**
     * Always returns true. A failure to show the form surfaces as an ErrorEvent from
     * useCannedForm, and a failure to read or set DataEventEnabled is only logged.
     */
    public boolean doInteractiveCkHealth()
    {
        boolean prevDataEventEnabled = false;

        //For SigCap, an interactive health check will display the helper form.
        //We want to ensure that we're hooked up listening to fire DataEvents.
        try
        {
            prevDataEventEnabled = this.getDataEventEnabled();
            this.setDataEventEnabled(true);

            // Invoke for TT8800firmware to display the canned SigCap helper form.
            useCannedForm();

            //Leave the data event enabled state as we found it
            this.setDataEventEnabled(prevDataEventEnabled);

        }
        catch (JposException jpe)
        {
            LogService.write("InteractiveCheckHealth Failed.");
            LogService.write("Exception: " + jpe.toString());
        }

        return true;
    }
}
