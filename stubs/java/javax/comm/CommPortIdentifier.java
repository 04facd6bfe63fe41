/*
 * STAND-IN for javax.comm (Java Communications API), which no registry serves.
 * Not the maker's code. Behind each port name stands a stand-in device
 * (standin.StandIns says which); no real serial port is opened.
 */
package javax.comm;

import standin.StandInDevice;
import standin.StandIns;

public class CommPortIdentifier
{
	private final String m_strName;
	private final StandInDevice m_Device;
	private SerialPort m_Owner = null;

	private CommPortIdentifier(String name, StandInDevice device)
	{
		m_strName = name;
		m_Device = device;
	}

	private static final java.util.Hashtable s_Ports = new java.util.Hashtable();

	public static synchronized CommPortIdentifier getPortIdentifier(String portName)
		throws NoSuchPortException
	{
		CommPortIdentifier id = (CommPortIdentifier) s_Ports.get(portName);
		if (id == null)
		{
			StandInDevice device = StandIns.forPort(portName);
			if (device == null)
				throw new NoSuchPortException("no such port: " + portName);
			id = new CommPortIdentifier(portName, device);
			s_Ports.put(portName, id);
		}
		return id;
	}

	public String getName()
	{
		return m_strName;
	}

	public synchronized CommPort open(String appName, int timeout) throws PortInUseException
	{
		if (m_Owner != null)
			throw new PortInUseException(m_strName + " is in use");
		m_Owner = new SerialPort(this, m_Device);
		return m_Owner;
	}

	synchronized void closed(SerialPort port)
	{
		if (m_Owner == port)
			m_Owner = null;
	}
}
