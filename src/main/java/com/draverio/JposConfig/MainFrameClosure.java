/*
 * Window listener that passes a window-closing event on to the exitApplication method of the given
 * MainFrame.
 */
package com.draverio.JposConfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainFrameClosure extends WindowAdapter {

    final MainFrame mainFrame;
    
    MainFrameClosure(MainFrame theMainFrame)  {
        mainFrame = theMainFrame;
    }

    public void windowClosing(WindowEvent e) {
        mainFrame.exitApplication();
    }
}
