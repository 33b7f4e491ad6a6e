/*
 * Shared BigDecimal constants: one hundred, sixty, and the 34-digit DECIMAL128 rounding context.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

public abstract class DecimalConstants {
    public static final BigDecimal HUNDRED = new BigDecimal("100");
    public static final BigDecimal SIXTY = new BigDecimal("60");
    public static final MathContext MATH_CONTEXT = MathContext.DECIMAL128;
}
