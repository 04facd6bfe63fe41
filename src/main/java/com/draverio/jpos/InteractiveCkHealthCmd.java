/*
 * Callback that runs an interactive health check and returns a boolean result.
 */
package com.draverio.jpos;

public interface InteractiveCkHealthCmd{
	public abstract boolean doInteractiveCkHealth();
}
