/*
 * Final subclass of ResponseBase that adds no members of its own.
 */
package unnamed;

public final class EmptyResponse extends ResponseBase
{
}
