/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener
{
	void serialEvent(SerialPortEvent event);
}
