/*
 * STAND-IN for the TT8800 transaction terminal (its firmware side of the link).
 * Not the maker's code. Takes the host's commands, [opcode LE16][argLen LE16][args]
 * or 00 FF [opcode LE16][argLen LE32][args], in whatever pieces they come; answers
 * each one that expects an answer, on a thread of its own; sends the pad's events
 * (swipe, PIN, signature, directIO, keys) when input is typed (StandIns.type);
 * says on standard output what its display shows and the tones it plays.
 * Answers the system, variable and script queries from its own facts: firmware
 * 1.0, name "TT8800", 512 KB free, no error, no scripts held, and the variables
 * set by TEXT_SetVar (text) and MEM_SetVar (bytes), kept by name only.
 * Setting: -Dstandin.tt8800.auth=PED-A or PED-B (default: non-PED).
 * Typed lines: swipe %B...?;...?;...? | badswipe | pin 1234 | pincancel
 *   | sig x,y x,y ... - x,y ... | sigcancel | number <digits> | numbercancel
 *   | dio msr|pin|sig <text> | key <chars>
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TT8800 extends StandInDevice
{
	private static final TT8800 s_Instance = new TT8800();

	private static final int MODEL = 8800;
	private static final String NAME = "TT8800";
	private static final byte[] VERSION = { 0, 1 };	// firmware 1.0: minor, then major
	private static final int FREE_KB = 512;
	private static final byte[] OK = { 1 };
	private static final Pattern TRACKS = Pattern.compile("(%[^?]*\\?)?(;[^?]*\\?)?(;[^?]*\\?)?");

	private final ByteArrayOutputStream m_Pending = new ByteArrayOutputStream();
	private final LinkedBlockingQueue m_Out = new LinkedBlockingQueue();
	private final Map m_Vars = new HashMap();	// name: String (TEXT_SetVar) or byte[] (MEM_SetVar)
	private String[] m_Tracks = { "", "", "" };
	private int m_nPinPrompt = 0;		// 0x6066 M/S or 0x6067 DUKPT while the PIN prompt shows
	private int m_nSigFormat = -1;		// the format byte while the signature prompt shows
	private boolean m_bNumberPrompt = false;	// while the number prompt shows, its answer pending
	private int m_nPinCount = 0;

	public static TT8800 getInstance()
	{
		return s_Instance;
	}

	private TT8800()
	{
		Thread sender = new Thread("TT8800 stand-in")
		{
			public void run()
			{
				try
				{
					while (true)
					{
						toHost((byte[])m_Out.take());
						Thread.sleep(80);	// a pause the port sees as the end of a message
					}
				}
				catch (InterruptedException e)
				{
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
	}

	/** Gathers the host's bytes and carries out each whole command. */
	public synchronized void fromHost(byte[] data)
	{
		m_Pending.write(data, 0, data.length);
		byte[] buf = m_Pending.toByteArray();
		int pos = 0;
		while (true)
		{
			boolean bLong = buf.length - pos >= 2 && buf[pos] == 0 && buf[pos + 1] == (byte)0xFF;
			int nHeader = bLong ? 8 : 4;
			if (buf.length - pos < nHeader)
				break;
			long nArgLen = bLong ? le16(buf, pos + 4) | ((long)le16(buf, pos + 6) << 16) : le16(buf, pos + 2);
			if (buf.length - pos < nHeader + nArgLen)
				break;
			byte[] args = new byte[(int)nArgLen];
			System.arraycopy(buf, pos + nHeader, args, 0, args.length);
			command(le16(buf, bLong ? pos + 2 : pos), args);
			pos += nHeader + args.length;
		}
		m_Pending.reset();
		m_Pending.write(buf, pos, buf.length - pos);
	}

	/** One command: act on it, and answer it unless it expects no answer. */
	private void command(int nOpcode, byte[] args)
	{
		switch (nOpcode)
		{
			case 0x1028: // SYS_GetModel
				send(new byte[] { (byte)MODEL, (byte)(MODEL >> 8) });
				break;
			case 0x1029: // SYS_GetName
				send(text(NAME));
				break;
			case 0x102A: // SYS_GetVersion
				send(VERSION);
				break;
			case 0x2020: // MEM_GetFree: KB free
				send(new byte[] { (byte)FREE_KB, (byte)(FREE_KB >> 8) });
				break;
			case 0x1051: // SYS_GetError: 00 00, no error
				send(new byte[2]);
				break;
			case 0x1031: // SYS_GetAuthenticationMode: 1 non-PED, 2 PED-A, 3 PED-B
				String strAuth = System.getProperty("standin.tt8800.auth", "");
				send(new byte[] { (byte)(strAuth.equals("PED-A") ? 2 : strAuth.equals("PED-B") ? 3 : 1), 0 });
				break;
			case 0x10FE: // SYS_DownloadFirmwareExt: 00 = done
				send(new byte[] { 0 });
				break;
			case 0xE050: // MSR_Account
			case 0xE051: // MSR_ExpDate
			case 0xE052: // MSR_Service
			case 0xE054: // MSR_FirstName
			case 0xE055: // MSR_LastName
				send(text(cardField(nOpcode)));
				break;
			case 0xE041: // MSR_GetTrack [track#][offset][count]
				send(text(args[0] >= 1 && args[0] <= 3 ? m_Tracks[args[0] - 1] : ""));
				break;
			case 0x2812: // TEXT_SetVar [name][text]
				m_Vars.put(string(args, 0), string(args, 2 + le16(args, 0)));
				send(OK);
				break;
			case 0x2070: // MEM_SetVar [name][bytes]
				m_Vars.put(string(args, 0), java.util.Arrays.copyOfRange(args, 2 + le16(args, 0), args.length));
				send(OK);
				break;
			case 0x2814: // TEXT_GetVar [name]
				send(text(textVar(string(args, 0))));
				break;
			case 0x2078: // MEM_GetVar [name]
				Object var = m_Vars.get(string(args, 0));
				send(var instanceof byte[] ? text((byte[])var) : text((String)var));
				break;
			case 0x2062: // MEM_FindVar [name]
				send(new byte[] { (byte)(m_Vars.containsKey(string(args, 0)) ? 1 : 0) });
				break;
			case 0x2810: // TEXT_IsVar [name]
				send(new byte[] { (byte)(textVar(string(args, 0)) != null ? 1 : 0) });
				break;
			case 0x2061: // MEM_DeleteVar [name]: no answer
				m_Vars.remove(string(args, 0));
				break;
			case 0x6066: // PROMPT_GetPIN M/S
			case 0x6067: // PROMPT_GetPIN DUKPT
				m_nPinPrompt = nOpcode;
				break;
			case 0x6050: // PROMPT_Number [title][digits][units]: answered when the number is typed
				int nTitleEnd = 2 + le16(args, 0);
				say("number prompt: " + string(args, 0) + ", " + le16(args, nTitleEnd) + " digits, " + le16(args, nTitleEnd + 2) + " units");
				m_bNumberPrompt = true;
				break;
			case 0x6071: // PROMPT_GetSignature: the format byte follows the last "CmdV71"
				m_nSigFormat = args[new String(args, StandardCharsets.ISO_8859_1).lastIndexOf("CmdV71") + 6];
				break;
			case 0x3280: // DISPLAY_Text [x][y][text]
				say("display " + le16(args, 0) + "," + le16(args, 2) + ": " + string(args, 4));
				break;
			case 0x3642: // SOUND_Tone [pitch][beats]
				say("tone " + le16(args, 0) + " Hz, " + le16(args, 2) + " beats");
				break;
			case 0x1490: // SCRIPT_Goto: 00, the stand-in holds no scripts (the services then show their canned forms)
			case 0x1491: // SCRIPT_GotoVar
			case 0x1410: // SCRIPT_IsVar
			case 0x1420: // SCRIPT_IsScript
			case 0x1421: // SCRIPT_IsRunning
			case 0x1422: // SCRIPT_IsPaused
			case 0x1430: // SCRIPT_Run
			case 0x1050: // SYS_IsError: nothing failed
			case 0x2032: // MEM_FindObj: variables are kept by name only
				send(new byte[] { 0 });
				break;
			case 0x8020: // FORM_Erase
				m_nPinPrompt = 0;
				m_nSigFormat = -1;
				break;
			case 0x1001: case 0x1054: case 0x10F0: case 0x1401: case 0x1443: case 0x2031:
			case 0x3008: case 0x3033: case 0x3218: case 0x3238: case 0x3240: case 0x3251: case 0x3253:
			case 0x32F0: case 0x32F1: case 0x32F2: case 0x32F3: case 0x32F9:
			case 0x3601: case 0x3620: case 0x8030: case 0x8070: case 0x8071: case 0x8077:
			case 0x8830: case 0xE001: case 0xE030: case 0xE031: case 0xE032:
				break; // commands that expect no answer
			default: // SYS_IsAvailable (health) and the rest: success
				send(OK);
				break;
		}
	}

	/** One typed line: a word and what follows it. */
	public synchronized boolean typed(String line)
	{
		String[] word = line.trim().split("\\s+", 2);
		String rest = word.length > 1 ? word[1] : "";
		switch (word[0])
		{
			case "swipe": return swipe(rest);
			case "badswipe": return event("HHPMSR", new byte[] { 1, 0, 0 });
			case "pin": return pin(rest);
			case "pincancel": return m_nPinPrompt != 0 ? event("HHPPIN", new byte[2]) : say("no PIN prompt");
			case "sig": return sig(rest);
			case "sigcancel": return m_nSigFormat != -1 ? event("HHPSIG", new byte[2]) : say("no signature prompt");
			case "number": return rest.matches("\\d+") && number(rest);
			case "numbercancel": return number("");
			case "key": return keys(rest);
			case "dio": return rest.matches("(msr|pin|sig) .*") && event("HHP" + rest.substring(0, 3).toUpperCase() + "DIO", rest.substring(4).getBytes());
			default: return false;
		}
	}

	private boolean swipe(String strTracks)
	{
		Matcher m = TRACKS.matcher(strTracks.trim());
		if (!m.matches() || m.group(1) == null && m.group(2) == null)
			return false;
		for (int i = 0; i < 3; i++)
			m_Tracks[i] = m.group(i + 1) == null ? "" : m.group(i + 1);
		return event("HHPMSR", new byte[] { 1, 0, 1 });
	}

	/** A card field of the last swipe, from track 1 (%B account^surname/first names^YYMM service...?) or else track 2 (;account=YYMM service...?). */
	private String cardField(int nOpcode)
	{
		String[] t1 = m_Tracks[0].length() > 2 ? m_Tracks[0].substring(2, m_Tracks[0].length() - 1).split("\\^", 3) : new String[0];
		String[] t2 = m_Tracks[1].length() > 2 ? m_Tracks[1].substring(1, m_Tracks[1].length() - 1).split("=", 2) : new String[0];
		String[] card = t1.length == 3 ? t1 : t2.length == 2 ? new String[] { t2[0], "", t2[1] } : new String[] { "", "", "" };
		String[] name = (card[1] + "/").split("/", -1);
		String strData = card[2] + "       ";
		switch (nOpcode)
		{
			case 0xE050: return card[0];
			case 0xE051: return strData.substring(0, 4).trim();
			case 0xE052: return strData.substring(4, 7).trim();
			case 0xE054: return name[1].trim();
			default: return name[0].trim();
		}
	}

	/** The PIN block (ISO 9564 format 0, with the "_acct" account) under DES: M/S with the "_ms" session key, DUKPT with the pad's own key and a key serial number before it. */
	private boolean pin(String strPin)
	{
		if (!strPin.matches("\\d{4,12}"))
			return false;
		if (m_nPinPrompt == 0)
			return say("no PIN prompt");
		String strAcct = textVar("_acct");
		String strPan = ("0000000000000" + (strAcct == null ? "" : strAcct.replaceAll("\\D", ""))).replaceAll(".$", "");
		String strBlock = ("0" + Integer.toHexString(strPin.length()) + strPin + "FFFFFFFFFFFFFF").substring(0, 16);
		long nBlock = Long.parseUnsignedLong(strBlock, 16) ^ Long.parseLong(strPan.substring(strPan.length() - 12), 16);
		String strKey = m_nPinPrompt == 0x6066 ? textVar("_ms") : "TT8800 stand-in key";
		try
		{
			Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
			des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(String.valueOf(strKey).getBytes(), 8), "DES"));
			byte[] enc = des.doFinal(java.nio.ByteBuffer.allocate(8).putLong(nBlock).array());
			String strResult = "";
			for (int i = 0; i < enc.length; i++)
				strResult += String.format("%02X", enc[i] & 0xFF);
			if (m_nPinPrompt == 0x6067)
				strResult = "020" + String.format("FFFF9876543210E%05X", ++m_nPinCount) + strResult;
			return event("HHPPIN", strResult.getBytes());
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The number keyed at the number prompt, [len LE16] + digits; none (00 00) cancels it. */
	private boolean number(String strDigits)
	{
		if (!m_bNumberPrompt)
			return say("no number prompt");
		m_bNumberPrompt = false;
		send(text(strDigits));
		return true;
	}

	/** Each character a key press on the key form's button field. */
	private boolean keys(String strKeys)
	{
		for (int i = 0; i < strKeys.length(); i++)
			event("HHPKBD", new byte[] { (byte)strKeys.charAt(i) });
		return strKeys.length() > 0;
	}

	/** Strokes of x,y points, split by "-", encoded in the format the prompt asked for (see com.draverio.jpos.signature.Signature). */
	private boolean sig(String strStrokes)
	{
		if (!strStrokes.matches("\\d+,\\d+(\\s+(-\\s+)?\\d+,\\d+)*"))
			return false;
		if (m_nSigFormat == -1)
			return say("no signature prompt");
		boolean bCmp = m_nSigFormat == 0x07 || m_nSigFormat == 0x0A;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String strStroke : strStrokes.split("-"))
		{
			int nX = -1, nY = -1;
			for (String strPoint : strStroke.trim().split("\\s+"))
			{
				String[] xy = strPoint.split(",");
				int x = Integer.parseInt(xy[0]), y = Integer.parseInt(xy[1]);
				if (bCmp && nX != -1 && Math.abs(x - nX) < 128 && Math.abs(y - nY) < 128)
					out.write(new byte[] { (byte)(x - nX), (byte)(y - nY) }, 0, 2);
				else
					point(out, bCmp, x, y);
				nX = x;
				nY = y;
			}
			point(out, bCmp, 0xFFFF, 0xFFFF);
		}
		byte[] data = out.toByteArray();
		if (m_nSigFormat == 0x0A)
			data = java.util.Base64.getEncoder().encode(data);
		return event("HHPSIG", data);
	}

	private static void point(ByteArrayOutputStream out, boolean bCmp, int x, int y)
	{
		if (bCmp)
			out.write(0x80);
		out.write(new byte[] { (byte)x, (byte)(x >> 8), (byte)y, (byte)(y >> 8) }, 0, 4);
	}

	/** Sends an unsolicited event: 02 tag 03 data. */
	private boolean event(String strTag, byte[] data)
	{
		byte[] msg = new byte[data.length + strTag.length() + 2];
		msg[0] = 2;
		System.arraycopy(strTag.getBytes(), 0, msg, 1, strTag.length());
		msg[strTag.length() + 1] = 3;
		System.arraycopy(data, 0, msg, strTag.length() + 2, data.length);
		send(msg);
		return true;
	}

	private static boolean say(String strText)
	{
		System.out.println("stand-in TT8800: " + strText);
		return true;
	}

	/** Queues bytes for the device's own thread to send. */
	private void send(byte[] data)
	{
		m_Out.add(data);
	}

	/** The text variable of this name, or null (none held, or not a text variable). */
	private String textVar(String strName)
	{
		Object var = m_Vars.get(strName);
		return var instanceof String ? (String)var : null;
	}

	/** [len LE16] + text, as the pad answers a text query. */
	private static byte[] text(String strText)
	{
		return text((strText == null ? "" : strText).getBytes());
	}

	private static byte[] text(byte[] b)
	{
		byte[] msg = new byte[b.length + 2];
		msg[0] = (byte)b.length;
		msg[1] = (byte)(b.length >> 8);
		System.arraycopy(b, 0, msg, 2, b.length);
		return msg;
	}

	/** The [len LE16] + text at pos. */
	private static String string(byte[] b, int pos)
	{
		return new String(b, pos + 2, le16(b, pos));
	}

	private static int le16(byte[] b, int pos)
	{
		return (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
	}
}
