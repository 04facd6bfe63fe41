/*
 * STAND-IN: the device side of a port, for running the suite with no TT8800 or
 * IT3800 attached. Not the maker's code. A port hands the device the host's bytes
 * (fromHost) and takes its replies through the Host it attached.
 */
package standin;

public abstract class StandInDevice
{
	/** The port side: what the device sends arrives here. */
	public interface Host
	{
		void received(byte[] data);
	}

	private Host m_Host = null;

	public synchronized void attach(Host host)
	{
		m_Host = host;
	}

	public synchronized void detach(Host host)
	{
		if (m_Host == host)
			m_Host = null;
	}

	/** Sends bytes to the attached port, if any. */
	protected void toHost(byte[] data)
	{
		Host host;
		synchronized (this)
		{
			host = m_Host;
		}
		if (host != null)
			host.received(data);
	}

	/** Bytes the host wrote to the device. */
	public abstract void fromHost(byte[] data);

	/** One line of typed input; false if it is not for this device. */
	public abstract boolean typed(String line);
}
