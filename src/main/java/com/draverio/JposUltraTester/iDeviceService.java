package com.draverio.JposUltraTester;

import jpos.BaseJposControl;
import jpos.JposException;

/**
 *  This interface is implemented by the panels that wrap a JavaPOS device.
 */
public interface iDeviceService
{
	/**
	 * Reset statistics on the underlying device
	 * @param statisticsBuffer The buffer names of the statistics to reset (or "All").
	 */
	public void resetStatistics(String statisticsBuffer) throws JposException;

	/**
	 * Retrieve statistics from the underlying device
	 * @param statisticsBuffer[] an array of statistics obtained from the device.
	 */
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException;

	/**
	 * Update a particular statistic on the underlying device.
	 * @param statisticsBuffer The statistic to update on the device.  
	 */
	public void updateStatistics(String statisticsBuffer) throws JposException;

	/**
	 * Compare the specified firmware version on the specified file against that on the device.
	 * @param firmwareFileName The name of the file containing the firmware image to compare against.
	 * @param result An integer containing the result of the comparison.
	 */
	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException;

	/**
	 * Download the firmware specified in the given file to the underlying device.
	 * @param firmwareFileName The name of the file containing the firmware image to download.
	 */
	public void updateFirmware(String firmwareFileName) throws JposException;

	/**
	 * Causes the UPOS Open service to be called on this panel's device. If the service is could not be
	 * opened, an exception is thrown.
	 */
	public void openService() throws JposException;
	
	/**
	  * This method returns the underlying device
	  * @return The underlying device object owned by this panel.
	  */
	public BaseJposControl getDevice() throws JposException;
	
	/**
	  * Determine what, if any, power reporting is supported by the current device.
	  * @return An integer indicating what, if any, power reporting is supported by the current device.
	  */
	public int getCapPowerReporting() throws JposException;

	/**
	  * Determine if the current device supports checking the firmware version of a file against the
	  * firmware version on the device.
	  * @return true if compareFirmwareVersion is supported, otherwise false.
	  */
	public boolean getCapCompareFirmwareVersion() throws JposException;
	
	/**
	  * Determine if the currently connected device supports retrieving statistics.
	  * @return true if retrieveStatistics and resetStatistics are supported, otherwise false.
	  */
	 public boolean getCapStatisticsReporting() throws JposException;

	/**
	  * Determine if the currently connected device supports downloading firmware.
	  * @return true if the method updateFirmware is supported, otherwise false.
	  */
	 public boolean getCapUpdateFirmware() throws JposException;

	/**
	  * Determine if the currently connected device supports writing log information related to
	  * statistics to the device.
	  * @return true if updateStatistics is supported, otherwise false.
	  */
	public boolean getCapUpdateStatistics() throws JposException;

	/**
	 * Get the power state of the currently connected device.
	 * @return An <code>int</code> indicating the power state of the current device.
	 */
	public int getPowerState() throws JposException;
	
	/**
	 * Return the number of items currently in the inputQueue.
	 * @return The number of items in the input queue.
	 */
	public int getDataCount() throws JposException;
	
	/**
	 * Return the next output ID.
	 * @return The output ID.
	 */
	public int getOutputID() throws JposException;
	
	/**
	 * Remove any data currently in the input queue.
	 */
	public void clearInput() throws JposException;

	/**
	 * Remove any data from the output queue.
	 */
	public void clearOutput() throws JposException;

	/**
	 * Sets whether the device disables itself automatically after each data event.
	 * @param param A <code>boolean</code> containing the value to set
	 */
	public void setAutoDisable(boolean param) throws JposException;

	/**
	 * Determines if the application wants to receive data events.
	 * @param param A <code>boolean</code> containing the value to set
	 */	
	public void setDataEventEnabled(boolean param) throws JposException;

	/**
	 * Call this method to update the current Event filter setting for PowerReporting.
	 * @param integer powerNotify must be one of the following values:
	 * NONE: 			Do not notify on power events.
	 * STANDARD:		Notifies if the device it not connected to the powered backplane.
	 * FAIR_WARNING:    Notifies to allow saving critical information.
	 * IMMEDIATE_SHUTDOWN:  Notifies that the system is to be powered off.
	 * REDUCED:			Notifies that the device has been activated at a reduced power level.
	 */
	public void setPowerNotify(int mode) throws JposException;
	
	/**
	 * Use this method to enable or disable the device
	 * @param param A <code>boolean</code> containing the value to set
	 */
	public void setDeviceEnabled(boolean param) throws JposException;

	/**
	* This method returns the current state of the device enabled property setting
	* @return true if the device is currently enabled, otherwise false.
	*/	
	public boolean getDeviceEnabled() throws JposException;
	
	/**
	* This method returns the current state of the auto disable property setting
	* @return true if the device is set to auto disable, otherwise false.
	*/	
	public boolean getAutoDisable() throws JposException;
	
	/**
	* This method returns the current state of the data event enabled property setting
	* @return true if data events are currently enabled on the device, otherwise false.
	*/	
	public boolean getDataEventEnabled() throws JposException;
	
	/**
	* This method returns the current state of the freeze events property setting
	* @return true if the device is currently having its events 'frozen', otherwise false.
	*/	
	public boolean getFreezeEvents() throws JposException;
	
	/**
	* This method returns the current power notification state.
	* @return An int containing the current power notification state.
	*/	
	public int getPowerNotify() throws JposException;
}
