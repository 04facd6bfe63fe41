/*
 * Checks that the M1 entry's LogServiceFile property, set in the JCL registry before an MSR is
 * opened, makes the service write its start-up line for M1 into that file.
 */
package com.draverio.jpos;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jpos.MSR;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

public class HHPJposServiceInstanceFactoryTest
{
	@Test
	public void logServiceFileTurnsOnTheLogFile() throws Exception
	{
		File log = File.createTempFile("service", ".log");
		log.deleteOnExit();
		// The registry entry is changed before open, because open is where JCL builds the service
		// from this entry.
		JposServiceLoader.getManager().getEntryRegistry().getJposEntry("M1").modifyPropertyValue("LogServiceFile", log.getPath());
		MSR msr = new MSR();
		msr.open("M1");
		msr.close();
		// The line is only looked for once the device has been opened and closed.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Initializing Device: M1"));
	}
}
