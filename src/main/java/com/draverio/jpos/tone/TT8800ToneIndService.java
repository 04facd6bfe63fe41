/*
 * A tone indicator service for the TT8800 pad. Tone properties are only stored until sound or
 * soundImmediate copies them into a new ToneIndSound. A synchronous sound plays on the caller's
 * thread. Each async sound gets a new output ID and a thread that first joins the previous sound's
 * thread, so sounds play in call order and each queues an OutputCompleteEvent. clearOutput and
 * close mark every ID issued so far as cleared and stop the playing sound, so waiting threads
 * return without playing or reporting. The output IDs, the thread chain and the playing sound are
 * read and changed under the service's monitor.
 */
package com.draverio.jpos.tone;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandConst;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;
import jpos.services.ToneIndicatorService19;

public class TT8800ToneIndService extends BaseDeviceService implements ToneIndicatorService19
{
	private static final String DEVICE_SERVICE_DESCRIPTION = "JPOS Tone Indicator Service Driver, (c) 2005 Sample Devices Corp.";
	
	private static final String EXCEPTION = "Exception: ";
	
	protected boolean m_AsyncMode = false;
	protected int m_Tone1Pitch = 0;
	protected int m_Tone1Duration = 0;
	/**
	 * The tone volumes are stored and returned but never copied into a sound.
	 */
	protected int m_Tone1Volume = 100;
	protected int m_Tone2Pitch = 0;
	protected int m_Tone2Duration = 0;
	protected int m_Tone2Volume = 100;
	protected int m_InterToneWait = 0;
	
	// async sounds: each gets an output ID; the ones up to m_nClearedID were cleared
	private int m_OutputID = 0;
	private int m_nClearedID = 0;
	/**
	 * volatile because soundImmediate reads it without the lock while the sound threads set and
	 * clear it.
	 */
	private volatile ToneIndSound m_PlayingSound = null;
	/**
	 * The most recently started async thread; the next async call's thread joins it.
	 */
	private Thread m_SoundThread = null;

	public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException
	{
		super.open(logicalName, eventCallbacks);
		m_OposCallbacks = new ToneOPOSEventCallbacks();
	}

	public void close() throws JposException
	{
		// Pending and playing async sounds are cleared before the base close runs.
		stopSounds();
		super.close();
	}

	public String getDeviceServiceDescription() throws JposException
	{
		return DEVICE_SERVICE_DESCRIPTION;
	}

	// The tone indicator takes no input from the pad.
	public void deviceEvent(byte[] rawData)
	{
	}

	public boolean getCapPitch() throws JposException
	{
		return true;
	}

	// The pad's tone command has no volume.
	public boolean getCapVolume() throws JposException
	{
		return false;
	}

	public boolean getAsyncMode() throws JposException
	{
		return m_AsyncMode;
	}

	public void setAsyncMode(boolean asyncMode) throws JposException
	{
		m_AsyncMode = asyncMode;
	}

	public int getInterToneWait() throws JposException
	{
		return m_InterToneWait;
	}

	public void setInterToneWait(int interToneWait) throws JposException
	{
		m_InterToneWait = interToneWait;
	}

	public int getOutputID() throws JposException
	{
		return m_OutputID;
	}

	public int getTone1Duration() throws JposException
	{
		return m_Tone1Duration;
	}

	public void setTone1Duration(int tone1Duration) throws JposException
	{
		m_Tone1Duration = tone1Duration;
	}

	public int getTone1Pitch() throws JposException
	{
		return m_Tone1Pitch;
	}

	public void setTone1Pitch(int tone1Pitch) throws JposException
	{
		m_Tone1Pitch = tone1Pitch;
	}

	public int getTone1Volume() throws JposException
	{
		return m_Tone1Volume;
	}

	public void setTone1Volume(int tone1Volume) throws JposException
	{
		m_Tone1Volume = tone1Volume;
	}

	public int getTone2Duration() throws JposException
	{
		return m_Tone2Duration;
	}

	public void setTone2Duration(int tone2Duration) throws JposException
	{
		m_Tone2Duration = tone2Duration;
	}

	public int getTone2Pitch() throws JposException
	{
		return m_Tone2Pitch;
	}

	public void setTone2Pitch(int tone2Pitch) throws JposException
	{
		m_Tone2Pitch = tone2Pitch;
	}

	public int getTone2Volume() throws JposException
	{
		return m_Tone2Volume;
	}

	public void setTone2Volume(int tone2Volume) throws JposException
	{
		m_Tone2Volume = tone2Volume;
	}

