/*
 * STAND-IN for the IT3800 bar code scanner on its serial port. Not the maker's code.
 * Menu commands (16 'M' 0D + text ending in '!' or '.') are answered with the text,
 * ACK (06) before its last character; PREBK2/SUFBK2 (prefix/suffix, 2 hex digits a
 * byte, 5C80 = the code id) and PRECL2/SUFCL2 are kept; other commands (16 x 0D)
 * get no answer. Typed line: scan <code id> <data>, sent in the prefix and suffix.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IT3800 extends StandInDevice
{
	private static final IT3800 s_Instance = new IT3800();

	private final ByteArrayOutputStream m_Pending = new ByteArrayOutputStream();
	private String m_strPrefix = "";
	private String m_strSuffix = "";
	private final ExecutorService m_Sender = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "IT3800 stand-in");
		t.setDaemon(true);
		return t;
	});

	public static IT3800 getInstance()
	{
		return s_Instance;
	}

	public synchronized void fromHost(byte[] data)
	{
		m_Pending.write(data, 0, data.length);
		String strIn = new String(m_Pending.toByteArray(), StandardCharsets.ISO_8859_1);
		while (strIn.startsWith("\026M\r") && strIn.matches("(?s).*[!.].*"))
		{
			int nEnd = strIn.replace('.', '!').indexOf('!');
			menu(strIn.substring(3, nEnd + 1));
			strIn = strIn.substring(nEnd + 1);
		}
		while (strIn.length() >= 3 && !strIn.startsWith("\026M\r"))
			strIn = strIn.substring(3);	// 16 x 0D: trigger and enable commands, not answered
		m_Pending.reset();
		m_Pending.write(strIn.getBytes(StandardCharsets.ISO_8859_1), 0, strIn.length());
	}

	/** One menu command such as PREBK2990248485053434E035C80! */
	private void menu(String strCmd)
	{
		String strBody = strCmd.substring(0, strCmd.length() - 1);
		if (strBody.startsWith("PREBK2"))
			m_strPrefix = strBody.substring(8);
		else if (strBody.startsWith("SUFBK2"))
			m_strSuffix = strBody.substring(8);
		else if (strBody.startsWith("PRECL2"))
			m_strPrefix = "";
		else if (strBody.startsWith("SUFCL2"))
			m_strSuffix = "";
		reply((strBody + "\006" + strCmd.charAt(strCmd.length() - 1)).getBytes(StandardCharsets.ISO_8859_1));
	}

	public synchronized boolean typed(String line)
	{
		String[] word = line.trim().split("\\s+", 3);
		if (!word[0].equals("scan") || word.length < 3 || word[1].length() != 1)
			return false;
		reply((bytes(m_strPrefix, word[1]) + word[2] + bytes(m_strSuffix, word[1])).getBytes(StandardCharsets.ISO_8859_1));
		return true;
	}

	/** Hex pairs as text; 5C80 stands for the code id. */
	private static String bytes(String strHex, String strCodeId)
	{
		String strText = "";
		for (int i = 0; i + 1 < strHex.length(); i += 2)
		{
			if (strHex.startsWith("5C80", i))
			{
				strText += strCodeId;
				i += 2;
			}
			else
				strText += (char)Integer.parseInt(strHex.substring(i, i + 2), 16);
		}
		return strText;
	}

	/** Sends on a thread of the device's own, as the scanner answers in its own time. */
	private void reply(final byte[] data)
	{
		m_Sender.execute(() -> toHost(data));
	}
}
