/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

public class NoSuchPortException extends Exception
{
	public NoSuchPortException(String message)
	{
		super(message);
	}
}
