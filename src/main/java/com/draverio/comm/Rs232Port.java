/*
 * Wraps a javax.comm serial port; the constructor only records settings, and open performs the
 * whole setup. open looks up the named port, opens it, applies line settings and flow control, and
 * takes its streams. It then registers this object as the port's event listener and enables the
 * receive timeout, closing the port again if any step after opening fails. Incoming data reaches
 * serialEvent, which drains the input stream through receive and hands the bytes to the
 * CommEventListener given to open. send writes straight to the output stream.
 */
package com.draverio.comm;

import com.draverio.logger.LogService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class Rs232Port implements CommInterface,
										   SerialPortEventListener
{
	// The I/O streams
	private InputStream m_InputStream = null;
	private OutputStream m_OutputStream = null;
	private SerialPort m_SerialPort = null;
	
	// The port states
	private PortStates m_PortStates = null;

	// The comm event listener
	private CommEventListener m_CommEventListener = null;
	
	// The port parameters
	private String m_strPortName  = null;
	private int m_nBaudRate  = 0;
	/**
	 * Always overwritten by the constructor, which takes parity as a plain int that is passed
	 * unchanged to setSerialPortParams.
	 */
	private int m_nParity    = 'N';
	private int m_nDataBits  = 0;
	private int m_nStopBits  = 0;
	private int m_nRcvTimeout = 0;
	private int m_nFlowControlMode = 0;

	// ------------------------------------------------------------------------------------
	// Rs232Port() - Custom constructor for this class.
	// ------------------------------------------------------------------------------------
	public Rs232Port( 	String strPortName,
								int nBaudRate,
								int nParity,
								int nDataBits,
								int nStopBits,
								int nRcvTimeout,
								int nFlowMode )
	{
		m_strPortName = strPortName;
		m_nBaudRate   = nBaudRate;
		m_nParity     = nParity;
		m_nDataBits   = nDataBits;
		m_nStopBits   = nStopBits;
		m_nRcvTimeout = nRcvTimeout;
		m_nFlowControlMode = nFlowMode;
		
		m_PortStates = new PortStates();
		m_PortStates.set( PortStates.PORT_INITIALIZED );
	}

	// ------------------------------------------------------------------------------------
	// CommInterface Methods
	// ------------------------------------------------------------------------------------
	public String toString()
	{
		return( "RS232" );
	}
	
	/**
	 * Unlike the native ports, this open does not check the current state before starting;
	 * nTimeout is passed to CommPortIdentifier.open as the wait, in milliseconds, for ownership of
	 * the port.
	 */
	public void open( int nTimeout, CommEventListener listener ) throws IOException
	{
		if ( listener == null )
			throw new IOException( "null listener error" );
		 
		// The listener is stored even if a later step fails and the open is abandoned.
		m_CommEventListener = listener;

		CommPortIdentifier 	commPortIdentifier = null;
		StringBuffer strBuffer = new StringBuffer();
		
		try
		{
			// Only looks the port up by name; nothing is opened yet, so a failure here needs no
			// cleanup.
			commPortIdentifier = CommPortIdentifier.getPortIdentifier( m_strPortName );
		}
		catch( NoSuchPortException nspe )
		{
			// NoSuchPortException - if no port with the specified portName can be found
			//  IOException(strBuffer.toString()) is thrown by the interface.
			strBuffer.setLength( 0 );
			strBuffer.append( "Error when obtaining a serial port.\n" );
			strBuffer.append( "Serial Port Name: " );
			strBuffer.append( m_strPortName + "\n" );
			strBuffer.append( "Serial Port Type: " );
			strBuffer.append( toString() + "\n" );
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		try
		{		
			m_SerialPort = (SerialPort)commPortIdentifier.open(m_strPortName, nTimeout );
		}
		catch( PortInUseException piue )
		{
			// PortInUseException - if the port is currently in use (with a timeout period)
			//  IOException(strBuffer.toString()) is thrown by the interface.
			strBuffer.setLength( 0 );
			strBuffer.append( "Error when opening a serial port.\n" );
			strBuffer.append( "Serial Port Name: " );
			strBuffer.append( m_strPortName + "\n" );
			strBuffer.append( "Serial Port Type: " );
			strBuffer.append( toString() + "\n" );
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		try
		{
			// Arguments go in javax.comm order (baud, data bits, stop bits, parity), which differs
			// from the constructor's parity-before-data-bits order.
			m_SerialPort.setSerialPortParams( m_nBaudRate,
												  m_nDataBits,
												  m_nStopBits,
												  m_nParity );
												  
			m_SerialPort.setFlowControlMode( m_nFlowControlMode );
		}
		catch( UnsupportedCommOperationException ucoe )
		{
		    // UnsupportedCommOperationException - if the underlying driver 
			//                                     doesn't support this operation
									
			// Ensure the open port is closed.
			m_SerialPort.close();

			// IOException(strBuffer.toString()) is thrown by the interface.
			strBuffer.setLength( 0 );
			strBuffer.append( "Error when setting serial port parameters.\n" );
			strBuffer.append( "Serial port parameters:\n" );
			strBuffer.append( "-----------------------\n" );
			strBuffer.append( "Baud Rate Setting: " );
			strBuffer.append( m_nBaudRate );
			strBuffer.append( "\n" );
			strBuffer.append( "Data Bits Setting: " );
			strBuffer.append( m_nDataBits );
			strBuffer.append( "\n" );
			strBuffer.append( "Stop Bits Setting:\n" );
			strBuffer.append( m_nStopBits );
			strBuffer.append( "\n" );
			strBuffer.append( "Parity Setting:\n" );
			strBuffer.append( m_nParity );
			strBuffer.append( "\n" );
			strBuffer.append( "Flow Control:\n" );
			strBuffer.append( m_nFlowControlMode );
			strBuffer.append( "\n" );
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		try
		{
			// Streams are taken only after the line settings succeed; close later relies on both
			// being set.
			m_OutputStream = m_SerialPort.getOutputStream();
			m_InputStream = m_SerialPort.getInputStream();
		}
		catch( IOException ioe )
		{
		    //  IOException - if an I/O error occurs
									
			strBuffer.setLength( 0 );
			
			if ( m_InputStream == null )
				strBuffer.append( "Error opening output stream." );
			else
				strBuffer.append( "Error opening input stream." );
								
			//  IOException(strBuffer.toString()) is thrown by the interface.
			strBuffer.append( "SerialPort:\n" );
			strBuffer.append( m_SerialPort.toString() );
			strBuffer.append( "\n" );
			strBuffer.append( "Serial Port Name:\n" );
			strBuffer.append( m_strPortName );
			strBuffer.append( "\n" );
			
			// Ensure the open port is closed.
			m_SerialPort.close();
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		// Add the listener.
		try 
		{
			// Registering this object routes every enabled port event to serialEvent; javax.comm
			// allows one listener per port, hence the TooManyListenersException case.
			m_SerialPort.addEventListener( this );
		}
		catch( TooManyListenersException tmle )
		{
		    // TooManyListenersException - if a listener is already
			//                             added for the serial port.
									
			//  IOException(strBuffer.toString()) is thrown by the interface.
			strBuffer.setLength( 0 );
			strBuffer.append( "Error when adding event listener for a serial port.\n" );
			strBuffer.append( "SerialPort:\n" );
			strBuffer.append( m_SerialPort.toString() );
			strBuffer.append( "\n" );
			strBuffer.append( "Serial Port Name:\n" );
			strBuffer.append( m_strPortName );
			strBuffer.append( "\n" );
			
			// Ensure the open port is closed.
			m_SerialPort.close();
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		// Set the serial port events to be notified.
		m_SerialPort.notifyOnBreakInterrupt( true );
		// Data-available is the only enabled event that serialEvent acts on; break, framing,
		// overrun and parity events are still delivered to it and dropped.
		m_SerialPort.notifyOnDataAvailable( true );
		m_SerialPort.notifyOnFramingError( true );
		m_SerialPort.notifyOnOverrunError( true );
		m_SerialPort.notifyOnParityError( true );

		// Modem-line and output-empty events are switched off, so they never reach serialEvent.
		m_SerialPort.notifyOnCarrierDetect( false );
		m_SerialPort.notifyOnCTS( false );
		m_SerialPort.notifyOnDSR( false );
		m_SerialPort.notifyOnOutputEmpty( false );
		m_SerialPort.notifyOnRingIndicator( false ); 

		// The receive timeout bounds how long each blocking read in receive waits for a byte.
		try
		{
			// Enable the timeout.
			m_SerialPort.enableReceiveTimeout( m_nRcvTimeout );
		}
		catch( UnsupportedCommOperationException ucoe )
		{
			strBuffer.setLength( 0 );
			strBuffer.append( "Error when setting receive timeout -" );
			strBuffer.append( "timeout is not supported by the underlying driver.\n" );
			strBuffer.append( "SerialPort:\n" );
			strBuffer.append( m_SerialPort.toString() );
			strBuffer.append( "\n" );
			strBuffer.append( "Serial Port Name:\n" );
			strBuffer.append( m_strPortName );
			strBuffer.append( "\n" );
			
			// Ensure the open port is closed.
			m_SerialPort.close();
			LogService.write( "Exception: " + strBuffer.toString() );
			throw new IOException( strBuffer.toString() );
		}

		// Initialize the port if necessary
		if ( m_PortStates.get() == PortStates.PORT_CLOSED )
			m_PortStates.set( PortStates.PORT_INITIALIZED );
			
		// Every successful open ends in PORT_OPENED; the branch above only moves a closed port
		// through PORT_INITIALIZED first.
		m_PortStates.set( PortStates.PORT_OPENED );
	}

	public boolean isOpen()
	{
		return( m_PortStates.isOpen() );
	}

	public void send( byte[] byData ) throws IOException
	{
		// Does not check the port state, and m_OutputStream is null before a successful open, so
		// send must follow open. Flushing pushes the bytes out before returning.
		m_OutputStream.write( byData );
		m_OutputStream.flush();
	}

	public void close()
	{
		if ( ( isOpen() ) || 
			 ( m_PortStates.get() == PortStates.PORT_ERROR ) )
		{
			// Marking PORT_CLOSING first makes serialEvent discard any data still arriving, and
			// removing the listener stops further events before the streams close.
			m_PortStates.set( PortStates.PORT_CLOSING );

			// Remove event listener.
			m_SerialPort.removeEventListener();

			try
			{
				// Close the streams.
				m_InputStream.close();
				// If the input stream fails to close, this output close is skipped; either way the
				// port itself is still closed below.
				m_OutputStream.close();
			}
			catch( IOException ioe )
			{
				// Just fall through
			}
			
			// Close the port.
			m_SerialPort.close();
			m_PortStates.set( PortStates.PORT_CLOSED );
		}
	}

	// ------------------------------------------------------------------------------------
	// Implement SerialPortEventListener Methods
	// ------------------------------------------------------------------------------------
	public void serialEvent( SerialPortEvent serialPortEvent )
	{
		// Only data-available events are handled; all others are ignored.
		int eventType = serialPortEvent.getEventType();
		
		switch( eventType )
		{
			case SerialPortEvent.DATA_AVAILABLE:
				byte[] byData = receive();
				// Data is passed on only when at least one byte arrived and the port is not
				// closing.
				if ( ( byData.length > 0 ) && ( m_PortStates.get() != PortStates.PORT_CLOSING ) )
					m_CommEventListener.CommDataEventOccurred( byData );
				break;
		}
	}

	// ----------------------------------------------------------------
	//  receive()
	// ----------------------------------------------------------------
	private byte[] receive()
	{
		try
		{
			// A fresh 32767-byte buffer per event caps one delivery at that size; any further
			// bytes stay in the stream.
			byte[] resp = new byte[ Short.MAX_VALUE ];

			int ch         = 0;
			int nResponseLength = 0;

			while (	nResponseLength < Short.MAX_VALUE )
			{
				// Reads one byte at a time until the stream returns -1, so one call collects
				// everything readable before that point.
				ch = m_InputStream.read();

				if ( ch == -1 )
					break;

				resp[ nResponseLength++ ] = (byte) ( ch & 0xFF);
			}

			byte[] actual = new byte[ nResponseLength ];

			// Copies only the filled part, so a batch of 5 bytes comes back as a 5-element array.
			System.arraycopy( resp, 0, actual, 0, nResponseLength );

			return( actual );
		}
		catch( IOException ioe )
		{
			LogService.write( ioe );	
			// Bytes read before the failure are dropped, and the empty result makes serialEvent
			// skip delivery.
			return( new byte[ 0 ] );
		}
	}	
}
