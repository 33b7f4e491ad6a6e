/*
 * Holds DEFAULT_VALUE, always 0, and obtains this class's logger once on load.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Logger.getLogger(LoggerConstants.class.getName());
    }
}
