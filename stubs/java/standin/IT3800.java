/* STAND-IN for the IT3800 device (placeholder until its issue writes it). Not the maker's code. */
package standin;

public class IT3800 extends StandInDevice
{
	private static final IT3800 s_Instance = new IT3800();

	public static IT3800 getInstance()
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
