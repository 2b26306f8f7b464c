package com.mivorio.dev605364.app573046;

/**
 * Utility class for checking flags integers.
 */
public final class BitUtils {

    public static boolean isFlag8Set(int flags) {
        // Tests bit 3. For example, flags 12 (0b1100) gives true and flags 4 gives false.
        return (flags & 0x8) != 0;
    }

}
