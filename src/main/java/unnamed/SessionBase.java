/*
 * An empty abstract class that extends AbstractBase without adding members.
 */
package unnamed;

public abstract class SessionBase extends AbstractBase
{
}
