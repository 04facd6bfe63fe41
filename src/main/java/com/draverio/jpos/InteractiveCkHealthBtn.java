/*
 * Swing button that, when clicked, runs an InteractiveCkHealthCmd check on the event thread,
 * showing a wait cursor over the button until the check returns; the check's boolean result is not
 * used.
 */
package com.draverio.jpos;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

    public class InteractiveCkHealthBtn extends JButton{

	    protected InteractiveCkHealthCmd theCommand;
	    public InteractiveCkHealthBtn()
	    {
	        try 
	        {
	            jbInit();
	        }
	        catch (Exception ex) 
	        {
	            ex.printStackTrace();
	        }
	    }

        /**
         * Only this constructor attaches the command and the click handler; the no-argument
         * constructor yields a plain button.
         */
        public InteractiveCkHealthBtn(String label, InteractiveCkHealthCmd command)
        {
        	super(label);
        	theCommand  = command;
        	
        	addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e) 
				{				
					Object source = e.getSource();
					if (source instanceof JButton)
					{
						((JButton)source).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						
						theCommand.doInteractiveCkHealth();
						((JButton)source).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
        	});
        }
 
        private void jbInit() throws Exception 
        {

        }
    }
