package com.draverio.comm;

import org.junit.BeforeClass;

/** Job 2: M1 and P1 over RS-485 (the IBMPos485 stand-in). */
public class Rs485JobsTest extends BusJobs
{
	/**
	 * This runs before the inherited test, so M1 and P1 open on RS485.
	 */
	@BeforeClass
	public static void rs485() throws Exception
	{
		useBus("RS485");
	}
}
