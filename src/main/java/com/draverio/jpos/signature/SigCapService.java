/*
 * Common JavaPOS signature capture logic that a device-specific subclass extends. The capability
 * and maximum-coordinate fields start false or zero, and the TT8800 subclass sets them in its
 * open. The event firing thread writes the captured raw data and points, and the getters read them
 * back only on a claimed device. Begin and end capture here only check claim and enable state, so
 * subclass overrides call them before talking to the device.
 */
package com.draverio.jpos.signature;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.InteractiveCkHealthCmd;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.SignatureCaptureService19;

public abstract class SigCapService
    extends BaseDeviceService
    implements SignatureCaptureService19, DeviceEventListener,
    InteractiveCkHealthCmd
{
    private static final String DEVICE_SERVICE_DESCRIPTION =
        "JPOS Signature Capture Service Driver, (c) 2005 Sample Vendor Co.";

    protected boolean m_CapDisplay = false;

    protected boolean m_CapRealTimeData = false;

    protected boolean m_CapUserTerminated = false;

    protected int m_MaximumX = 0;

    protected int m_MaximumY = 0;

    /**
     * Replaced, not filled, by the event firing thread on each DataEvent; empty until the first
     * one arrives.
     */
    protected byte[] m_RawData = new byte[0];

    /**
     * A one-element array whose single slot holds the RealTimeDataEnabled property; open resets it
     * to false.
     */
    protected boolean[] m_RealTimeDataEnabled = new boolean[1];

    protected Point[] m_PointArray = new Point[0];

    /**
     * Set only by an interactive check health; the TT8800 subclass's device event handler writes
     * the response length into its status label while it is non-null.
     */
    SigCapCheckHealthDlg ckHealthDlg = null;

    //------------------------- BaseDeviceService Service Method  -------------------------

    public void open(String logicalName, EventCallbacks eventCallbacks)
        throws JposException
    {
        // Created before super.open so the thread is in place when the base open runs; real-time
        // data is reset so each open starts with it disabled.
        m_EventFiringThread = new SigCapEventFiringThread(this);
        m_RealTimeDataEnabled[0] = false;
        super.open(logicalName, eventCallbacks);
    }

    public String getDeviceServiceDescription() throws JposException
    {
        return DEVICE_SERVICE_DESCRIPTION;
    }

    //------------------------- SigCap Service methods  -------------------------

    public boolean getCapDisplay() throws JposException
    {
        return m_CapDisplay;
    }

    public boolean getCapRealTimeData() throws JposException
    {
        return m_CapRealTimeData;
    }

    public boolean getCapUserTerminated() throws JposException
    {
        return m_CapUserTerminated;
    }

    public int getMaximumX() throws JposException
    {
        return m_MaximumX;
    }

    public int getMaximumY() throws JposException
    {
        return m_MaximumY;
    }

    public Point[] getPointArray() throws JposException
    {
        // Reading the captured points requires a claimed device; an unclaimed call throws
        // JPOS_E_NOTCLAIMED instead of returning the last capture.
        if (!super.getClaimed())
        {
            String errorString = "Device must be claimed before getPointArray().";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, errorString);
        }

        return m_PointArray;
    }

    public byte[] getRawData() throws JposException
    {
        if (!super.getClaimed())
        {
            String errorString = "Device must be claimed before raw data access.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, errorString);
        }

        return m_RawData;
    }

    public boolean getRealTimeDataEnabled() throws JposException
    {
        return m_RealTimeDataEnabled[0];
    }

    public void setRealTimeDataEnabled(boolean realTimeDataEnabled)
        throws JposException
    {

        // Only enabling is checked against the capability: false always succeeds, while true
        // throws JPOS_E_ILLEGAL unless the capability field was set true, which the TT8800
        // subclass does not do.
        if (realTimeDataEnabled && !getCapRealTimeData())
        {
            String errorString =
                "Real Time Data Capture not supported by device.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
        }
        m_RealTimeDataEnabled[0] = realTimeDataEnabled;
    }

    public void beginCapture(String formName) throws JposException
    {
        // Claim is tested before enable, so a device that is neither claimed nor enabled reports
        // JPOS_E_NOTCLAIMED; passing both checks does nothing else here.
        if (!super.getClaimed())
        {
            String errorString = "Device must be claimed before begin capture.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, errorString);
        }
        else if (!super.getDeviceEnabled())
        {
            String errorString =
                "Device must be enabled before begin capture.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
        }
    }

    public void endCapture() throws JposException
    {
        if (!super.getClaimed())
        {
            String errorString = "Device must be claimed before end capture.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, errorString);
        }
        else if (!super.getDeviceEnabled())
        {
            String errorString =
                "Device must be enabled before end capture.";
            LogService.write("Exception: " + errorString);
            throw new JposException(JposConst.JPOS_E_DISABLED, errorString);
        }
    }

    public void checkHealth(int level) throws JposException
    {
        // The superclass check runs first and the text is then cleared, so each level's branch
        // alone decides the final CheckHealthText.
        super.checkHealth(level);
        m_CheckHealthText = "";

        switch (level)
        {
            // Internal and external share one test: success means only that the availability
            // command was sent without an IOException, since the response is not inspected.
            case JposConst.JPOS_CH_INTERNAL:
            case JposConst.JPOS_CH_EXTERNAL:
                try
                {
                    TT8800Command tt8800Command =
                        new TT8800Command(TT8800CommandConst.SYS_IsAvailable);
                    m_CmdMgr.sendCmd(tt8800Command);
                    m_CheckHealthText = "HealthCheck: Successful";
                }
                catch (IOException ce)
                {
                    m_CheckHealthText = "HealthCheck: Failed";
                    String errorstring = "Unable To Communicate with the Device.";
                    LogService.write("Exception: " + errorstring);
                    LogService.write(ce);
                    throw new JposException(
                        JposConst.JPOS_E_FAILURE, errorstring);
                }
                break;
            case JposConst.JPOS_CH_INTERACTIVE:
                try
                {
                    // A new dialog is built on every interactive call, with this service as owner;
                    // any exception while creating or showing it becomes JPOS_E_FAILURE.
                    ckHealthDlg =
                        new SigCapCheckHealthDlg(this,
                                                 "Interactive SigCap Check Health",
                                                 true);
                    ckHealthDlg.setVisible(true);

                }
                catch (Exception e)
                {
                    LogService.write("Exception: " + e.toString());
                    m_CheckHealthText = "HealthCheck: Failed";
                    throw new JposException(
                        JposConst.JPOS_E_FAILURE, "Unable To Show the Check Health Dialog.", e);
                }
                break;
            // Any level other than the three handled constants sets the text to unsupported and
            // throws JPOS_E_ILLEGAL.
            default:
                m_CheckHealthText = "HealthCheck: Unsupported";
                String errorstring =
                    "The specified health check level is not supported by the Device Service.";
                LogService.write("Exception: " + errorstring);
                throw new JposException(JposConst.JPOS_E_ILLEGAL, errorstring);
        }
    }
}
