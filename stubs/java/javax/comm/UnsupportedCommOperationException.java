/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

public class UnsupportedCommOperationException extends Exception
{
	public UnsupportedCommOperationException(String message)
	{
		super(message);
	}
}
