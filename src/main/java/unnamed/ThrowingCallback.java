/*
 * Stateless shared callback whose fail method always throws the failure built by
 * CommonUtils.encodingFailure for the first argument.
 */
package unnamed;

public final class ThrowingCallback implements EncoderCallback
{
    public static final ThrowingCallback INSTANCE = new ThrowingCallback();
    
    static {
        CommonUtils.mapOf(CommonUtils.pairOf(MessageMarker.class, new IntWrapper(1)));
    }
    
    @Override
    public final void fail(final Object o, final Object o2) {
        throw CommonUtils.encodingFailure(o);
    }
}
