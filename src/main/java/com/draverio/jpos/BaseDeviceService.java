package com.draverio.jpos;

import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

/**
 * Shared JavaPOS service logic: open, claim and enable state, property checks, DirectIO and
 * firmware update. Subclasses supply the service description.
 */
public abstract class BaseDeviceService implements BaseService, JposServiceInstance, JposConst, DeviceEventListener
{
	protected static final int MODIFIABLE_TYPE_LENGTH = 1;
	
	protected static final int EMPTY_ARRAY_LENGTH = 0;
	
	private static final String PHYSICAL_DEVICE_DESCRIPTION = "Sample Devices Ltd. Series TT88xx";
	private static final String PHYSICAL_DEVICE_NAME = "TT88xx";
	protected static final int DEVICE_SERVICE_VERSION = 1009000;

	// health check text
	protected static final String HEALTH_CHECK_SUCCESS = "HealthCheck: Successful";
	protected static final String HEALTH_CHECK_FAILURE = "HealthCheck: Failed";
	protected static final String HEALTH_CHECK_UNSUPPORTED = "HealthCheck: Unsupported";
	protected String m_CheckHealthText = new String("");
	// fields to track state of the service
	protected boolean m_Claimed = false;
	protected boolean m_DeviceEnabled = false;
	protected boolean m_FreezeEvents = false;
	/**
	 * Stays JPOS_S_CLOSED until open succeeds. Only setState changes it.
	 */
	protected int m_State = JPOS_S_CLOSED;
	
	// common device properties
	protected int m_nDIOEventNumber = 0;
	protected boolean m_AutoDisable = false;
	protected int m_CapPowerReporting = JPOS_PR_NONE;
	protected boolean m_DataEventEnabled = false;
	protected int m_PowerNotify = JPOS_PN_DISABLED;
	protected int m_PowerState = JPOS_PS_UNKNOWN;
	protected boolean m_CapCompareFirmwareVersion = false;
	protected boolean m_CapStatisticsReporting = false; 
	protected boolean m_CapUpdateFirmware = true; 
	protected boolean m_CapUpdateStatistics = false; 
	
	protected JposEntry m_JposEntry  = null;
	protected String m_LogicalDeviceName = null;
	
	protected EventCallbacks m_EventCallbacks = null;
	
	protected TT8800CommandManager m_CmdMgr = null;
	
	protected OposEventCallbacks m_OposCallbacks = null;
	
	// fields used to fire events
	protected BaseEventFiringThread m_EventFiringThread = null;
	
	public BaseDeviceService()
	{
		// Initialize the event firing thread.
		// The event firing thread uses this class as a reference for firing events.
		m_EventFiringThread = new BaseEventFiringThread(this);
	}
	
	// Implements the fireErrorEvent method to fire the error events to the application.
	public void fireErrorEvent(ErrorEvent ev)
	{
		// This pattern holds for all five fire methods. The JavaPOS callback runs first, and if it
		// throws, the OPOS callback is skipped. Any Throwable is logged and never reaches the
		// caller.
		try
		{
			m_EventCallbacks.fireErrorEvent(ev);
			m_OposCallbacks.errorEventOccurred(ev);
		}
		catch(Throwable t)
		{
			LogService.write(t);	
		}
	}
	
	// Implements the fireStatusUpdateEvent method to fire the status update events to the application.
	public void fireStatusUpdateEvent(StatusUpdateEvent ev)
	{
		try
		{
			m_EventCallbacks.fireStatusUpdateEvent(ev);
			m_OposCallbacks.statusUpdateEventOccurred(ev);
		}
		catch(Throwable t)
		{
			LogService.write(t);	
		}
	}
	
	// Implements the fireOutputCompleteEvent method to fire the output complete events to the application.
	public void fireOutputCompleteEvent(OutputCompleteEvent ev)
	{
		try
		{
			m_EventCallbacks.fireOutputCompleteEvent(ev);
			m_OposCallbacks.outputCompleteEventOccurred(ev);
		}
		catch(Throwable t)
		{
			LogService.write(t);	
		}
	}
	
