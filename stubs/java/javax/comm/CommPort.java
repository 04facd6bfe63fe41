/* STAND-IN for javax.comm (Java Communications API), which no registry serves. Not the maker's code. */
package javax.comm;

public abstract class CommPort
{
	public abstract void close();
}
