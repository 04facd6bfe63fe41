/*
 * Drives the configuration GUI from start to finish. Each test copies res/jpos.xml into a
 * temporary folder and points the program at that copy and at a registry text file through system
 * properties. It then starts MainFrame and works its private Swing fields through reflection on
 * the event thread. Finally it checks what the frame shows, or what the saved XML and the registry
 * file hold. Modal dialogs are answered by onDialog, which must be armed before the action that
 * opens them. Exiting is tried in a child JVM running this class's main.
 */
package com.draverio.JposConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.draverio.jpos.VendorJposEntryConst;
import com.draverio.registry.WindowsRegistry;

/**
 * JposConfig's jobs as the program joins MainFrame, xmlHelper, its dialogs and the
 * JniRegistry stand-in (under Xvfb), on a copy of res/jpos.xml.
 */
public class JposConfigTest {

	/**
	 * Registry path under which a new device's category key and device key are created; the
	 * expected registry-file lines are built from it.
	 */
	private static final String KEY = "SOFTWARE\\OLEforRetail\\ServiceOPOS";

	/**
	 * Each test gets its own folder, so the shipped res/jpos.xml is never written and edits do not
	 * carry over between tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File xml, registry;
	private MainFrame frame;

	/**
	 * Both properties point the program at this test's copies, so they must be set before start()
	 * loads the entries.
	 */
	@Before public void setUp() throws Exception {
		xml = new File(tmp.newFolder("res"), "jpos.xml");
		Files.copy(new File("res/jpos.xml").toPath(), xml.toPath());
		registry = new File(tmp.getRoot(), "registry.txt");
		System.setProperty("jpos.config.populatorFile", xml.getPath());
		System.setProperty("standin.registry.file", registry.getPath());
	}

