/* STAND-IN for the TT8800 device (placeholder until its issue writes it). Not the maker's code. */
package standin;

public class TT8800 extends StandInDevice
{
	private static final TT8800 s_Instance = new TT8800();

	public static TT8800 getInstance()
	{
		return s_Instance;
	}

	public void fromHost(byte[] data)
	{
	}

	public boolean typed(String line)
	{
		return false;
	}
}
