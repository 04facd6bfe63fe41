/*
 * Callback contract a port uses to hand each batch of received bytes to its client.
 */
package com.draverio.comm;

import java.util.EventListener;

public interface CommEventListener extends EventListener
{
	public void CommDataEventOccurred( byte[] byData );
}
