/*
 * Runs the sample host app once for the whole class and drives its sales as a cashier and customer
 * would. Buttons in the app button panel are clicked on the event thread, and device input is
 * typed through StandIns.type. Because the frame is shared, each test ends by returning the app to
 * idle: state 0, an empty cart and Cancel disabled. Device events arrive on other threads, so each
 * step polls with await for the app state and device flags showing the next input will be taken.
 * Dialogs are found by title and closed.
 */
package com.draverio.JposSampleHostApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jpos.JposConst;
import jpos.MSR;
import jpos.PINPad;
import jpos.POSKeyboard;
import jpos.SignatureCapture;
import jpos.profile.JposDevCats;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import standin.StandIns;

/**
 * The sale jobs as MainFrame joins them: its main opens the devices from res/jpos.xml on the
 * stand-in TT8800 and IT3800; the buttons are clicked and the customer's input is typed.
 */
public class SampleHostAppTest
{
	/**
	 * Typed as one line for the MSR; the same line serves every sale.
	 */
	private static final String SWIPE = "swipe %B4111111111111111^SMITH JR/JOHN Q.MR^2512101000000000?;4111111111111111=25121010000000000?";

	/**
	 * Set once in start and shared by all tests, so a test that leaves a sale open breaks the ones
	 * after it.
	 */
	private static MainFrame s_Frame;

	@Rule
	public Timeout m_Timeout = Timeout.seconds(60);

	/** What the stand-ins say on standard output: the pad's display. */
	private static final ByteArrayOutputStream s_Said = new ByteArrayOutputStream();

