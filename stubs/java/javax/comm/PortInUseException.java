/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

public class PortInUseException extends Exception
{
	public PortInUseException(String message)
	{
		super(message);
	}
}