	// Implements the fireDataEvent method to fire the data events to the application.
	public void fireDataEvent(DataEvent ev)
	{
		try
		{
			m_EventCallbacks.fireDataEvent(ev);
			m_OposCallbacks.dataEventOccurred(ev);
		}
		catch(Throwable t)
		{
			LogService.write(t);	
		}
	}
	
	// Implements the fireDirectIOEvent method to fire the direct IO events to the application.
	public void fireDirectIOEvent(DirectIOEvent ev)
	{
		try
		{
			m_EventCallbacks.fireDirectIOEvent(ev);
			m_OposCallbacks.directIOEventOccurred(ev);
		}
		catch(Throwable t)
		{
			LogService.write(t);	
		}
	}
	
	// open opens a communication port.
	public void open(String logicalDeviceName, EventCallbacks eventCallbacks) throws JposException
	{
		LogService.write(new StringBuffer("Initializing Device: ").append(logicalDeviceName).toString());
		LogService.write(PHYSICAL_DEVICE_DESCRIPTION);
		LogService.write("Service Version: " + DEVICE_SERVICE_VERSION);
		
		try
		{
			// open a communication port with the manager implementation.
			m_CmdMgr = TT8800CommandManager.getInstance(m_JposEntry);
			m_CmdMgr.openPort(1000, this);
			
			//Check to make sure we can communicate with the device
			if(getModelNumber() == -1)
			{
				close();
				String message = "Unable To Communicate with the Device.";
				LogService.write(new StringBuffer("Exception: ").append(message).toString());
				throw new JposException(JPOS_E_FAILURE, message);
			}
			
			// Sync the authentication mode with the firmware
			int mode = getFWAuthenticationMode();
			// The firmware's value is passed on as it is, including -1 when the query failed.
			m_CmdMgr.setAuthenticationMode(mode);
		}
		catch (IOException ce)
		{
			String message = "Unable To Communicate with the Device.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			LogService.write(ce);
			throw new JposException(JPOS_E_FAILURE, message);
		}
		
		// Perform remaining operations if the open was successful

		m_LogicalDeviceName = logicalDeviceName;
		m_EventCallbacks = eventCallbacks;
		m_Claimed = false;
		m_DeviceEnabled = false;
		m_FreezeEvents = false;
		m_CheckHealthText = new String("");
		m_AutoDisable = false;
		m_CapPowerReporting = JPOS_PR_NONE;
		m_DataEventEnabled = false;
		m_PowerNotify = JPOS_PN_DISABLED;
		m_PowerState = JPOS_PS_UNKNOWN;
		setState(JPOS_S_IDLE);
		
		// m_EventCallbacks is assigned above before the thread starts, because firing events goes
		// through it.
		m_EventFiringThread.start();
		try
		{
			// A brief pause after starting the thread. An interrupt here is swallowed, and open
			// still succeeds.
			Thread.sleep(1);
		}
		catch (InterruptedException e)
		{
			// do nothing
		}
		
	}

	
	private int getModelNumber()
	{
		TT8800Command tt8800Command = new TT8800Command(TT8800CommandConst.SYS_GetModel);
		int nModelNumber = -1;
		try
		{
			byte[] response = m_CmdMgr.sendCmd(tt8800Command);
			int nLen = response.length;
			if (nLen == 2)
			{
				// The reply is little-endian, and & 0xFF stops sign extension. For example, {0x34,
				// 0x12} gives 0x12*256 + 0x34 = 4660, and a byte 0xFF counts as 255, not -1.
				nModelNumber = (response[1] & 0xFF) * 256 + (response[0] & 0xFF);
			}

		}
		catch (IOException e)
		{
			LogService.write(e);
		}
		return nModelNumber;
	}
	
	
	
