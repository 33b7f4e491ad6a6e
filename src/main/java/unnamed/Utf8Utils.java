package unnamed;

public abstract class Utf8Utils {
	// Continuation bytes (0x80-0xBF) are -128..-65 as signed bytes, so any
	// larger value is the first byte of a character.
	public static boolean isNonContinuationByte(byte b) {
		// (byte) 0xBF is -65, so ASCII bytes 0 to 127 also return true.
		return b > (byte) 0xBF;
	}
}