	/**
	 * Disposal runs on the event thread and is awaited. Clearing the static mFrame afterwards
	 * keeps the next test's start() from reaching this test's disposed frame through
	 * MainFrame.getInstance.
	 */
	@After public void tearDown() throws Exception {
		if (frame != null)
			SwingUtilities.invokeAndWait(frame::dispose);
		Field f = MainFrame.class.getDeclaredField("mFrame");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * res/jpos.xml holds seven entries. The first is selected, and its deviceCategory, read back
	 * through the frame's own xmlHelper, fills txtDevCat.
	 */
	@Test(timeout = 20000) public void startLoadsTheEntriesAndShowsTheFirst() throws Exception {
		start();
		JComboBox<?> names = get(frame, "cmbLogicalName");
		assertTrue(frame.isShowing());
		assertEquals(7, names.getItemCount());
		assertEquals(0, names.getSelectedIndex());
		xmlHelper h = get(frame, "mXmlHelp");
		assertEquals(h.getJposEntryPropertyValue((String) names.getItemAt(0), "deviceCategory"), text("txtDevCat"));
		assertEquals("RS232", selected("cmbDeviceBus"));
	}

	/**
	 * With the file moved away, the frame opens a file chooser while starting, so the chooser's
	 * handler is armed before start(). Saving then writes the picked file and leaves the
	 * configured path absent.
	 */
	@Test(timeout = 20000) public void withoutTheFileTheChooserOpensAndThePickedFileIsUsed() throws Exception {
		File picked = new File(tmp.newFolder("picked"), "mine.xml");
		Files.move(xml.toPath(), picked.toPath());
		onDialog(JFileChooser.class, null, fc -> { fc.setSelectedFile(picked); fc.approveSelection(); });
		start();
		assertEquals(7, this.<JComboBox<?>>get(frame, "cmbLogicalName").getItemCount());
		edit("txtLogFile", "picked.log");
		click("btnSave");
		assertTrue(new String(Files.readAllBytes(picked.toPath())).contains("\"picked.log\""));
		assertFalse(xml.exists());
	}

	/**
	 * Each selection rebuilds the bus, baud-rate and parity lists for that entry. Switching P1's
	 * bus to USB leaves no baud rate selected. RS485 shows the entry's POS connection fields (port
	 * 17, slot 1, device ID 68) as editable.
	 */
	@Test(timeout = 20000) public void selectShowsTheBusFieldsAndTheEntrysOwnFields() throws Exception {
		start();
		select("cmbLogicalName", "SCAN1");
		assertEquals("Scanner", text("txtDevCat"));
		assertEquals(Arrays.asList("USB", "RS232"), items("cmbDeviceBus"));
		assertEquals(Arrays.asList(VendorJposEntryConst.RS232_SCAN_BAUD_RATE_VALUES), items("cmbBaudRate"));
		assertEquals(Arrays.asList("Even - 7 - 1", "None - 8 - 1"), items("cmbParityDataBitsStopBits"));
		assertEquals("COM2 9600 Even - 7 - 1 Off", selected("cmbPortName") + " " + selected("cmbBaudRate")
			+ " " + selected("cmbParityDataBitsStopBits") + " " + selected("cmbFlowControl"));
		select("cmbLogicalName", "S1");
		assertEquals(Arrays.asList(VendorJposEntryConst.DEVICE_BUS_VALUES), items("cmbDeviceBus"));
		assertEquals(Arrays.asList(VendorJposEntryConst.RS232_BAUD_RATE_VALUES), items("cmbBaudRate"));
		assertEquals(Arrays.asList("None - 8 - 1"), items("cmbParityDataBitsStopBits"));
		assertEquals("CMP", selected("cmbSigFormat"));
		assertFalse(this.<JTextField>get(frame, "txtRows").isEditable());
		select("cmbLogicalName", "P1");
		assertTrue(this.<JTextField>get(frame, "txtCustomForm").isEditable());
		assertTrue(this.<JTextField>get(frame, "txtLogFile").isEditable());
		select("cmbDeviceBus", "USB");
		assertEquals("TT8800 Transaction Terminal", selected("cmbUSBDeviceName"));
		assertTrue(this.<JTextField>get(frame, "txtSerialNumber").isEditable());
		assertNull(selected("cmbBaudRate"));
		select("cmbDeviceBus", "RS485");
		assertEquals("17 1 68", text("txtPOSPort") + " " + text("txtPOSSlot") + " " + text("txtPOSDeviceID"));
		assertTrue(this.<JTextField>get(frame, "txtPOSPort").isEditable());
		select("cmbLogicalName", "L1");
		assertEquals("100 36", text("txtRows") + " " + text("txtColumns"));
	}

	/**
	 * Five entries are edited with one save at the end, so the frame must keep each entry's edits
	 * when the selection moves on. The parity value "None - 8 - 1" is stored as three properties,
	 * read back as "None 8 1". Flow control On lands in rts, and the checkbox click sets POSInit
	 * to true.
	 */
	@Test(timeout = 20000) public void editedFieldsAreSavedAndLoadAgain() throws Exception {
		start();
		select("cmbLogicalName", "SCAN1");
		select("cmbPortName", "COM3");
		select("cmbBaudRate", "19200");
		select("cmbParityDataBitsStopBits", "None - 8 - 1");
		select("cmbFlowControl", "On");
		edit("txtLogFile", "scan.log");
		select("cmbLogicalName", "L1");
		edit("txtRows", "4");
		edit("txtColumns", "20");
		select("cmbLogicalName", "P1");
		edit("txtCustomForm", "PINFORM");
		select("cmbLogicalName", "S1");
		select("cmbSigFormat", "PACKET");
		select("cmbDeviceBus", "USB");
		edit("txtSerialNumber", "SN42");
		select("cmbLogicalName", "T1");
		select("cmbDeviceBus", "RS485");
		edit("txtPOSPort", "18");
		edit("txtPOSSlot", "2");
		edit("txtPOSDeviceID", "70");
		click("chkInitPOS");
		click("btnSave");

		xmlHelper h = new xmlHelper();
		h.loadFromXMLFile(xml.getPath());
		assertEquals("COM3 19200 None 8 1 On scan.log", values(h, "SCAN1", "portName", "baudRate", "parity", "dataBits", "stopBits", "rts", "LogServiceFile"));
		assertEquals("4 20", values(h, "L1", "lineDispRows", "lineDispCols"));
		assertEquals("PINFORM", values(h, "P1", "CustomForm"));
		assertEquals("PACKET USB SN42", values(h, "S1", "format", "deviceBus", "serialNum"));
		assertEquals("RS485 18 2 70 true", values(h, "T1", "deviceBus", "POSConnectionPort", "POSConnectionSlot", "POSDeviceID", "POSInit"));
	}

	/**
	 * The first Ok submits "p1", which differs from the existing P1 only in case, so the frame
	 * must refuse it. The error's handler is armed before that click because the click blocks
	 * until the error is answered. The handler then closes the error and, through invokeLater so
	 * the error's modal loop has ended, submits P9 as a Pinpad.
	 */
	@Test(timeout = 20000) public void newAddsAnEntryWithRegistryKeysAndRefusesADuplicateId() throws Exception {
		start();
		boolean[] refused = { false };
		onDialog(JButton.class, "Ok", ok -> {
			NewDeviceDlg dlg = (NewDeviceDlg) SwingUtilities.getWindowAncestor(ok);
			onDialog(JButton.class, "OK", error -> {
				refused[0] = true;
				error.doClick();
				SwingUtilities.invokeLater(() -> {
					dlg.txtDeviceID.setText("P9");
					this.<JComboBox<?>>get(dlg, "cmbDevCat").setSelectedItem("Pinpad");
					ok.doClick();
				});
			});
			dlg.txtDeviceID.setText("p1");
			ok.doClick();
		});
		click("btnNew");
		assertTrue(refused[0]);
		assertEquals("P9", selected("cmbLogicalName"));
		assertEquals("Pinpad", text("txtDevCat"));
		// Two tab-separated lines: first the category key, then the device key with HHPPin.so as
		// its value.
		assertEquals(Arrays.asList(KEY + "\\PINPad\t\t", KEY + "\\PINPad\\P9\t\tHHPPin.so"), Files.readAllLines(registry.toPath()));
		click("btnSave");

		xmlHelper h = new xmlHelper();
		h.loadFromXMLFile(xml.getPath());
		// Seven shipped entries plus P9, which carries the Pinpad defaults also checked in
		// newEntriesGetTheDefaultsOfTheirCategory.
		assertEquals(8, h.getAllLogicalNames().length);
		assertEquals("com.draverio.jpos.pinpad.TT8800PinPadService RS232 COM1 38400",
			values(h, "P9", "serviceClass", "deviceBus", "portName", "baudRate"));
	}

	@Test(timeout = 20000) public void deleteRemovesTheEntryAndItsRegistryKey() throws Exception {
		// The key is created first so the delete has one to remove; afterwards the registry file
		// holds no lines.
		new WindowsRegistry().CreateLocalMachineKey(KEY + "\\PINPad\\P1", "", "HHPPin.so");
		start();
		select("cmbLogicalName", "P1");
		// Armed before the click, which blocks on the delete confirmation.
		onDialog(JButton.class, "Yes", JButton::doClick);
		click("btnDelete");
		assertFalse(items("cmbLogicalName").contains("P1"));
		assertEquals(0, Files.readAllLines(registry.toPath()).size());
		click("btnSave");
		// The deletion reaches the XML file only through the save.
		assertFalse(new String(Files.readAllBytes(xml.toPath())).contains("\"P1\""));
	}

	@Test(timeout = 20000) public void deleteRemovesAnEntryOfAnotherCategory() throws Exception {
		String s = new String(Files.readAllBytes(xml.toPath()));
		// Plain text replacement turns T1 into a CashDrawer entry, a category with no row in the
		// new-entry defaults.
		Files.write(xml.toPath(), s.replace("\"T1\"", "\"CD1\"").replace("\"ToneIndicator\"", "\"CashDrawer\"").getBytes());
		start();
		select("cmbLogicalName", "CD1");
		onDialog(JButton.class, "Yes", JButton::doClick);
		click("btnDelete");
		assertFalse(items("cmbLogicalName").contains("CD1"));
	}

	@Test(timeout = 20000) public void selectShowsAnEntryWithoutADeviceBus() throws Exception {
		String s = new String(Files.readAllBytes(xml.toPath()));
		int l1 = s.indexOf("\"L1\"");
		// Only the first deviceBus property after the L1 name is removed, so entries before and
		// after it keep theirs.
		Files.write(xml.toPath(), (s.substring(0, l1) + s.substring(l1).replaceFirst("<prop name=\"deviceBus\"[^>]*>", "")).getBytes());
		start();
		select("cmbLogicalName", "L1");
		assertEquals("LineDisplay", text("txtDevCat"));
		assertEquals("100 36", text("txtRows") + " " + text("txtColumns"));
		// With no bus, the bus combo is disabled while the line display fields still load.
		assertFalse(this.<JComboBox<?>>get(frame, "cmbDeviceBus").isEnabled());
	}

	@Test(timeout = 20000) public void theLastEntryIsNotDeleted() throws Exception {
		// The file is pruned with xmlHelper before the frame starts, leaving M1 as the only entry.
		xmlHelper h = new xmlHelper();
		h.loadFromXMLFile(xml.getPath());
		for (String name : h.getAllLogicalNames())
			if (!name.equals("M1"))
				h.deleteJposEntry(name);
		h.saveXMLFile(xml.getPath());
		start();
		boolean[] refused = { false };
		// The refusal shows a message with an OK button instead of the delete confirmation.
		onDialog(JButton.class, "OK", ok -> { refused[0] = true; ok.doClick(); });
		click("btnDelete");
		assertTrue(refused[0]);
		assertEquals(Arrays.asList("M1"), items("cmbLogicalName"));
	}

	/**
	 * The timeout allows for two child JVMs of up to 15 s each.
	 */
	@Test(timeout = 40000) public void exitWithChangesAsksToSave() throws Exception {
		start();
		// Cancel at the save question keeps the frame open and writes nothing.
		onDialog(JButton.class, "Cancel", JButton::doClick);
		SwingUtilities.invokeAndWait(() -> {
			this.<JTextField>get(frame, "txtLogFile").setText("cancel.log");
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
		assertTrue(frame.isShowing());
		byte[] before = Files.readAllBytes(xml.toPath());
		// Exiting calls System.exit, so No and Yes are each tried in a child JVM running main,
		// which sets txtLogFile to exit.log. No must leave the file byte for byte unchanged; Yes
		// must save the new value.
		exitInOwnJvm("No");
		assertTrue(Arrays.equals(before, Files.readAllBytes(xml.toPath())));
		exitInOwnJvm("Yes");
		assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("\"exit.log\""));
	}

	@Test(timeout = 20000) @SuppressWarnings("removal") public void exitStaysWhenTheSaveFails() throws Exception {
		start();
		edit("txtLogFile", "kept.log");
		// Replacing the file with a directory of the same name makes the save fail.
		Files.delete(xml.toPath());
		assertTrue(xml.mkdir());	// the file cannot be written
		String[] told = { null };
		// Yes asks for a save; the nested handler records the error message and closes the error
		// dialog.
		onDialog(JButton.class, "Yes", yes -> {
			onDialog(JButton.class, "OK", ok -> {
				told[0] = String.valueOf(((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, ok)).getMessage());
				ok.doClick();
			});
			yes.doClick();
		});
		// Every other permission passes, but System.exit becomes a SecurityException. An exit
		// would therefore fail the test through invokeAndWait instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SwingUtilities.invokeAndWait(frame::exitApplication);
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(frame.isShowing());
		assertTrue(told[0], told[0].startsWith("Error saving"));
	}

	@Test(timeout = 20000) public void helpAboutOpensTheAboutDialog() throws Exception {
		start();
		Window[] about = { null };
		onDialog(JButton.class, "Ok", ok -> { about[0] = SwingUtilities.getWindowAncestor(ok); ok.doClick(); });
		// jMenuItem is the frame's field for the Help About item.
		click("jMenuItem");
		assertTrue(about[0] instanceof AboutDlg);
	}

	/**
	 * Runs without the frame: each category is added with its own name as the logical name.
	 */
	@Test public void newEntriesGetTheDefaultsOfTheirCategory() {
		xmlHelper h = new xmlHelper();
		String[][] rules = { // category: service, baudRate parity dataBits stopBits, deviceName
			{ "MSR", "msr.TT8800MSRService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "Pinpad", "pinpad.TT8800PinPadService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "SignatureCapture", "signature.TT8800SigCapService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "POSKeyboard", "keyboard.KeyboardService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "LineDisplay", "linedisplay.TT8800LineDisplayService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "ToneIndicator", "tone.TT8800ToneIndService", "38400 None 8 1", "TT8800 Transaction Terminal" },
			{ "Scanner", "scanner.ScannerService", "9600 Even 7 1", "IT3800 Barcode Reader" } };
		for (String[] r : rules) {
			h.addNewJposEntry(r[0], r[0]);
			assertEquals("com.draverio.jpos." + r[1], values(h, r[0], "serviceClass"));
			assertEquals(r[2], values(h, r[0], "baudRate", "parity", "dataBits", "stopBits"));
			assertEquals(r[3], values(h, r[0], "deviceName"));
			assertEquals("RS232 COM1 Off", values(h, r[0], "deviceBus", "portName", "rts"));
		}
		// values renders a missing property as "null", so the empty result proves both CustomForm
		// values exist and are empty, while MSR gets none.
		assertEquals("", values(h, "Pinpad", "CustomForm") + values(h, "POSKeyboard", "CustomForm"));
		assertEquals("CMP", values(h, "SignatureCapture", "format"));
		assertEquals("100 36", values(h, "LineDisplay", "lineDispRows", "lineDispCols"));
		assertNull(h.getJposEntryPropertyValue("MSR", "CustomForm"));
	}

	/** Runs JposConfig (file: -Djpos.config.populatorFile), edits a field and answers the exit question with args[0]. */
	public static void main(String[] args) throws Exception {
		// The child JVM answers the save question with args[0]. The handler is armed before
		// exitApplication, which shows the question modally, and setting txtLogFile gives the
		// frame a change to save.
		MainFrame.main(new String[0]);
		MainFrame f = MainFrame.getInstance();
		onDialog(JButton.class, args[0], JButton::doClick);
		SwingUtilities.invokeAndWait(() -> {
			JposConfigTest.<JTextField>get(f, "txtLogFile").setText("exit.log");
			f.exitApplication();
		});
	}

	private void exitInOwnJvm(String answer) throws Exception {
		// The child uses this JVM's java and class path, the native library folder and the same
		// two files, and prints to this process's console.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "-Djava.library.path=target/native",
			"-Djpos.config.populatorFile=" + xml, "-Dstandin.registry.file=" + registry,
			getClass().getName(), answer).inheritIO().start();
		boolean exited = p.waitFor(15, TimeUnit.SECONDS);
		// A child still running after 15 s is destroyed so it does not outlive the test;
		// assertTrue(exited) then fails before exitValue is read.
		p.destroyForcibly();
		assertTrue(exited);
		assertEquals(0, p.exitValue());
	}

	private void start() {
		// MainFrame.main builds the frame; getInstance returns the static instance that tearDown
		// clears.
		MainFrame.main(new String[0]);
		frame = MainFrame.getInstance();
	}

	/**
	 * Joins the values with single spaces, for example "100 36" for L1's rows and columns; a
	 * missing property appears as "null".
	 */
	private static String values(xmlHelper h, String name, String... props) {
		StringBuilder sb = new StringBuilder();
		for (String p : props)
			sb.append(sb.length() > 0 ? " " : "").append(h.getJposEntryPropertyValue(name, p));
		return sb.toString();
	}

	/**
	 * select, edit and click run on the event thread and wait, so the frame's listeners have
	 * finished before the next assertion.
	 */
	private void select(String combo, Object item) throws Exception {
		SwingUtilities.invokeAndWait(() -> this.<JComboBox<?>>get(frame, combo).setSelectedItem(item));
	}

	private void edit(String field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> this.<JTextField>get(frame, field).setText(text));
	}

	private void click(String button) throws Exception {
		SwingUtilities.invokeAndWait(() -> this.<AbstractButton>get(frame, button).doClick());
	}

	private Object selected(String combo) {
		return this.<JComboBox<?>>get(frame, combo).getSelectedItem();
	}

	private String text(String field) {
		return this.<JTextField>get(frame, field).getText();
	}

	private List<Object> items(String combo) {
		JComboBox<?> c = get(frame, combo);
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < c.getItemCount(); i++)
			list.add(c.getItemAt(i));
		return list;
	}

	/**
	 * Reads a field declared in the object's own class, not in a superclass, whatever its access.
	 * The cast is unchecked, so a wrong type fails where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String field) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Answers a modal dialog as a user would: another thread waits (up to 10 s) for a shown
	 * dialog holding a component of the type (a button: with this text) and runs act on it
	 * in the event thread.
	 */
	private static <T extends Component> void onDialog(Class<T> type, String text, Consumer<T> act) {
		// Start it before the action that shows the dialog, because that action blocks until the
		// dialog closes. act later runs on the event thread inside the dialog's modal loop. After
		// 10 s with no match the thread ends silently, leaving the test to reach its timeout.
		new Thread(() -> {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
				for (Window w : Window.getWindows()) {
					// Only showing JDialogs are searched, and the first match ends the search.
					T c = w instanceof JDialog && w.isShowing() ? find(w, type, text) : null;
					if (c != null) {
						SwingUtilities.invokeLater(() -> act.accept(c));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Searches depth first, each component before its children. When text is given, the match is
	 * cast to AbstractButton, so type must then be a button type.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type, text) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
