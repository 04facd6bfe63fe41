package com.draverio.jpos.tone;

import com.draverio.jpos.TT8800Command;
import com.draverio.jpos.TT8800CommandManager;
import com.draverio.jpos.TT8800Const;
import com.draverio.logger.LogService;

import java.io.IOException;

import jpos.ToneIndicator;

/**
 * One sound is tone 1, the inter-tone wait, tone 2, then the inter-sound wait between cycles. The
 * stop and pause flags are volatile because other threads set them while play runs.
 */
public class ToneIndSound
{

	//******************************************************************************

	ToneIndicator				toneIndicatorControl 	= null;
	public boolean 				bAsyncMode 				= false;
							
	public int					nTone1Frequency			= 0;
	public int 					nTone1Duration			= 0;
	public int 					nInterToneWait			= 0;
 	public int 					nTone2Frequency			= 0;
	public int 					nTone2Duration			= 0;
	public int 					nNumberOfCycles			= -1;	// -1 means repeat forever
	public int 					nInterSoundWait			= 0;
	private volatile boolean 	bStopSound 				= false;
	private volatile boolean 	bPauseSound 			= false;
	
	private int					nTone1TempoBeats 		= 0;	// Durations converted in 156th of seconds for HandHeld
	private int					nTone2TempoBeats 		= 0;
	private int					nInterToneWaitTempoBeats= 0;
	private int					nInterSoundWaitTempoBeats = 0;

	private TT8800CommandManager m_CmdMgr = null;

    //******************************************************************************

    public ToneIndSound(TT8800CommandManager cmdMgr)
	{
		m_CmdMgr = cmdMgr;
    }
    
	//******************************************************************************
	public void convertDurationsToTempo()
	{
		nTone1TempoBeats 		= convertDurationToTempo(nTone1Duration);
		nTone2TempoBeats 		= convertDurationToTempo(nTone2Duration);
		nInterToneWaitTempoBeats= convertDurationToTempo(nInterToneWait);
		nInterSoundWaitTempoBeats = convertDurationToTempo(nInterSoundWait);
	}

	//******************************************************************************
	private int convertDurationToTempo(int nDuration)
	{
		int	nNumTempoBeats    = 0;
		
		// OPOS gives Duration in milli-seconds
		nNumTempoBeats    = (int) (TT8800Const.SOUND_TempoBeatsPerSec * ((double)nDuration/TT8800Const.SOUND_MilliSecPerSec));
		return(nNumTempoBeats);
	}
    
	//******************************************************************************
	//Signifies that the sound must wait.
	public void setPauseSound()
	{
		bPauseSound = true;
	}


	//******************************************************************************
	private synchronized void pauseSound()
	{
		
		try
		{
			while (bPauseSound) wait();	// resumeSound may come before the wait
		}
		catch (Exception ex)
		{
			LogService.write(ex);
		}

	}

	//******************************************************************************
	//Resume the sound thread.
	public synchronized void resumeSound()
	{
		try
		{
			bPauseSound = false;
			// notify wakes the single thread that can wait here, the one running playSound.
			notify();
		}
		catch (Exception ex)
		{
			LogService.write(ex);
		}
	}
	
	//******************************************************************************
	public void stopSound(boolean bStopSound)
	{
		// Nothing resets the flag, so a stopped sound stays stopped if it is played again.
		this.bStopSound = bStopSound;
	}
    
	//******************************************************************************
	//
	// Name: play
	//
	// Arguments:
	//
	// Description: 
	//			This method will start playing a sound. In async mode a sound
	//	set to repeat forever is played until it is stopped.
	//
	//******************************************************************************
	public void play()
	{
		
		//Check for the sound cycle.
		if(nNumberOfCycles == -1 && bAsyncMode)
		{
			// Repeat-forever loops only in async mode. A synchronous -1 plays one cycle, so the
			// caller's thread is not held forever.
			playForever();
		}
		else if(nNumberOfCycles == -1 && !bAsyncMode)
		{
			playSound();
		}
		else
		{
			playSound();
		}
				
	} //END play

