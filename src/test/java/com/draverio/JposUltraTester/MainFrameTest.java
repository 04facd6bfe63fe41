/*
 * Shows the main window and opens the About dialog from the second menu. It then stores the status
 * log to a file and clears it, checking each step on the real Swing components.
 */
package com.draverio.JposUltraTester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.draverio.JposConfig.AboutDlg;

public class MainFrameTest
{
	@Test
	public void windowAboutAndStatusLog() throws Exception
	{
		MainFrame frame = Gui.frame();
		assertTrue(frame.isShowing());

		JMenuItem about = frame.getJMenuBar().getMenu(1).getItem(0);
		// The click runs later on the event thread, because a modal dialog would block
		// invokeAndWait. The loop then polls up to 100 times at 50 ms, about 5 s, for a showing
		// About dialog.
		SwingUtilities.invokeLater(() -> about.doClick());
		Window dlg = null;
		for (int i = 0; i < 100 && dlg == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof AboutDlg && w.isShowing())
					dlg = w;
		assertTrue(dlg != null);
		SwingUtilities.invokeAndWait(dlg::dispose);

		frame.updateStatusln("a line to keep");
		File file = File.createTempFile("ultratester", ".log");
		SwingUtilities.invokeAndWait(() -> frame.jLogFilenameTextField.setText(file.getPath()));
		// Both buttons are reached by field name: jButton1 stores the log and jButton clears it.
		JButton store = Gui.get(frame, "jButton1"), clear = Gui.get(frame, "jButton");
		SwingUtilities.invokeAndWait(store::doClick);
		// The stored file must equal the log text exactly. The line written just before proves the
		// content was kept.
		assertEquals(Gui.log(), new String(Files.readAllBytes(file.toPath())));
		assertTrue(Gui.log().contains("a line to keep"));
		file.delete();

		SwingUtilities.invokeAndWait(clear::doClick);
		assertEquals("", Gui.log());
	}
}
