package com.draverio.JposSampleHostApp;

import com.draverio.jpos.TT8800CommandConst;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import jpos.JposException;
import jpos.SignatureCapture;
import jpos.profile.JposDevCats;

/**
 * Button that starts the pad survey. The work runs on its own thread so the sleeps in the wait
 * loop don't block the event thread.
 */
public class SurveyButton extends JButton {

	/**
	 * Static Member Variables
	 */
	private static final String SURVEY_LABEL = "Survey";

	// Constructor
	public SurveyButton() {
		this.setSize(100, 40);
		setBackground(Color.green);
		this.setFont(new Font("MS Sans Serif",Font.PLAIN,14));
		this.setText(SURVEY_LABEL);
		//Survey button action
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Survey is disabled before the thread starts, so a second survey thread isn't
				// launched while one is running.
				MainFrame.getInstance().getAppButtonPanel().setCancelEnabled(true);
				MainFrame.getInstance().getAppButtonPanel().setSurveyEnabled(false);
				new SurveyThread(SurveyButton.this).start();
			}
		});
	}
	
	//  Inner class for Survey thread.
	static class SurveyThread extends Thread {

		/**
		 * Member Variables
		 */
		final SurveyButton surveyButton;

		SurveyThread(SurveyButton button) {
			surveyButton = button;
		}
		/**
		 * Runs the survey on the signature capture device and shows the responses.
		 */
		public void run() {
			
			MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_SURVEY_1);
			MainFrame.getInstance().setStatusMessage("Waiting for survey results ...", Color.red);
			
			SignatureCapture sigCap = 
				(SignatureCapture)(MainFrame.getInstance().getControl(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString()));
			
			try {
				//  After this flag is reset, it can be checked to see if the 
				//  survey was cancelled.
				MainFrame.getInstance().m_bCancelled = false;
				//  Enable the signature capture device.
				sigCap.setDeviceEnabled(true);
				//  Start the survey on the device.
				sigCap.directIO(TT8800CommandConst.SCRIPT_Goto, new int[0], "padSurvey1");
				
				//  Wait until the survey is cancelled or the device is disabled,
				//  blinking the status message meanwhile.
				while ((MainFrame.getInstance().m_bCancelled == false) && (sigCap.getDeviceEnabled())) {
					MainFrame.getInstance().setStatusMessageColor(Color.red);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
					//  Check to see if the survey was cancelled.
					if (MainFrame.getInstance().m_bCancelled == true) {
						break;							
					}
					MainFrame.getInstance().setStatusMessageColor(Color.blue);
					Thread.sleep(AppConst.FLASH_STATUS_SLEEP);
				}
				//  If the cancelled flag was set to true. . .
				if (MainFrame.getInstance().m_bCancelled == true) {
					// ... the user clicked the Cancel.
					JOptionPane.showMessageDialog(MainFrame.getInstance(), 
							"Survey Cancelled", "Survey", JOptionPane.WARNING_MESSAGE);
					MainFrame.getInstance().gotoIdleState();
				} else {
					// Reaching here means the loop ended because the device was disabled, not
					// because of a cancel.
					MainFrame.getInstance().setM_AppState(AppStatusConst.PAD_PROCESSING);
					MainFrame.getInstance().setStatusMessage("Processing response(s) ...", Color.red);
					
					StringBuffer sbResponses = new StringBuffer(0);
					// Responses are read at indexes 0 to NUM_SURVEY_QUESTIONS - 1, so the response
					// array must hold at least that many entries.
					for (int i = 0; i < AppConst.NUM_SURVEY_QUESTIONS; i++) {
						sbResponses.append(new StringBuffer("Question #")
						.append(i+1).append(":\n").toString());
						sbResponses.append(new StringBuffer("Response is ")
						.append(MainFrame.getInstance().getM_CustomerResponses()[i]).append("\n\n").toString());
					}
					JOptionPane.showMessageDialog(MainFrame.getInstance(), sbResponses.toString(), 
							"Survey Results", JOptionPane.PLAIN_MESSAGE);
					//  Reset question # to survey beginning
					MainFrame.getInstance().setM_CurSurveyQuest(0);
					MainFrame.getInstance().gotoIdleState();
				}
			} catch (JposException jpe) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), 
						new StringBuffer("JPOS Exception Message: ")
						.append(jpe.getMessage()).toString(), 
						"JPOS Exception", JOptionPane.ERROR_MESSAGE);
				MainFrame.getInstance().gotoIdleState();
			} catch (InterruptedException ie) {
				//  The thread was interrupted; nothing more is done.
			}
		}
	}

}
