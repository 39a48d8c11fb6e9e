package wei.mark.standout.a;

/**
 * Window flags, combined by StandOutWindow.getFlags(int). Each flag is its own bit.
 */
public class StandOutFlags {

    /**
     * The values are distinct powers of two, so flags combine with bitwise OR.
     */
    public static final int a = 1;

    /**
     * A drag on the window's body moves the window.
     */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 4;

    public static final int h = 1 << 7;

    public static final int i = 1 << 8;

    public static final int k = 1 << 10;
}
