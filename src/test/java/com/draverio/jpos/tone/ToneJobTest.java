/*
 * Drives tone indicator T1 through one control shared by the class, set once to two 100 ms tones
 * at 2000 and 1000 Hz with a 50 ms wait between them. Each test starts in synchronous mode. Async
 * tests match the output ID of each OutputCompleteEvent, collected in a queue, against the
 * control's OutputID. padSays captures what the device prints on standard output, so tests can
 * check which tones were sent.
 */
package com.draverio.jpos.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.ToneIndicator;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2 of issue 4: T1 through the JavaPOS control. One cycle of the tones below lasts 250 ms. */
public class ToneJobTest
{
	private static final ToneIndicator s_Tone = new ToneIndicator();

	/**
	 * Holds the output IDs of completed async sounds, filled in by the listener.
	 */
	private static final LinkedBlockingQueue<Integer> s_Completed = new LinkedBlockingQueue<Integer>();

	@BeforeClass
	public static void open() throws Exception
	{
		s_Tone.addOutputCompleteListener(new OutputCompleteListener()
		{
			public void outputCompleteOccurred(OutputCompleteEvent e)
			{
				s_Completed.add(Integer.valueOf(e.getOutputID()));
			}
		});
		s_Tone.open("T1");
		s_Tone.claim(1000);
		s_Tone.setDeviceEnabled(true);
		s_Tone.setTone1Pitch(2000);
		s_Tone.setTone1Duration(100);
		s_Tone.setInterToneWait(50);
		s_Tone.setTone2Pitch(1000);
		s_Tone.setTone2Duration(100);
	}

	@AfterClass
	public static void close() throws Exception
	{
		s_Tone.close();
	}

	@Before
	public void syncMode() throws Exception
	{
		// Reset before each test, because the async tests leave the shared control in async mode.
		s_Tone.setAsyncMode(false);
	}

	@Test
	public void syncSoundReturnsAfterTheTones() throws Exception
	{
		long start = System.currentTimeMillis();
		s_Tone.sound(2, 100);
		// Two 250 ms cycles plus one 100 ms wait between them give the 600 ms lower bound before
		// sound returns.
		assertTrue(System.currentTimeMillis() - start >= 600);
	}

	@Test
	public void asyncSoundReturnsAtOnceThenCompletes() throws Exception
	{
		s_Tone.setAsyncMode(true);
		long start = System.currentTimeMillis();
		s_Tone.sound(1, 0);
		// An async sound must return in under 200 ms, less than one cycle.
		assertTrue(System.currentTimeMillis() - start < 200);
		assertEquals(Integer.valueOf(s_Tone.getOutputID()), s_Completed.poll(3, TimeUnit.SECONDS));
	}

	@Test
	public void clearOutputStopsAnEndlessSound() throws Exception
	{
		s_Tone.setAsyncMode(true);
		// A count of -1 repeats without end, so only clearOutput can stop it.
		s_Tone.sound(-1, 0);
		Thread.sleep(300);
		s_Tone.clearOutput();
		// the next sound waits for the one before it: it completes only if that one stopped
		s_Tone.sound(1, 0);
		assertEquals(Integer.valueOf(s_Tone.getOutputID()), s_Completed.poll(3, TimeUnit.SECONDS));
	}

	/** What the stand-in pad says (on standard output) while the sound plays. */
	private static String padSays(Callable<?> sound) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer; the original stream is put back in
		// finally, even if the sound throws.
		System.setOut(new PrintStream(said, true));
		try
		{
			sound.call();
		}
		finally
		{
			System.setOut(out);
		}
		return said.toString();
	}

	@Test
	public void soundImmediatePlaysTheTonesOnce() throws Exception
	{
		long start = System.currentTimeMillis();
		String said = padSays(() -> { s_Tone.soundImmediate(); return null; });
		// At least one 250 ms cycle must pass, and splitting on "tone " counts the two lines sent,
		// one for each tone.
		assertTrue(System.currentTimeMillis() - start >= 250);
		assertEquals(2, said.split("tone ").length - 1);
	}

	@Test
	public void durationsReachThePadIn156thsOfASecond() throws Exception
	{
		// Durations become beats by ms × 156 / 1000, truncated: 200 ms gives 31200/1000 = 31 and
		// 100 ms gives 15600/1000 = 15.
		s_Tone.setTone1Duration(200);
		String said = padSays(() -> { s_Tone.sound(1, 0); return null; });
		// Put back before the asserts, so a failure still leaves the shared control as later tests
		// expect.
		s_Tone.setTone1Duration(100);
		assertTrue(said.contains("tone 2000 Hz, 31 beats"));
		assertTrue(said.contains("tone 1000 Hz, 15 beats"));
	}
}