	// getFWAuthenticationMode returns what firmware authentication mode is set to
	// Used to ensure firmware is synced with jpos properties
	private int getFWAuthenticationMode()
	{
		int authenticationMode = -1;
		TT8800Command tt8800Command = new TT8800Command(TT8800Const.SYS_GetAuthenticationMode);
		try
		{
			byte[] response = m_CmdMgr.sendCmd(tt8800Command);
			int nLen = response.length;
			if (nLen == 2)
			{
				// Same two-byte little-endian layout as the model number.
				authenticationMode= (response[1] & 0xFF) * 256 + (response[0] & 0xFF);
			}	
		}
		catch (IOException e)
		{
			LogService.write(e);
		}
		return authenticationMode;
	}
	
	
	// close closes a communication port.
	public void close() throws JposException
	{
		LogService.write(new StringBuffer("Closing ").append(getLogicalName()).toString());
		// Release runs first, so the device is disabled while the claim still holds. The port
		// closes next, then the event thread stops.
		if(m_Claimed)release();
		m_CmdMgr.closePort(this);
		
		// shutdown the JavaPOS event firing thread
		m_EventFiringThread.shutdown();
		setState(JPOS_S_CLOSED);
	}
	
	// claim acquires sole ownership of the device.
	public void claim(int timeout) throws JposException
	{
		LogService.write(new StringBuffer("Claiming ").append(getLogicalName()).toString());	
		if(getClaimed()){
			String message = "Device Control has already been claimed.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_CLAIMED, message); 
		}
		
		// This only sets a flag. There is no device traffic and no wait, so timeout has no effect.
		m_Claimed = true;
	}
	
	// release gives up sole ownership of the device.
	public void release() throws JposException
	{
		if(!getClaimed()){
			String message = "Device must be claimed before released.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_NOTCLAIMED, message); 
		}
		LogService.write(new StringBuffer("Releasing ").append(m_LogicalDeviceName).toString());
		// DirectIO numbering restarts at 0 for the next claim.
		m_nDIOEventNumber=0;
		
		// This must come before m_Claimed is cleared, because getDeviceEnabled and
		// setDeviceEnabled both throw when the device is unclaimed.
		if(getDeviceEnabled())setDeviceEnabled(false);
		m_Claimed=false;
	}
	