	/**
	 * The US locale fixes the money format expected below, such as $235.39. System.out is replaced
	 * by a stream that copies each byte into s_Said and on to the old output. write is
	 * synchronized because device threads may print at the same time.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		Locale.setDefault(Locale.US);
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public synchronized void write(int b)
			{
				s_Said.write(b);
				out.write(b);
			}
		}, true));
		MainFrame.main(new String[0]);
		s_Frame = MainFrame.getInstance();
	}

	// ---- jobs

	@Test
	public void startOpensTheDevices() throws Exception
	{
		// LineDisplay is not among the categories checked. The version field in the logo panel
		// must show digits only.
		for (String cat : new String[] { "Scanner", "MSR", "SignatureCapture", "ToneIndicator", "Pinpad", "POSKeyboard" })
			assertEquals(cat, JposConst.JPOS_S_IDLE, ((jpos.BaseControl)s_Frame.getControl(cat)).getState());
		String version = find(find(s_Frame, CompanyLogoPanel.class, 0), JTextField.class, 0).getText();
		assertTrue(version, version.matches("\\d+"));
	}

	@Test
	public void itemsFromScanAndManualEntry() throws Exception
	{
		scanItem();
		AppStatusPanel status = find(s_Frame, AppStatusPanel.class, 0);
		SwingUtilities.invokeAndWait(() -> {
			// Index 1 is the panel's second text field, used here for a typed item code.
			find(status, JTextField.class, 1).setText("4711");
			button(status, "Enter").doClick();
		});
		List<String> t = texts(s_Frame);
		assertTrue(t.toString(), t.contains("tie") && t.contains("29.99") && t.contains("4711"));
		// 219.99 + 29.99 = 249.98. The 7% tax is 17.4986, shown as $17.50, and the total 267.4786
		// is shown as $267.48.
		assertTrue(t.toString(), t.contains("$249.98") && t.contains("$17.50") && t.contains("$267.48"));
		// The pad prints each cart row, read back from the captured output.
		await(() -> s_Said.toString().contains("1         suit             219.99") && s_Said.toString().contains("1         tie               29.99"));
		cancel();
	}

	@Test
	public void creditSaleAndSignatureCancel() throws Exception
	{
		scanItem();
		click("Credit");
		swipe();
		signing();
		// Two strokes separated by "-", each followed by a pen-up point, give 6 points with
		// (400,400) at index 4.
		type("sig 100,100 200,200 - 300,300 400,400");
		JDialog receipt = dialog("Credt Card Receipt");
		List<String> t = texts(receipt);
		// $235.39 is 219.99 × 1.07 = 235.3893, rounded.
		assertTrue(t.toString(), t.contains("4111111111111111") && t.contains("SMITH") && t.contains("$235.39"));
		assertEquals(new java.awt.Point(400, 400), s_Frame.getSigPoints()[4]);	// then the pen-up (-1,-1)
		assertEquals(6, s_Frame.getSigPoints().length);
		close(receipt);
		idle();

		scanItem();
		click("Credit");
		swipe();
		signing();
		type("sigcancel");
		assertEquals("Customer cancelled transaction.", message(dialog("Signature Capture")));
		idle();
	}

	@Test
	public void debitSaleWithCashBackAgainAndPinCancel() throws Exception
	{
		scanItem();
		click("Debit");
		swipe();
		pin("pin 1234");
		// The first cash back is declined with NO, which asks again. Then 5.00 with YES adds 5 to
		// 235.39, giving the debit total $240.39.
		cashBack("dio pin 10.00", "dio pin NO");
		assertEquals("Please Re-enter Cashback amount.", message(dialog("PIN Entry")));
		cashBack("dio pin 5.00", "dio pin YES");
		JDialog receipt = dialog("Debit Receipt");
		List<String> t = texts(receipt);
		assertTrue(t.toString(), t.contains("4111111111111111") && t.contains("$5.00") && t.contains("$240.39"));
		assertTrue(s_Frame.getEncryptedPIN().length() > 0 && t.contains(s_Frame.getEncryptedPIN()));
		close(receipt);
		idle();
		// The cash back is reset once the sale ends.
		assertEquals(0.0, s_Frame.getTotalsData().m_dCashBack, 0.0);

		scanItem();
		click("Debit");
		swipe();
		pin("pincancel");
		assertEquals("Customer cancelled transaction.", message(dialog("PIN Entry")));
		idle();
	}

	@Test
	public void instantCreditAskedAgainOnAnotherFinalKey() throws Exception
	{
		scanItem();
		click("Instant Credit");
		swipe();
		// After the two fields, a final key other than Y brings the customer information form
		// back.
		customer("N");
		assertEquals("Please re-enter customer information.", message(dialog("Customer Information")));
		customer("Y");
		JDialog receipt = dialog("Instant Credit Receipt");
		List<String> t = texts(receipt);
		assertTrue(t.toString(), t.contains("123456789") && t.contains("42") && t.contains("4111111111111111") && t.contains("$235.39"));
		close(receipt);
		idle();
	}

	@Test
	public void surveyAnswersShowInTheResults() throws Exception
	{
		click("Survey");
		await(() -> s_Frame.getM_CurSurveyQuest() == 1);
		type("dio sig 4");
		await(() -> s_Frame.getM_CurSurveyQuest() == 2);	// the link joins what comes within 300 ms
		type("dio sig Yes");
		String results = message(dialog("Survey Results"));
		assertTrue(results, results.contains("Response is 4") && results.contains("Response is Yes"));
		idle();
	}

	/**
	 * GERMANY uses a comma as decimal separator. The sale must still hold 219.99 and send the pad
	 * 23539, the total in cents.
	 */
	@Test
	public void debitSaleWhereTheDecimalSeparatorIsAComma() throws Exception
	{
		Locale.setDefault(Locale.GERMANY);
		try
		{
			type("scan A 012345678905");
			await(() -> count() == 1 && button(s_Frame.getAppButtonPanel(), "Debit").isEnabled());
			assertEquals(219.99, s_Frame.getTotalsData().m_dSubTotal, 1e-9);
			click("Debit");
			swipe();
			await(() -> s_Frame.getM_AppState() == 3 && control(PINPad.class).getPINEntryEnabled());
			assertEquals(23539, control(PINPad.class).getAmount());
			cancel("Debit");
		}
		finally
		{
			// Restored even on failure, since the default locale is shared by every test in the
			// JVM.
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void cancelInEachSaleStateReturnsToIdle() throws Exception
	{
		scanItem();
		cancel();

		scanItem();
		click("Credit");
		await(() -> s_Frame.getM_AppState() == 1 && control(MSR.class).getDeviceEnabled());
		cancel("Credit");
		type(SWIPE);	// the cancelled sale must not resume
		// Half a second for a stray swipe to be taken before checking that the app stayed idle.
		Thread.sleep(500);
		assertEquals(0, s_Frame.getM_AppState());

		scanItem();
		click("Credit");
		swipe();
		await(() -> s_Frame.getM_AppState() == 2);
		cancel("Credit");
		// Cancelling while waiting for a signature must also disable the signature capture device.
		assertFalse(control(SignatureCapture.class).getDeviceEnabled());

		scanItem();
		click("Debit");
		swipe();
		await(() -> s_Frame.getM_AppState() == 3);
		cancel("Debit");

		scanItem();
		click("Instant Credit");
		swipe();
		await(() -> s_Frame.getM_AppState() == 5);
		cancel();

		click("Survey");
		await(() -> s_Frame.getM_AppState() == 8);
		cancel("Survey");
	}

	// ---- steps

	/** A scan into the empty cart. */
	private void scanItem() throws Exception
	{
		// The cart must be empty first: the assertions expect one row and the totals for a single
		// suit.
		type("scan A 012345678905");
		await(() -> count() == 1 && button(s_Frame.getAppButtonPanel(), "Credit").isEnabled());
		List<String> t = texts(s_Frame);
		assertTrue(t.toString(), t.contains("012345678905") && t.contains("suit") && t.contains("1") && t.contains("219.99")
			&& t.contains("$219.99") && t.contains("$15.40") && t.contains("$235.39"));
	}

	private int count()
	{
		return find(s_Frame, ShopCartTablePanel.class, 0).getItemCount();
	}

	private void swipe() throws Exception
	{
		// The swipe is typed only once the MSR is enabled with data events on.
		await(() -> s_Frame.getM_AppState() == 1 && control(MSR.class).getDeviceEnabled() && control(MSR.class).getDataEventEnabled());
		type(SWIPE);
	}

	private void pin(String line) throws Exception
	{
		await(() -> s_Frame.getM_AppState() == 3 && control(PINPad.class).getPINEntryEnabled());
		Thread.sleep(500);	// the PIN prompt follows
		type(line);
	}

	private void signing() throws Exception
	{
		await(() -> s_Frame.getM_AppState() == 2 && control(SignatureCapture.class).getDataEventEnabled());
		Thread.sleep(500);	// the signature prompt follows
	}

	private void cashBack(String amount, String answer) throws Exception
	{
		await(() -> s_Frame.getM_AppState() == 4 && control(PINPad.class).getDeviceEnabled());
		Thread.sleep(500);	// the cash back form follows: input typed while a command waits is taken as its reply
		type(amount);
		// State 9 follows the amount; the answer goes to the confirmation.
		await(() -> s_Frame.getM_AppState() == 9 && control(PINPad.class).getDeviceEnabled());
		Thread.sleep(500);	// the amounts are sent first
		type(answer);
	}

	private void customer(String finalKey) throws Exception
	{
		// Each field ends with I, and states 6 and 7 show the next field is being taken.
		await(() -> s_Frame.getM_AppState() == 5 && control(POSKeyboard.class).getDeviceEnabled());
		type("key 123456789I");
		await(() -> s_Frame.getM_AppState() == 6);
		type("key 42I");
		await(() -> s_Frame.getM_AppState() == 7);
		type("key " + finalKey);
	}

	private void cancel() throws Exception
	{
		click("Cancel");
		idle();
	}

	private void cancel(String title) throws Exception
	{
		click("Cancel");
		assertTrue(message(dialog(title)).endsWith("Cancelled"));
		idle();
	}

	private void idle() throws Exception
	{
		// Idle means state 0, an empty cart and Cancel disabled; the MSR must also be disabled.
		await(() -> s_Frame.getM_AppState() == 0 && count() == 0 && !button(s_Frame.getAppButtonPanel(), "Cancel").isEnabled());
		assertFalse(control(MSR.class).getDeviceEnabled());
	}

	// ---- GUI and device helpers

	private static void type(String line)
	{
		// A false result fails the test, with the line as the message.
		assertTrue(line, StandIns.type(line));
	}

	private static <T> T control(Class<T> c)
	{
		// Any class other than MSR, PINPad and SignatureCapture maps to the POSKeyboard category.
		String cat = c == MSR.class ? JposDevCats.MSR_DEVCAT.toString() : c == PINPad.class ? JposDevCats.PINPAD_DEVCAT.toString()
			: c == SignatureCapture.class ? JposDevCats.SIGNATURECAPTURE_DEVCAT.toString() : JposDevCats.POSKEYBOARD_DEVCAT.toString();
		return c.cast(s_Frame.getControl(cat));
	}

	private static void click(String label) throws Exception
	{
		// Waits until the button is enabled, then clicks it on the event thread and waits for the
		// click to finish.
		AbstractButton b = button(s_Frame.getAppButtonPanel(), label);
		await(() -> b.isEnabled());
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	private static AbstractButton button(Container c, String label)
	{
		// Fails the test with AssertionError when no button has exactly that label.
		for (Component x : all(c))
			if (x instanceof AbstractButton && label.equals(((AbstractButton)x).getText()))
				return (AbstractButton)x;
		throw new AssertionError("no button " + label);
	}

	/**
	 * Returns the index-th match, counting from 0 in depth-first order, or null when there are
	 * fewer matches.
	 */
	private static <T> T find(Container c, Class<T> type, int index)
	{
		for (Component x : all(c))
			if (type.isInstance(x) && index-- == 0)
				return type.cast(x);
		return null;
	}

	/**
	 * Each component is listed before its children.
	 */
	private static List<Component> all(Container c)
	{
		List<Component> list = new ArrayList<Component>();
		for (Component x : c.getComponents())
		{
			list.add(x);
			if (x instanceof Container)
				list.addAll(all((Container)x));
		}
		return list;
	}

	/** The texts the window shows: labels, text fields and the cart's cells. */
	private static List<String> texts(Container c)
	{
		List<String> list = new ArrayList<String>();
		for (Component x : all(c))
		{
			if (x instanceof JLabel)
				list.add(((JLabel)x).getText());
			else if (x instanceof JTextComponent)
				list.add(((JTextComponent)x).getText());
			else if (x instanceof javax.swing.JTable)
				for (int r = 0; r < ((javax.swing.JTable)x).getRowCount(); r++)
					for (int col = 0; col < ((javax.swing.JTable)x).getColumnCount(); col++)
						list.add(String.valueOf(((javax.swing.JTable)x).getValueAt(r, col)));
		}
		return list;
	}

	private static JDialog dialog(String title) throws Exception
	{
		JDialog[] found = new JDialog[1];
		// Matches by title prefix; when several showing dialogs match, the last in
		// Window.getWindows wins.
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getTitle().startsWith(title))
					found[0] = (JDialog)w;
			return found[0] != null;
		});
		return found[0];
	}

	/** The message of an option pane dialog, which is then closed. */
	private static String message(JDialog d) throws Exception
	{
		// The message is read before close disposes the dialog.
		String text = String.valueOf(find(d, JOptionPane.class, 0).getMessage());
		close(d);
		return text;
	}

	private static void close(JDialog d) throws Exception
	{
		Thread.sleep(300);	// a modal dialog hidden before its show() waits for it blocks its caller for good
		SwingUtilities.invokeAndWait(() -> { d.setVisible(false); d.dispose(); });
	}

	private static void await(Callable<Boolean> condition) throws Exception
	{
		// Polls every 50 ms for up to 15 s; the failure message carries the app state to show
		// where the sale stopped.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out, app state " + s_Frame.getM_AppState());
			Thread.sleep(50);
		}
	}
}
