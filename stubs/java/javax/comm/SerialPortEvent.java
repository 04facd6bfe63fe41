/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
	public static final int DATA_AVAILABLE = 1;

	private final int m_nEventType;

	/**
	 * There are no old and new values here, unlike the javax.comm constructor, which also takes
	 * both.
	 */
	public SerialPortEvent(SerialPort source, int eventType)
	{
		super(source);
		m_nEventType = eventType;
	}

	public int getEventType()
	{
		return m_nEventType;
	}
}