	public void checkHealth(int level) throws JposException
	{
		// Checks run in order: claimed, then enabled, then level. This method sets no check health
		// text itself.
		if(!m_Claimed){
			String message = "Device must be claimed before check health.";
			LogService.write(message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		
		if(!m_DeviceEnabled){
			String message = "Device must be enabled before check health.";
			LogService.write(message);
			throw new JposException(JPOS_E_DISABLED, message);
		}
		
		if(level != JPOS_CH_INTERNAL && level != JPOS_CH_EXTERNAL && level != JPOS_CH_INTERACTIVE){
			String message =("The specified health check level is not supported by the Device Service.");
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_ILLEGAL, message);
		}	
		
		
	}
	
	
	public void clearInput() throws JposException
	{
		if(!getClaimed()){
			String message = "Device must be claimed before clear input.";
			LogService.write(message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		// Drops queued events, then restarts DirectIO numbering.
		m_EventFiringThread.removeAll();
		m_nDIOEventNumber = 0;
	}
	
	public void clearOutput() throws JposException
	{
		//Stub method
		// This device does not support the clearOutput
		String message = "Clearing output is Unsupported operation for device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message);
	}
	
	
	/**
	 * synchronized, so one command and its SCRIPT_Run follow-up finish before the next command
	 * begins. The reply is not returned to the caller; it goes out later as a DirectIO event.
	 */
	public synchronized void directIO(int command, int[] data, Object object) throws JposException
	{
		
		byte[] response = null;
		try 
		{
			TT8800Command tt8800Command = new TT8800Command(command);
			
			// if the jpos object is a list of objects, add them all to the command
			if(object instanceof LinkedList)
			{
				int numArgs = ((LinkedList)object).size();
				for(int i=0;i<numArgs;i++)
				{
					tt8800Command.addArgument(((LinkedList)object).get(i));	
				}
			
			}
			// else add the single object to the command
			else if(object != null)
			{
				tt8800Command.addArgument(object);	
			}
			
			// PED firmware only takes PED commands. Any other command gets a local error text as
			// its response and never reaches the device.
			if (m_CmdMgr.isPedFirmware())
			{
				if(!m_CmdMgr.isPedCommand(tt8800Command))
				{
					response = getBadPedByteAryMsg();
					LogService.write(response);
				}
				else
				{
					response = m_CmdMgr.sendCmd(tt8800Command);
				}
			}
			else
			{
				response = m_CmdMgr.sendCmd(tt8800Command);
			}
			// SCRIPT_Set, when sent, is followed by SCRIPT_Run with the first argument; its reply is the response.
			if(command == TT8800CommandConst.SCRIPT_Set && object instanceof LinkedList && (!m_CmdMgr.isPedFirmware() || m_CmdMgr.isPedCommand(tt8800Command)))
			{
				TT8800Command cmd = new TT8800Command(TT8800CommandConst.SCRIPT_Run);
				cmd.addArgument(((LinkedList)object).get(0));
				response = m_CmdMgr.sendCmd(cmd);
			}
			
			// if everything went fine, send out a DirectIOEvent event to the application.
			DeviceIOData IOData = new DeviceIOData(m_EventCallbacks.getEventSource(), response, m_nDIOEventNumber++, command);
			m_EventFiringThread.addEvent(IOData);
		}
		catch(IOException pe)
		{
			LogService.write(pe);
			// The caller gets no exception. An error event is queued only while the device is
			// enabled; otherwise the failure is only logged.
			if(m_DeviceEnabled)
			{
				// let the application know there is a problem
				ErrorEvent error = new ErrorEvent(m_EventCallbacks.getEventSource(), JPOS_E_FAILURE ,0,JPOS_EL_INPUT,JPOS_ER_CLEAR);
				m_EventFiringThread.addEvent(error);
			}
		}

	}
	
	
//	getAutoDisable returns True when the Device Service will automatically disable itself after
//	a device event occurs, otherwise False when the Device Service will not disable itself.
	public boolean getAutoDisable() throws JposException
	{
		return m_AutoDisable;
	}
	
	// getCapPowerReporting identifies the types of power reporting capable by the Control or Service.
	public int getCapPowerReporting() throws JposException{
		return m_CapPowerReporting;
	}
	
	public int getDataCount() throws JposException
	{
		
		return m_EventFiringThread.getDataCount();
	}
	
	public boolean getDataEventEnabled() throws JposException
	{
		return m_DataEventEnabled;
	}
	
	public String getCheckHealthText() throws JposException
	{
		return m_CheckHealthText;
	}
	
	//-------------------------------------------------------------------
	// Function:  setCheckHealthText
	// Parameters: Text - The text to set the health to.
	// Side Effects: Sets the health of the device.
	// Returns: void
	//-------------------------------------------------------------------
	protected void setCheckHealthText(String text)
	{
		m_CheckHealthText = text;	
	}
	
	public boolean getClaimed() throws JposException
	{
		return m_Claimed;
	}
	
	public boolean getDeviceEnabled() throws JposException
	{
		// A claim is required even to read this property. release and setPowerNotify depend on
		// that.
		if (!getClaimed())
			throw new JposException(JPOS_E_NOTCLAIMED, "Device must be claimed before accessing the enabled property.");
		
		return m_DeviceEnabled;
	}
	
	public boolean getFreezeEvents() throws JposException
	{
		return m_FreezeEvents;
	}
	
//	OutputID is not supported by this device.
	
	public int getOutputID() throws JposException
	{
		String message = "Getting OutputID is Unsupported operation for device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message);
	}
	
//	getPowerNotify specifies whether the Service or Control will report power notifications that occur.
	public int getPowerNotify() throws JposException{
		// Reading fails if notification is enabled while CapPowerReporting is PR_NONE.
		if(m_PowerNotify == JPOS_PN_ENABLED && m_CapPowerReporting == JPOS_PR_NONE)
		{
			String message = "Mismatch between PowerNotify and CapPowerReporting Properties.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_ILLEGAL, message);
		}
		return m_PowerNotify;
	}
	
	// getPowerState returns the current state of the power condition as it relates to the device state.
	public int getPowerState() throws JposException
	{
		
		
		// The stored state is reported only when CapPowerReporting allows it. For example, ONLINE
		// with PR_NONE reads as UNKNOWN, and OFF_OFFLINE is reported only under STANDARD.
		if ((m_PowerState == JPOS_PS_ONLINE) && (m_CapPowerReporting == JPOS_PR_STANDARD || m_CapPowerReporting == JPOS_PR_ADVANCED))
		{
			return (JPOS_PS_ONLINE);
		}

		if ((m_PowerState == JPOS_PS_OFF) && (m_CapPowerReporting == JPOS_PR_ADVANCED))
		{
			return (JPOS_PS_OFF);
		}

		if ((m_PowerState == JPOS_PS_OFFLINE) && (m_CapPowerReporting == JPOS_PR_ADVANCED))
		{
			return (JPOS_PS_OFFLINE);
		}

		if ((m_PowerState == JPOS_PS_OFF_OFFLINE) && (m_CapPowerReporting == JPOS_PR_STANDARD))
		{
			return (JPOS_PS_OFF_OFFLINE);
		}

		return (JPOS_PS_UNKNOWN);
	}
	
	//-------------------------------------------------------------------
	// Function:  getDeviceServiceDescription
	// Parameters: None
	// Side Effects: Will return the device service description.
	// Returns: deviceServiceDescription
	//-------------------------------------------------------------------
	public abstract String getDeviceServiceDescription() throws JposException;
	
	//-------------------------------------------------------------------
	// Function:  getPhysicalDeviceDescription
	// Parameters: None
	// Side Effects: Will return the physical device description.
	// Returns: deviceDescription
	//-------------------------------------------------------------------
	public String getPhysicalDeviceDescription() throws JposException
	{
		return (PHYSICAL_DEVICE_DESCRIPTION);
	}
	
	//-------------------------------------------------------------------
	// Function:  getDeviceServiceVersion
	// Parameters: None
	// Side Effects: Will return the device service version.
	// Returns: deviceServiceVersion
	//-------------------------------------------------------------------
	public int getDeviceServiceVersion() throws JposException
	{
		return (DEVICE_SERVICE_VERSION);
	}
	
	//-------------------------------------------------------------------
	// Function:  getPhysicalDeviceName
	// Parameters: None
	// Side Effects: Will return the physical device name.
	// Returns: deviceName
	//-------------------------------------------------------------------
	public String getPhysicalDeviceName() throws JposException
	{
		return (PHYSICAL_DEVICE_NAME);
	}
	
	public int getState()
	{
		return m_State;
	}
	
	public synchronized void setState(int nNewState)
	{
		m_State = nNewState;
	}
	
	//-------------------------------------------------------------------
	// Function:  getLogicalName
	// Parameters: None.
	// Side Effects: Will return the logical name of the device.
	// Returns: m_LogicalDeviceName
	//-------------------------------------------------------------------
	public String getLogicalName()
	{
		return (m_LogicalDeviceName);
	}
	
	//-------------------------------------------------------------------
	// Function:  setJposEntry
	// Parameters: e - The JavaPOS entry.
	// Side Effects: Will set the JavaPOS entry.
	// Returns: void
	//-------------------------------------------------------------------
	public void setJposEntry(JposEntry e)
	{
		m_JposEntry = e;
	}
	
	public BaseControl getEventSource()
	{
		return m_EventCallbacks.getEventSource();	
	}
	
	public void deleteInstance()
	{
		LogService.write("deleteInstance called - doing nothing");
	}
	
//	setAutoDisable causes the Device Service to automatically disable itself after a device
//	event occurs or not automatically disable itself.
	public void setAutoDisable(boolean autoDisable) throws JposException {
		LogService.write(new StringBuffer("Setting AutoDisable to ").append(autoDisable).toString());
		m_AutoDisable = autoDisable;
	}
	
//	setDataEventEnabled causes the Control to receive, or not receive, Data events.
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException
	{
		LogService.write(new StringBuffer("Setting Data Event Enabled ").append(getLogicalName()).append("= ").append(dataEventEnabled).toString());
		// Enabling needs a claim. When unclaimed, a request for true stores false without an
		// error. Resuming the thread lets queued data events go out.
		if(dataEventEnabled && m_Claimed)
		{
			m_DataEventEnabled=true;
			m_EventFiringThread.resumeThread();
		}
		else
		{
			m_DataEventEnabled=false;
		}
	}
	
//	setDeviceEnabled causes the device to be enabled or disabled.
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException
	{
		LogService.write(new StringBuffer("SetDeviceEnabled ").append(getLogicalName()).append("=").append(deviceEnabled).toString());
		if (!getClaimed()){
			String message = "Device must be claimed before disabled.";
			if(deviceEnabled)message = "Device must be claimed before enabled.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		
		
		// Only the flag changes; no command is sent to the device.
		m_DeviceEnabled = deviceEnabled;
	}
	
	
//	setFreezeEvents causes the Control or Service to freeze, or unfreeze, device events.
	public void setFreezeEvents(boolean freezeEvents) throws JposException
	{
		LogService.write(new StringBuffer("Setting Freeze Events to: ").append(freezeEvents).toString());
		m_FreezeEvents = freezeEvents;
		// wake the event firing thread
		m_EventFiringThread.resumeThread();
	}
	
	
//	setPowerNotify specifies whether the Service or Control will report power notifications that occur.
	public void setPowerNotify(int powerNotify) throws JposException
	{
		// getDeviceEnabled throws NOTCLAIMED first if the device is unclaimed, so the device must
		// be claimed and also disabled.
		if(getDeviceEnabled()){
			String message = "Device enabled when accesing PowerNotify property.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_ILLEGAL, message);
		}
		
		if(powerNotify == JPOS_PN_ENABLED && m_CapPowerReporting == JPOS_PR_NONE)
		{
			String message = "Mismatch between PowerNotify and CapPowerReporting properties.";
			LogService.write(new StringBuffer("Exception: ").append(message).toString());
			throw new JposException(JPOS_E_ILLEGAL, message);
		}
		m_PowerNotify = powerNotify;
	}
	
	/**
	 * Returns the first index at or after nStart where bytMatch occurs, or -1. For example, source
	 * {1,2,3,2,3} with match {2,3} and start 2 gives 3. Any exception, such as from an empty
	 * bytMatch or a match that runs past the end of bytSource, is logged and gives -1.
	 */
	public static int findBytes( byte [] bytSource, byte [] bytMatch, int nStart)
	{
		int nResult = -1;
		
		try
		{
			boolean bMatch = true;
			int j = 0;
			
			for( int i = nStart; i < bytSource.length; i++ )
			{
				
				if( bytSource[ i ] == bytMatch[ 0 ] )
				{
					bMatch = true;
					
					for( j = 0; j < bytMatch.length; j++ )
					{	
						if( bytSource[ i + j ] != bytMatch[ j ] )
						{
							bMatch = false;
							break;
						}
					}

					if( bMatch == true )
					{
						nResult = i;
						break;
					}
				}
			}
		}
		catch( Throwable t )
		{
			LogService.write( t );
		}
		
		return( nResult );
	}

	public boolean getCapCompareFirmwareVersion() {
		return m_CapCompareFirmwareVersion;
	}

	
	public void setCapCompareFirmwareRevision(boolean capCompareFirmwareRevision){
		m_CapCompareFirmwareVersion = capCompareFirmwareRevision;
	}

	public boolean getCapStatisticsReporting() {
		return m_CapStatisticsReporting;
	}
	public  void setCapStatisticsReporting(boolean capStatisticsReporting ){
		m_CapStatisticsReporting = capStatisticsReporting;
	}

	public boolean getCapUpdateFirmware() {
		return m_CapUpdateFirmware;
	}
	
	public void setCapUpdateFirmware(boolean capUpdateFirmware ){
		m_CapUpdateFirmware = capUpdateFirmware;
	}
	
	public boolean getCapUpdateStatistics() {
		
		return m_CapUpdateStatistics;
	}
	
	public void setCapUpdateStatistics( boolean capUpdateStatistics ){
		m_CapUpdateStatistics = capUpdateStatistics;
	}
	
	
//	compareFirmwareRevision reports an unknown comparison result (5) once the state checks pass.
	public int compareFirmwareRevision(String firmwareFileName) throws JposException {
		int result =  JPOS_CFV_FIRMWARE_UNKNOWN;
		
		// Checks run in order: claimed, enabled, then the capability. Only when all pass is the
		// unknown result returned.
		if(!m_Claimed){
			String message = "Device must be claimed before calling compareFirmwareRevision.";
			LogService.write(message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		
		if(!m_DeviceEnabled){
			String message = "Device must be enabled before calling compareFirmwareRevision.";
			LogService.write(message);
			throw new JposException(JPOS_E_DISABLED, message);
		}
		
		if( ! getCapCompareFirmwareVersion())
		{
			String message = "Unable to compare firmware revision: CapCompareFirmwareRevision=FALSE.";
			LogService.write(message);
			throw new JposException(JPOS_E_ILLEGAL, message);
		}
		
		return result;
	}


	public void resetStatistics(String statisticsBuffer) throws JposException {
		// This  device currently does NOT support statistic
		
		String message = "ResetStatistics is unsupported for this device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message);
	}

	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
		// This  device currently does NOT support statistic
		
		String message = "RetrieveStatistics is unsupported for this device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message); 

	}

	public void updateStatistics(String statisticsBuffer) throws JposException {
		// This  device currently does NOT support statistic
		
		String message = "UpdateStatistics is unsupported for this device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message);
	}

	public void compareFirmwareVersion(String firmwareFileName, int[] result)
			throws JposException {
		
		// This  device currently does NOT support firmware comparison
		
		String message = "CompareFirmwareVersion is unsupported for this device.";
		LogService.write(new StringBuffer("Exception: ").append(message).toString());
		throw new JposException(JPOS_E_ILLEGAL, message); 
	}

	public void updateFirmware(String firmwareFileName) throws JposException {
		TT8800Command ttCmd = null;
		// The file is only checked for existence here. The device command receives the file name
		// itself.
		File theFile = new File(firmwareFileName);
		int result = 17;	// Default for an error to be fired
		
		if(!getClaimed()){
			String message = "Device must be claimed before calling updateFirmware.";
			LogService.write(message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		
		if(!getDeviceEnabled()){
			String message = "Device must be enabled before calling updateFirmware.";
			LogService.write(message);
			throw new JposException(JPOS_E_DISABLED, message);
		}
		// Verify file actually exists
		if(!theFile.exists())
		{
			String message = new StringBuffer("UpdateFirmware could not find the file: ").append(firmwareFileName).toString();
			LogService.write(message);
			// A status event fires before the exception, so listeners also learn that the update
			// failed with the device still usable.
			fireStatusUpdateEvent(new StatusUpdateEvent(this, JPOS_SUE_UF_FAILED_DEV_OK));
			throw new JposException(JPOS_E_NOEXIST, message);
		}
		
		LogService.write("UpdateFirmware Beginning...");
		
		try
		{
			//	Prepare the display for firmware update progress
			ttCmd = new TT8800Command(TT8800CommandConst.DISPLAY_Clear);
	    	m_CmdMgr.sendCmd(ttCmd);
	      	
	      	// Set the display color for the downloading firmware message.
		    ttCmd = new TT8800Command(TT8800CommandConst.DISPLAY_SetFont);
	        ttCmd.addArgument (new Integer(3));
	    	m_CmdMgr.sendCmd(ttCmd); 
	    	
		    // Show what we are doing with a text string
	    	ttCmd = new TT8800Command(TT8800CommandConst.DISPLAY_Text);
	        ttCmd.addArgument (new Point(55,110));
	        ttCmd.addArgument ("Downloading firmware......");
	        m_CmdMgr.sendCmd(ttCmd);
	        
			fireStatusUpdateEvent(new StatusUpdateEvent(this, 2101));
			
			// Send the firmware file to the device.
			try
			{
				ttCmd = new TT8800Command(TT8800CommandConst.SYS_DownloadFirmware);
				ttCmd.addArgument(firmwareFileName);
				byte[] response = m_CmdMgr.sendCmd(ttCmd);
				// The first reply byte is read as signed. 0 is success and 1 to 16 map to the
				// codes below; bytes 0x80 and up become negative and fall to the default case.
				result = (int)response[0];
			
			}catch (IOException e)
			{
				throw new JposException(JPOS_E_NOEXIST, "DownloadFailed.");
			}
			
			
			// Verify the result code of the firmware download.
			if(result != 0)
			{
				// Codes for file or parameter problems report the device as still OK. Boot, kernel
				// and flash failures, and unlisted codes, leave the device state unknown.
				int sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;	//default on fw status update
				String sueText = "UpdateFirmware returned ";
				switch(result)
				{
					case 1:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_LINE_CHECKSUM";
						break;
					case 2:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_INCOMPLETE_DATA";
						break;
					case 3:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_LINEADDR";
						break;
					case 4:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_HASH_CONVERT";
						break;
					case 5:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_HASH_MATCH";
						break;
					case 6:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_DECRYPT_LENGTH";
						break;
					case 7:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_RSA_DECRYPT";
						break;
					case 8:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_BAD_KEY_LOAD";
						break;
					case 9:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "BOOT_FAILURE";
						break;
					case 10:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "PICOKERNAL_FAILURE (RESERVED)";
						break;	
					case 11:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "MICROKERNAL_FAILURE (RESERVED)";
						break;	
					case 12:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "MAIN_KERNAL_FAILURE (RESERVED)";
						break;	
					case 13:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "FLASH_WRITE_FAILURE";
						break;	
					case 14:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "UNKNOWN_RESPONSE_FROM_H8 (RESERVED)";
						break;	
					case 15:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "BAD_PARAMETER";
						break;	
					case 16:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_OK;
						sueText = sueText + "RESULT_WRONG_FW_TYPE";
						break;
					default:
						sueEvt = JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
						sueText = sueText + "RESULT_MISC_FAILURE";
						break;
					
				}
				
				//	Prepare the display for the firmware failure message
				try{
					ttCmd = new TT8800Command(TT8800CommandConst.DISPLAY_Clear);
			    	m_CmdMgr.sendCmd(ttCmd);
			      	
			    	ttCmd = new TT8800Command(TT8800CommandConst.DISPLAY_Text);
			        ttCmd.addArgument (new Point(55,110));
			        ttCmd.addArgument ("Firmware Download Failed.");
			        m_CmdMgr.sendCmd(ttCmd);
				}catch (IOException e)
				{
					throw new JposException(JPOS_E_NOEXIST, "DownloadFailed.");
				}
				
				fireStatusUpdateEvent(new StatusUpdateEvent(this, sueEvt));
				LogService.write(new StringBuffer("UpdateFirmware error ").append(sueText).toString());
				// JposException is not an IOException, so this passes the outer catch unchanged.
				throw new JposException(JPOS_E_EXTENDED , sueText);
			}
			else
			{
				LogService.write("UpdateFirmware returned with result = FW RESULT_SUCCESS");
				fireStatusUpdateEvent(new StatusUpdateEvent(this, JPOS_SUE_UF_COMPLETE));
			}
			
		}catch(IOException ioe)
		{
			LogService.write(new StringBuffer("UpdateFW IOException: ").append(ioe.toString()).toString());
			throw new JposException(JPOS_E_NOEXIST, "DownloadFailed.");
		}

	      
		LogService.write("UpdateFirmware Complete.");
		
	}
	
	private byte[] getBadPedByteAryMsg()
	{
		byte[] badPedMsg = new byte[200]; 
		String msg = new String("Ped Error: Unable to send Non-PED command to a Ped-Enabled device.");
		LogService.write(msg);
		// getBytes uses the platform default charset. This text becomes the directIO response in
		// place of a device reply.
		return msg.getBytes() ;
	}
	
	
}
