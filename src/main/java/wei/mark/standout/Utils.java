package wei.mark.standout;

/**
 * Utility methods for flag bit fields.
 */
public class Utils {

    /**
     * Checks if a flag is set in a bit field.
     *
     * @param field
     *            The bit field.
     * @param flag
     *            The flag to test.
     * @return True if the flag is set in the bit field, false otherwise.
     */
    public static boolean isSet(int field, int flag) {
        // True only when every bit of flag is set in field. A flag of 0 always gives true.
        return (field & flag) == flag;
    }
}