	//******************************************************************************
	public void playForever()
	{
		// The stop flag is also checked after each full cycle, so a stop set during the last step
		// of a cycle still ends the loop.
		do
		{
			playSound();
		}
		while(bStopSound == false);

	} //END playForever

	//******************************************************************************
	public void playSound()
	{

		TT8800Command tt8800Command = null;
		int	nRepeatCount = 0;

		try
		{
			//*********************************************************
			// Repeat forever (-1) plays a single cycle per call.
			if (nNumberOfCycles == -1)
			{
				nRepeatCount = 1;
			}
			else
			{
				nRepeatCount = nNumberOfCycles;
			}
			
			//*********************************************************
			for (int i=0; i<nRepeatCount; i++)
			{
				//*****************************************************
				// Send tone 1 pitch and duration here.
				tt8800Command = new TT8800Command(TT8800Const.SOUND_Tone);
				tt8800Command.addArgument(new Integer(nTone1Frequency));
				tt8800Command.addArgument(new Integer(nTone1TempoBeats));
				m_CmdMgr.sendCmd(tt8800Command);
				// The tone command carries beats while the sleep uses milliseconds, so the host
				// waits out each tone before sending the next command. A negative duration makes
				// Thread.sleep throw IllegalArgumentException, which the catches below do not
				// take.
				Thread.sleep(nTone1Duration);
			
				//*****************************************************
				//Check the stop sound.
				if (bStopSound)
				{
					return;
				}
			
				//*****************************************************
				//if the pause is set the put thread on wait.
				if (bPauseSound)
				{
					pauseSound();
				}
			
				//*****************************************************
				// Turn off the sound between tones.
				tt8800Command = new TT8800Command(TT8800Const.SOUND_Reset);
				m_CmdMgr.sendCmd(tt8800Command);
				Thread.sleep(nInterToneWait);
			
				//*****************************************************
				//Check the stop sound.
				if (bStopSound)
				{
					return;
				}
			
				//*****************************************************
				//if the pause is set the put thread on wait.
				if (bPauseSound)
				{
					pauseSound();
				}
			
				//*****************************************************
				// Send tone 2 pitch and duration here.
				tt8800Command = new TT8800Command(TT8800Const.SOUND_Tone);
				tt8800Command.addArgument(new Integer(nTone2Frequency));
				tt8800Command.addArgument(new Integer(nTone2TempoBeats));
				m_CmdMgr.sendCmd(tt8800Command);
				Thread.sleep(nTone2Duration);
			
				//*****************************************************
				//Check the stop sound.
				if (bStopSound)
				{
					return;
				}
			
				//*****************************************************
				//if the pause is set the put thread on wait.
				if (bPauseSound)
				{
					pauseSound();
				}
			
				//*****************************************************
				//Wait for the next tone depending upon the incremental delay value.
				//Only wait if there more tones to play.
				if ((i < (nNumberOfCycles - 1)) || (nNumberOfCycles == -1))
				{
					// Turn off the sound between sounds.
					tt8800Command = new TT8800Command(TT8800Const.SOUND_Reset);
					m_CmdMgr.sendCmd(tt8800Command);
					Thread.sleep(nInterSoundWait);
					
					//*****************************************************
					//Check the stop sound.
					if (bStopSound)
					{
						return;
					}
				
					//*****************************************************
					//if the pause is set the put thread on wait.
					if (bPauseSound)
					{
						pauseSound();
					}
				
				} //END if

			} //FOR each iteration

		} //try
		catch(IOException ioe)
		{
			// A send failure ends the sound early, and it is only logged.
			LogService.write(ioe);
		}
		catch(InterruptedException ie)
		{
			// An interrupted sleep also ends the sound, and it is only logged.
			LogService.write(ie);
		}
		
		return;

	} //END playSound

}
