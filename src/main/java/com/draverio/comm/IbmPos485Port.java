/*
 * Drives an RS-485 port through a native library that is loaded when the class is first used, with
 * PortStates tracking the port's life cycle. open stores the listener and calls the native Open
 * only from the initialized or closed state. send and close check that state before calling the
 * native Write and Close. Received data and errors arrive from native code through recvOccurred
 * and errorOccurred: the first passes bytes to the listener, the second writes a log line.
 */
package com.draverio.comm;

import com.draverio.logger.LogService;

import java.io.IOException;

public class IbmPos485Port implements CommInterface
{
	// The port states
	private PortStates m_PortStates = null;

	// The comm event listener
	private CommEventListener m_CommEventListener = null;

	private int m_nPort		= 0;
	private int m_nSlot		= 0;
	private int m_nID		= 0;
	private int m_nInit		= 0;
	
	
	// Native methods
	static 
	{
		// Runs once per class load; if the library cannot be loaded the class fails to initialize,
		// so no instance can be built.
		System.loadLibrary("IBMPos485");
	}
	
	private native int Open( int nSlot, int nPort, int nID, int nInit );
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
		return( "IBMPOS485" );
	}	
	
	// ------------------------------------------------------------------------------------
	// IbmPos485Port() - Custom constructor for this class.
	// ------------------------------------------------------------------------------------
	public IbmPos485Port( 	int nSlot, 
							int nPort, 
							int nID, 
							int nInit  )
	{
		m_nPort		= nPort;
		m_nSlot		= nSlot;
		m_nID		= nID;
		m_nInit		= nInit;
		
		m_PortStates = new PortStates();
		// Starting in PORT_INITIALIZED lets the first open proceed, while isOpen stays false until
		// open succeeds.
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
		LogService.write( "IbmPos485: errorOccurred - " + strError );
	}
    	
	// ------------------------------------------------------------------------------------
	// open() - Open the port with a timeout and a comm listener.  The comm listener will
	//	        be triggered when characters are available to be read.
	// ------------------------------------------------------------------------------------
	public void open( int nTimeout, CommEventListener listener ) throws IOException
	{
		if ( listener == null )
			throw new IOException( "null listener error" );
		 
		// From any other state, such as already opened, open returns without error and keeps the
		// earlier listener.
		if ( ( m_PortStates.get() == PortStates.PORT_INITIALIZED ) || 	
	         ( m_PortStates.get() == PortStates.PORT_CLOSED ) )
		{
			// Stored before the native Open so that recvOccurred already has a target if native
			// code delivers data during or right after opening.
			m_CommEventListener = listener;

			LogService.write( "Opening POS485:  slot=" + m_nSlot +
				"  Port = " + m_nPort + "  ID = " + m_nID +  
				"  Init = " + m_nInit );
			
			int Status = Open(  m_nSlot, 	
								m_nPort, 		
								m_nID, 		
								m_nInit );

			LogService.write( "Open IBMPOS485 Status = " + Status );																
			
			// A non-zero native status fails the open and leaves the state unchanged, so open can
			// be retried.
			if ( Status != 0 )														
			{
				IOException x = new IOException( "open IBMPOS485 error" );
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
		// Only PORT_OPENED allows writing; a closing, closed or errored port is refused before
		// anything reaches native code.
		if ( !isOpen() ) 
		{
			LogService.write("IBMPOS485::send() failed because port closed\n");
			throw new IOException( "IBMPOS485::send() failed because port closed" );
		}
		
		LogService.write( "IBMPOS485: Writing " + byData.length + " Bytes" );
		LogService.write( byData );
		
		int n = Write( byData, byData.length );
			
		// A short count, such as 3 of 5 bytes, throws, but the port stays open.
		if ( n != byData.length ) 
		{
			IOException x = new IOException("***** RS485 ERROR: Only Wrote " + n + " Bytes" );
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
		
			// The native return value is not checked, so the state ends in PORT_CLOSED whatever
			// Close reports, and the port can then be opened again.
			Close();
								
			m_PortStates.set( PortStates.PORT_CLOSED );
		}
	}
}
