/*
 * Common contract for the port types: open with a timeout and a listener, send bytes, check state,
 * close.
 */
package com.draverio.comm;

import java.io.IOException;

public interface CommInterface
{
	public void open( int nTimeout, CommEventListener listener ) throws IOException;
	public boolean isOpen();
	public void send( byte[] byData ) throws IOException;
	public void close();
	public String toString();
}
