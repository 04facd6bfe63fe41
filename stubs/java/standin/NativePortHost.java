/*
 * STAND-IN: the Java half of the stand-in native port libraries HhpHidJni (USB)
 * and IBMPos485 (RS-485) in stubs/native. Not the maker's code. The host side of
 * the stand-in TT8800 for a port object whose native Open succeeded: what the
 * device sends goes to the port's recvOccurred callback, as the native driver
 * calls it.
 */
package standin;

import java.lang.reflect.Method;

public class NativePortHost implements StandInDevice.Host
{
	private final Object m_Port;

	public NativePortHost(Object port)
	{
		m_Port = port;
		StandIns.readStandardInput();
	}

	public void received(byte[] data)
	{
		try
		{
			Method recv = m_Port.getClass().getDeclaredMethod("recvOccurred", byte[].class);
			recv.setAccessible(true);
			recv.invoke(m_Port, new Object[] { data });
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
