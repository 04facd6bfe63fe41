package com.draverio.comm;

import org.junit.BeforeClass;

/** Job 1: M1 and P1 over USB (the HhpHidJni stand-in). */
public class UsbJobsTest extends BusJobs
{
	/**
	 * This runs before the inherited test, so M1 and P1 open on USB.
	 */
	@BeforeClass
	public static void usb() throws Exception
	{
		useBus("USB");
	}
}
