package com.draverio.JposUltraTester;

/**
 * This interface class is implemented by the MainFrame
 */
public interface iReporter
{
	/** 
	 * Update this view with a simple string message
	 * @param String message The simple message string to be displayed.
	 */
	public void updateStatusln(String msg);
	
	/** 
	 * This method updates the status window but with no TimeStamp. 
	 * @param String message The simple message string to be displayed.
	 */
	public void updateStatusNoTime(String msg);
	
	/** 
	 * Update this view with a simple string message. This function will 
	 * not create a new line in the trace buffer.
	 * @param String message The simple message string to be displayed.
	 */
	public void updateStatus(String msg);

	/** 
	 * Update this view with an exception 
	 * @param Exception exception The exception thrown during the device testing.
	 */
	public void updateStatus(Exception x);

	/** 
	 * This method returns the currently selected service.
	 * @return The currently selected service's panel.
	 */
	public iDeviceService getService();

	/**
	 * This method sets the property state of the view to the underlying devices properties.
	 */
	public void UpdateCommonProperties();

	/**
	 * Sets the cursor to the "Wait" cursor for the Main Frame window.
	 */
	public void setWaitCursor();

	/**
	 * Restores the cursor to its "Normal" style for the Main Frame window.
	 */
	public void setNormalCursor();
}