	// Stops the playing async sound and drops the waiting ones.
	public void clearOutput() throws JposException
	{
		if(!getClaimed())
		{
			String message = "Device must be claimed before clear output.";
			LogService.write(EXCEPTION + message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		stopSounds();
	}

	private synchronized void stopSounds()
	{
		// Every ID issued so far counts as cleared, while later IDs are above it and still play.
		// After three async calls m_OutputID is 3, so clearing sets this to 3, threads 1 to 3
		// return at their checks, and the next call gets ID 4.
		m_nClearedID = m_OutputID;
		if(m_PlayingSound != null)
		{
			m_PlayingSound.stopSound(true);
			try
			{
				// The reset is sent only when a sound was playing; an IOException from it is
				// logged, not thrown.
				m_CmdMgr.sendCmd(new TT8800Command(TT8800Const.SOUND_Reset));
			}
			catch(IOException e)
			{
				LogService.write(e);
			}
		}
	}

	private ToneIndSound newSound(int numberOfCycles, int interSoundWait) throws JposException
	{
		if(!getClaimed())
		{
			String message = "Device must be claimed before sound.";
			LogService.write(EXCEPTION + message);
			throw new JposException(JPOS_E_NOTCLAIMED, message);
		}
		if(!getDeviceEnabled())
		{
			String message = "Device must be enabled before sound.";
			LogService.write(EXCEPTION + message);
			throw new JposException(JPOS_E_DISABLED, message);
		}
		
		// Pitches become frequencies, and convertDurationsToTempo turns the durations into the
		// sound's tempo.
		ToneIndSound sound = new ToneIndSound(m_CmdMgr);
		sound.bAsyncMode = m_AsyncMode;
		sound.nTone1Frequency = m_Tone1Pitch;
		sound.nTone1Duration = m_Tone1Duration;
		sound.nInterToneWait = m_InterToneWait;
		sound.nTone2Frequency = m_Tone2Pitch;
		sound.nTone2Duration = m_Tone2Duration;
		sound.nNumberOfCycles = numberOfCycles;
		sound.nInterSoundWait = interSoundWait;
		sound.convertDurationsToTempo();
		return sound;
	}

	// In async mode the sound plays after the ones before it, on its own thread,
	// and an OutputCompleteEvent follows unless clearOutput stopped it.
	public void sound(int numberOfCycles, int interSoundWait) throws JposException
	{
		// newSound checks claim and enable first, so a refused call uses up no output ID.
		final ToneIndSound sound = newSound(numberOfCycles, interSoundWait);
		if(!m_AsyncMode)
		{
			sound.play();
			return;
		}
		
		synchronized(this)
		{
			// The increment and the thread chaining happen under the lock, so IDs and playing
			// order follow call order.
			final int nOutputID = ++m_OutputID;
			final Thread previous = m_SoundThread;
			m_SoundThread = new Thread("ToneIndSound-" + nOutputID)
			{
				public void run()
				{
					try
					{
						// Waits for the previous sound to end. If the wait is interrupted, that is
						// logged and this sound goes on without waiting.
						if(previous != null)
							previous.join();
					}
					catch(InterruptedException e)
					{
						LogService.write(e);
					}
					synchronized(TT8800ToneIndService.this)
					{
						// This check and setting m_PlayingSound happen under one lock. A
						// clearOutput either finds this sound playing and stops it, or has already
						// marked this ID cleared.
						if(nOutputID <= m_nClearedID)
							return;
						m_PlayingSound = sound;
					}
					sound.play();
					synchronized(TT8800ToneIndService.this)
					{
						m_PlayingSound = null;
						// A sound that clearOutput stopped while it played queues no
						// OutputCompleteEvent.
						if(nOutputID <= m_nClearedID)
							return;
					}
					LogService.write("Queuing Tone OutputCompleteEvent " + nOutputID);
					// The event carries the same ID that getOutputID returned right after the
					// sound call.
					m_EventFiringThread.addEvent(new OutputCompleteEvent(getEventSource(), nOutputID));
				}
			};
			m_SoundThread.start();
		}
	}

	// Plays the tones once at once, pausing a playing async sound meanwhile.
	public void soundImmediate() throws JposException
	{
		ToneIndSound sound = newSound(1, 0);
		// One unlocked read, so the same sound is paused and then resumed.
		ToneIndSound playing = m_PlayingSound;
		if(playing != null)
			playing.setPauseSound();
		sound.play();
		if(playing != null)
			playing.resumeSound();
	}

	public void checkHealth(int level) throws JposException
	{
		super.checkHealth(level);
		m_CheckHealthText = "";
		
		switch(level)
		{
			// Internal and external levels are handled the same way; success only means
			// SYS_IsAvailable raised no IOException. Other levels throw JPOS_E_ILLEGAL.
			case JposConst.JPOS_CH_INTERNAL:
			case JposConst.JPOS_CH_EXTERNAL:
			{
				try
				{
					TT8800Command cmd = new TT8800Command(TT8800CommandConst.SYS_IsAvailable);
					m_CmdMgr.sendCmd(cmd);
					m_CheckHealthText = HEALTH_CHECK_SUCCESS;
				}
				catch(IOException ce)
				{
					m_CheckHealthText = HEALTH_CHECK_FAILURE;
					String errorString = "Unable To Communicate with the Device.";
					LogService.write(EXCEPTION + errorString);
					LogService.write(ce);
					throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
				}
				break;
			}
			default:
			{
				m_CheckHealthText = HEALTH_CHECK_UNSUPPORTED;
				String errorString = "The specified health check level is not supported by the Device Service.";
				LogService.write(EXCEPTION + errorString);
				throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);
			}
		}
	}
}
