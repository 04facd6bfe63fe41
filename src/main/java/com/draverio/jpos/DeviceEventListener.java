/*
 * Callback interface that hands a listener one block of raw device bytes.
 */
package com.draverio.jpos;

public interface DeviceEventListener
{
	public void deviceEvent(byte[] rawData);
}
