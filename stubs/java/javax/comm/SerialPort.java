/*
 * STAND-IN for javax.comm (Java Communications API), which no registry serves.
 * Not the maker's code. A serial port joined to a stand-in device: what is written
 * goes to the device, what the device sends waits in the input stream and raises
 * DATA_AVAILABLE; a read with nothing left waits up to the receive timeout, then
 * gives -1.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import standin.StandInDevice;

public class SerialPort extends CommPort implements StandInDevice.Host
{
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int FLOWCONTROL_NONE = 0;

	private final CommPortIdentifier m_Id;
	private final StandInDevice m_Device;
	private final byte[] m_Buffer = new byte[65536];
	private int m_nHead = 0;
	private int m_nCount = 0;
	private int m_nRcvTimeout = 0;
	private boolean m_bNotifyData = false;
	private boolean m_bClosed = false;
	private SerialPortEventListener m_Listener = null;

	SerialPort(CommPortIdentifier id, StandInDevice device)
	{
		m_Id = id;
		m_Device = device;
		device.attach(this);
		Thread events = new Thread("SerialPort events " + id.getName())
		{
			public void run()
			{
				fireEvents();
			}
		};
		events.setDaemon(true);
		events.start();
	}

	/** Like the real driver, events come on the port's own thread. */
	private void fireEvents()
	{
		while (true)
		{
			SerialPortEventListener listener;
			synchronized (this)
			{
				while (!m_bClosed && (m_nCount == 0 || !m_bNotifyData || m_Listener == null))
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
				if (m_bClosed)
					return;
				listener = m_Listener;
			}
			listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
		}
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
		throws UnsupportedCommOperationException
	{
		// The arguments are checked here but none of them is kept, whereas the real SerialPort
		// applies them to the port and reports them back through getters such as getBaudRate.
		if (baudRate <= 0 || (dataBits != DATABITS_7 && dataBits != DATABITS_8)
			|| (stopBits != STOPBITS_1 && stopBits != STOPBITS_2) || parity < PARITY_NONE || parity > PARITY_SPACE)
			throw new UnsupportedCommOperationException("unsupported serial parameters");
	}

	// The stand-in's link needs no flow control.
	public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException
	{
	}

	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException
	{
		m_nRcvTimeout = timeout;
	}

	public synchronized void addEventListener(SerialPortEventListener listener)
		throws TooManyListenersException
	{
		if (m_Listener != null)
			throw new TooManyListenersException();
		m_Listener = listener;
		notifyAll();
	}

	public synchronized void removeEventListener()
	{
		m_Listener = null;
	}

	public synchronized void notifyOnDataAvailable(boolean enable)
	{
		m_bNotifyData = enable;
		notifyAll();
	}

	// Line events the stand-in never raises.
	public void notifyOnBreakInterrupt(boolean enable) {}
	public void notifyOnFramingError(boolean enable) {}
	public void notifyOnOverrunError(boolean enable) {}
	public void notifyOnParityError(boolean enable) {}
	public void notifyOnCarrierDetect(boolean enable) {}
	public void notifyOnCTS(boolean enable) {}
	public void notifyOnDSR(boolean enable) {}
	public void notifyOnOutputEmpty(boolean enable) {}
	public void notifyOnRingIndicator(boolean enable) {}

	/** The device sent bytes: buffer them for the event thread and the reader. */
	public synchronized void received(byte[] data)
	{
		if (m_bClosed)
			return;
		for (int i = 0; i < data.length && m_nCount < m_Buffer.length; i++, m_nCount++)
			m_Buffer[(m_nHead + m_nCount) % m_Buffer.length] = data[i];
		notifyAll();
	}

	private synchronized int read() throws IOException
	{
		// Until enableReceiveTimeout is called, m_nRcvTimeout stays 0, so a read with no buffered
		// byte gives -1 at once; with the real API, a read without a receive timeout blocks until
		// data comes.
		long end = System.currentTimeMillis() + m_nRcvTimeout;
		while (m_nCount == 0 && !m_bClosed)
		{
			long wait = end - System.currentTimeMillis();
			if (wait <= 0)
				return -1;
			try
			{
				wait(wait);
			}
			catch (InterruptedException e)
			{
				return -1;
			}
		}
		if (m_nCount == 0)
			return -1;
		int b = m_Buffer[m_nHead] & 0xFF;
		m_nHead = (m_nHead + 1) % m_Buffer.length;
		m_nCount--;
		return b;
	}

	public InputStream getInputStream() throws IOException
	{
		return new InputStream()
		{
			public int read() throws IOException
			{
				return SerialPort.this.read();
			}
		};
	}

	public OutputStream getOutputStream() throws IOException
	{
		return new OutputStream()
		{
			private final java.io.ByteArrayOutputStream m_Pending = new java.io.ByteArrayOutputStream();

			// Written bytes only collect here and reach the device on flush, unlike the real
			// port's stream, which sends what is written without needing a flush.
			public void write(int b) throws IOException
			{
				m_Pending.write(b);
			}

			public void write(byte[] b, int off, int len) throws IOException
			{
				m_Pending.write(b, off, len);
			}

			public void flush() throws IOException
			{
				if (m_bClosed)
					throw new IOException("port closed");
				byte[] data = m_Pending.toByteArray();
				m_Pending.reset();
				if (data.length > 0)
					m_Device.fromHost(data);
			}
		};
	}

	public void close()
	{
		synchronized (this)
		{
			m_bClosed = true;
			notifyAll();
		}
		m_Device.detach(this);
		m_Id.closed(this);
	}
}
