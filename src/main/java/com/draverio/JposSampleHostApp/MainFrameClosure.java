/*
 * Window listener that turns closing the frame into a call to its exitApplication with status 0.
 */
package com.draverio.JposSampleHostApp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainFrameClosure extends WindowAdapter {
    final MainFrame frame;

    MainFrameClosure(MainFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
        frame.exitApplication(0);
    }
}
