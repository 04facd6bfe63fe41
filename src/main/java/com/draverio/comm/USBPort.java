/*
 * Drives a USB device, identified by name and serial number, through a native library loaded once
 * when the class is first used, with the same PortStates life cycle as the native RS-485 port.
 * open acts only from the initialized or closed state and fails on a non-zero native status. send
 * needs PORT_OPENED and an exact write count, and close runs the native Close from the opened or
 * error state. Native code reports received bytes through recvOccurred, which forwards them to the
 * listener from open, and errors through errorOccurred, which only logs them.
 */
package com.draverio.comm;

import com.draverio.logger.LogService;

import java.io.IOException;

public class USBPort implements CommInterface
{
	// The port states
	private PortStates m_PortStates = null;

	// The comm event listener
	private CommEventListener m_CommEventListener = null;

	// Device name
	private String m_strDeviceName = null;
	private String m_strSerialNum = null;
	
	// Native methods
	static 
	{
		System.loadLibrary("HhpHidJni");
	}
	
	private native int Open( String strName, String strSerialNum );
	private native int Close();
	private native int Write( byte [] Buffer, int nLen );

	// ------------------------------------------------------------------------------------
	// CommInterface Methods
	// ------------------------------------------------------------------------------------
	public boolean isOpen()
	{
		return( m_PortStates.isOpen() );
	}

	public String toString()
	{
		return( "USB" );
	}	
	
	// ------------------------------------------------------------------------------------
	// USBPort() - Custom constructor for this class.
	// ------------------------------------------------------------------------------------
	public USBPort( String strName, String strSerialNum )
	{
		m_strDeviceName = strName;
		// Both strings go unchanged to the native Open at each open call; no null check is made
		// here.
		m_strSerialNum = strSerialNum;
		
		m_PortStates = new PortStates();
		m_PortStates.set( PortStates.PORT_INITIALIZED );
	}
	
	// ------------------------------------------------------------------------------------
	//  recvOccurred() - Callback called from native method
	// ------------------------------------------------------------------------------------
	void recvOccurred( byte[] byData )
	{
		// Relies on the listener that open stored.
		m_CommEventListener.CommDataEventOccurred( byData );
	}
	
	// ------------------------------------------------------------------------------------
	//  errorOccurred() - Callback called from native method
	// ------------------------------------------------------------------------------------
	void errorOccurred( int nError, String strError )
	{
		LogService.write( "USB: errorOccurred - " + strError );
	}
    	
	// ------------------------------------------------------------------------------------
	// open() - Open the port with a timeout and a comm listener.  The comm listener will
	//	        be triggered when characters are available to be read.
	// ------------------------------------------------------------------------------------
	public void open( int nTimeout, CommEventListener listener ) throws IOException
	{
		if ( listener == null )
			throw new IOException( "null listener error" );
		 
		// Any other state, such as already open, makes open return quietly and keeps the earlier
		// listener.
		if ( ( m_PortStates.get() == PortStates.PORT_INITIALIZED ) || 	
	         ( m_PortStates.get() == PortStates.PORT_CLOSED ) )
		{
			m_CommEventListener = listener;

			int Status = Open( m_strDeviceName, m_strSerialNum );
	
			LogService.write( "Opened Usb Broker Status = " + Status );																
			
			// Failure leaves the state as it was, so a later open retries the native Open.
			if ( Status != 0 )														
			{
				IOException x = new IOException( "open usb error" );
				LogService.write( x );
				throw x;
			}
		
			m_PortStates.set( PortStates.PORT_OPENED );
		}
	}

	// ------------------------------------------------------------------------------------
	// send() - Transmit bytes to the port.
	// ------------------------------------------------------------------------------------
	synchronized public void send( byte[] byData ) throws IOException
	{
		// Refuses to write unless open succeeded and close has not begun.
		if ( !isOpen() ) 
		{
			LogService.write("USBPort::send() failed because port closed\n");
			throw new IOException( "USBPort::send() failed because port closed" );
		}
		
		LogService.write( "USB: Writing " + byData.length + " Bytes" );
		LogService.write( byData );
		
		int n = Write( byData, byData.length );
			
		// A partial write throws but leaves the port open for another attempt.
		if ( n != byData.length ) {
			IOException x = new IOException("***** USB ERROR: Only Wrote " + n + " Bytes" );
			LogService.write(x);
			throw x;
		}
	}

	// ------------------------------------------------------------------------------------
	// close(): close the port.
	// ------------------------------------------------------------------------------------
	public void close()
	{
		if ( ( isOpen() ) || 
			 ( m_PortStates.get() == PortStates.PORT_ERROR ) )
		{
			m_PortStates.set( PortStates.PORT_CLOSING );
		
			// Its return value is ignored; the state becomes PORT_CLOSED regardless, which allows
			// a fresh open.
			Close();
								
			m_PortStates.set( PortStates.PORT_CLOSED );
		}
	}
}
