/*
 * Holds one port's life-cycle state as an int, starting at PORT_CLOSED. get and set are
 * synchronized, so a state written on one thread is seen by others, and isOpen is true only in
 * PORT_OPENED.
 */
package com.draverio.comm;

class PortStates
{
	public static final int PORT_INITIALIZED 	= 0;
	public static final int PORT_OPENED 		= 1;
	public static final int PORT_CLOSING 		= 2;
	public static final int PORT_CLOSED 		= 3;
	public static final int PORT_ERROR			= 4;

	private int m_PortState = PORT_CLOSED;
	
	public synchronized void set( int newPortState )
	{
		m_PortState = newPortState;
	}
	
	public synchronized int get()
	{
		return( m_PortState );
	}
	
	public boolean isOpen()
	{
		int currentState = get();
		
		if ( currentState == PORT_OPENED )
			return( true );
		else
			return( false );
	}
}
