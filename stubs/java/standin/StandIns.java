/*
 * STAND-IN: which stand-in device stands behind which port, and the typed input
 * that plays the user at the devices. Not the maker's code.
 * Settings (system properties): standin.tt8800.port (default COM1) and
 * standin.it3800.port (default COM2) name the RS-232 ports of the two devices.
 * Lines typed on standard input go to the first device that takes them.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class StandIns
{
	private static boolean s_bReading = false;

	private StandIns()
	{
	}

	/** The device behind an RS-232 port name, or null if none. */
	public static synchronized StandInDevice forPort(String portName)
	{
		StandInDevice device = null;
		if (portName.equals(System.getProperty("standin.tt8800.port", "COM1")))
			device = TT8800.getInstance();
		else if (portName.equals(System.getProperty("standin.it3800.port", "COM2")))
			device = IT3800.getInstance();
		if (device != null)
			readStandardInput();
		return device;
	}

	/** One typed line, as from standard input; false if no device takes it. */
	public static boolean type(String line)
	{
		line = line.trim();
		return line.length() > 0 && (TT8800.getInstance().typed(line) || IT3800.getInstance().typed(line));
	}

	static void readStandardInput()
	{
		if (s_bReading || Boolean.getBoolean("standin.noStdin"))
			return;
		s_bReading = true;
		Thread reader = new Thread("stand-in typed input")
		{
			public void run()
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try
				{
					for (String line; (line = in.readLine()) != null;)
					{
						if (!type(line) && line.trim().length() > 0)
							System.out.println("stand-in: not understood: " + line);
					}
				}
				catch (IOException e)
				{
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
