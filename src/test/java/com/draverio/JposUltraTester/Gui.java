package com.draverio.JposUltraTester;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper: drives the tester's window (under Xvfb) as a user would. */
class Gui
{
	/**
	 * Shows the one MainFrame on the event thread before returning it, so every lookup starts from
	 * a visible window.
	 */
	static MainFrame frame() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> MainFrame.getInstance().setVisible(true));
		return MainFrame.getInstance();
	}

	/** Selects the tab with this title (service or shared pane) and returns its panel. */
	static Component tab(String title) throws Exception
	{
		// The first tabbed pane, depth-first, that holds this title; with none, find returns null
		// and the next step fails.
		JTabbedPane pane = find(frame(), JTabbedPane.class, p -> p.indexOfTab(title) >= 0);
		// The tab is selected as a user would select it, before its panel is returned.
		SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab(title)));
		return pane.getComponentAt(pane.indexOfTab(title));
	}

	/** Clicks the button or box with this text in the given tab. */
	static void click(String tabTitle, String text) throws Exception
	{
		press(find((Container)tab(tabTitle), AbstractButton.class, x -> text.equals(x.getText())));
	}

	/**
	 * Both the click and the mouse event run in one event-thread task, so they are done when press
	 * returns.
	 */
	static void press(AbstractButton b) throws Exception
	{
		//the Common tab's boxes act on the mouse click itself
		SwingUtilities.invokeAndWait(() -> { b.doClick(); b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)); });
	}

	/** Opens, claims and enables the device of a service tab through the Common tab. */
	static void openClaimEnable(String tabTitle) throws Exception
	{
		// The service tab is selected first, so the Common tab's buttons act on that service's
		// device.
		tab(tabTitle);
		click("Common", "Open");
		click("Common", "Claim");
		click("Common", "Control Enabled");
		waitLog("Device Opened.");
		waitLog("Device Claimed");
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String field) throws Exception
	{
		// getDeclaredField sees only fields of the object's own class; a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		// Unchecked: a wrong target type fails only where the caller uses the value, with
		// ClassCastException.
		return (T)f.get(o);
	}

	/** Types text into a panel's field, or picks it in a combo box. */
	static void set(Object panel, String field, String text) throws Exception
	{
		Object c = get(panel, field);
		SwingUtilities.invokeAndWait(() ->
		{
			// A combo box selects the text as an item, which a non-editable box ignores if it is
			// not in its list; any other field must be a JTextField.
			if (c instanceof JComboBox)
				((JComboBox)c).setSelectedItem(text);
			else
				((JTextField)c).setText(text);
		});
	}

	/** The status log, read off the event thread (which a prompt's directIO may hold). */
	static String log() throws Exception
	{
		return ((JTextArea)get(MainFrame.getInstance(), "txtStatus")).getText();
	}

	/** Waits (bounded) until the status log shows this text. */
	static void waitLog(String text) throws Exception
	{
		waitFor(() -> log().contains(text));
		// waitFor never fails by itself, so this assert does, printing the whole log.
		assertTrue("log lacks \"" + text + "\":\n" + log(), log().contains(text));
	}

	interface Check
	{
		boolean ok() throws Exception;
	}

	/** Waits up to 5 s for the check to pass. */
	static void waitFor(Check check) throws Exception
	{
		// 100 tries 50 ms apart, about 5 s; the check runs before each sleep, so a passing check
		// costs no wait.
		for (int i = 0; i < 100 && !check.ok(); i++)
			Thread.sleep(50);
	}

	interface Match<T>
	{
		boolean test(T t);
	}

	/**
	 * Depth-first in component order: the first match wins, a matching container is not searched
	 * inside, and null means none.
	 */
	static <T> T find(Container c, Class<T> type, Match<T> match)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && match.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
