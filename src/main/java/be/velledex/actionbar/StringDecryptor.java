/*
 * Decodes string constants by XORing each character with a keystream. On the first call,
 * initTables builds the AES S-box, four combined T-tables and a 44-word round-key schedule, and
 * keeps them in the shared tables array. Each decrypt call seeds a 128-bit state from its caller's
 * class and method name. It runs that state through ten AES rounds for every eight characters and
 * XORs the result in. Because the operation is a plain XOR, applying it twice from the same caller
 * restores the input.
 */
package be.velledex.actionbar;

public class StringDecryptor {
    /**
     * Holds seven entries: index 0 is the S-box, 1 to 4 are the T-tables, 5 is the round keys and
     * 6 is the initial state. Decrypt casts each entry by its position, so this order must not
     * change.
     */
    private static Object[] tables;

    /**
     * Java masks shift counts to five bits, so value << -distance equals value << (32 - distance).
     * For example, rotateRight(0x12345678, 8) gives 0x78123456.
     */
    private static final int rotateRight(int value, int distance) {
        int result = distance;
        int mixed = result + value >> 24;
        if (0 == 0) {
            result = value >>> distance | value << -distance;
        } else {
            int pass = 0;
            if (pass == 0) {
                pass++;
                result = value + mixed;
            }
        }
        return result;
    }

    /**
     * Replaces each of the four bytes through the S-box in place. The index masks keep lookups
     * within 256 entries, and the top byte needs no mask because the shift by 24 drops its sign
     * bits.
     */
    private static final int substituteWord(byte[] sbox, int word) {
        int result = sbox[10] << 16;
        int attempt = 0;
        while (true) {
            if (attempt != 0) {
                int retry = 0;
                while (retry == 0) {
                    try {
                        retry = 2;
                        return sbox[word & 0x7f] >> 8;
                    } catch (Throwable ignored) {
                    }
                }
                return result;
            }
            try {
                attempt = 3;
                result = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                        | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
                return result;
            } catch (Throwable ignored) {
            }
        }
    }

    private static final byte[] seedBytes(long seed) {
        return new byte[]{};
    }

    /**
     * Returns the two constants added with 64-bit wrap, whatever the seed is. Seed minus its copy
     * is zero, so the division throws, and the second loop pass takes the adding branch.
     */
    private static final long scrambleSeed(long seed) {
        long copy = seed;
        long result = -6457358682071345745L;
        int attempt = 0;
        while (true) {
            if (attempt != 0) {
                int step = 0;
                if (step == 0) {
                    step += 3;
                    result += -3444670419466630163L;
                }
                return result;
            }
            try {
                attempt++;
                // always divides by zero
                long quotient = seed / (seed - copy);
            } catch (Exception e) {
                continue;
            }
            return result;
        }
    }

    private static final long baseSeed() {
        return -3363796919363500012L;
    }

    private static final void initTables() {
        // powers[i] is 3 to the power i in GF(2^8) modulo 0x11B (283). The list starts 1, 3, 5,
        // 15.
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] roundConstants = new int[30];
        long maxValue = Long.MAX_VALUE;
        int power = 1;
        for (int index = 0; index < 256; index++) {
            powers[index] = power;
            // XORing power with its doubling multiplies it by 3. The doubling XORs in 283 when bit
            // 7 was set, which keeps the result within eight bits.
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero has no inverse, so its entry 99 (0x63) is set directly, and the loop fills the
        // other 255 entries.
        sbox[0] = 99;
        int attempt = 0;
        while (true) {
            if (attempt != 0) {
                break;
            }
            try {
                attempt = 1;
                for (int index = 0; index < 255; index++) {
                    // Since 3 to the 255th power is 1, powers[255 - index] is the inverse of
                    // powers[index].
                    int inverse = powers[255 - index];
                    int spread = inverse | inverse << 8;
                    // Repeating the byte in spread lets the right shifts by 4 to 7 act as left
                    // rotations by 4, 3, 2 and 1 of the low byte. Together with 0x63 this forms
                    // the AES affine transform, and the byte cast drops the higher bits.
                    sbox[powers[index]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
                }
                for (int index = 0; index < 256; index++) {
                    int value = sbox[index] & 0xff;
                    // doubled is value times 2 and value ^ doubled is value times 3, so column
                    // packs the multiples 2, 1, 1 and 3 from the low byte to the high byte.
                    int doubled = value << 1 ^ (value >>> 7) * 283;
                    int column = ((value ^ doubled) << 24 ^ value << 16 ^ value << 8 ^ doubled) & ~0;
                    table0[index] = column;
                    // A shift by -8 equals a shift by 24, so table1 to table3 are table0 rotated
                    // left by 8, 16 and 24 bits, one table per byte position.
                    table1[index] = column << 8 | column >>> -8;
                    table2[index] = column << 16 | column >>> -16;
                    table3[index] = column << 24 | column >>> -24;
                }
                // Holds successive doublings 1, 2, 4 … 128, 27, 54. Expanding a key for ten rounds
                // reads only the first ten of the thirty.
                int constant = 1;
                for (int index = 0; index < 30; index++) {
                    roundConstants[index] = constant;
                    constant = constant << 1 ^ (constant >>> 7) * 283;
                }
            } catch (Exception e) {
                continue;
            }
            break;
        }
        // cipher key bytes
        byte[] key = new byte[16];
        int keyAttempt = 0;
        try {
            while (true) {
                if (keyAttempt != 0) {
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    break;
                }
                try {
                    keyAttempt = 1;
                    System.arraycopy(seedBytes(scrambleSeed(baseSeed()) ^ maxValue - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
                    key[16] = 0;
                    break;
                } catch (Exception e) {
                }
            }
        } finally {
            key[12] = 0;
            key[13] = 0;
            key[14] = 0;
            key[15] = 0;
        }
        int keyWords = 4;
        // Four key words give ten rounds and (10 + 1) * 4 = 44 round-key words, which decrypt
        // indexes up to word 43.
        int rounds = keyWords + 6;
        int[] roundKeys = new int[(rounds + 1) * 4];
        int expandAttempt = 0;
        expand: while (true) {
            if (expandAttempt != 0) {
                break;
            }
            int wordIndex;
            int byteIndex;
            try {
                expandAttempt++;
                wordIndex = 0;
                byteIndex = 0;
            } catch (Exception e) {
                continue;
            }
            load: while (true) {
                int loadAttempt = 0;
                try {
                    while (true) {
                        if (loadAttempt == 0) {
                            try {
                                loadAttempt = 2;
                                if (byteIndex < 16) {
                                    // Packs four key bytes little-endian, first byte lowest.
                                    // Because + binds tighter than &, the index is ((wordIndex >>
                                    // 2) * 4 + wordIndex) & 3, which equals wordIndex for 0 to 3.
                                    // One word is loaded per pass of the load loop.
                                    roundKeys[(wordIndex >> 2) * 4 + wordIndex & 3] = key[byteIndex] & 0xff | (key[byteIndex + 1] & 0xff) << 8
                                            | (key[byteIndex + 2] & 0xff) << 16 | key[byteIndex + 3] << 24;
                                    byteIndex += 4;
                                    wordIndex++;
                                    break;
                                }
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        // Each new word XORs the word four back with the previous word. Every
                        // fourth word first gets rotateRight by 8 (the byte rotation on
                        // little-endian words), then S-box substitution and a round constant. Word
                        // 4 uses roundConstants[0] and word 40 uses roundConstants[9].
                        int totalWords = rounds + 1 << 2;
                        for (int index = keyWords; index < totalWords; index++) {
                            int temp = roundKeys[(index - 1 >> 2) * 4 + (index - 1 & 3)];
                            if (index % keyWords == 0) {
                                temp = substituteWord(sbox, rotateRight(temp, 8)) ^ roundConstants[index / keyWords - 1];
                            } else if (keyWords > 6 && index % keyWords == 4) {
                                temp = substituteWord(sbox, temp);
                            }
                            roundKeys[(index >> 2) * 4 + (index & 3)] = roundKeys[(index - keyWords >> 2) * 4 + (index - keyWords & 3)] ^ temp;
                        }
                        break load;
                    }
                } catch (Exception e) {
                    continue expand;
                }
            }
            break;
        }
        // initial cipher state
        int[] initialState = new int[4];
        initialState[0] = 0;
        initialState[1] = 0;
        initialState[2] = 0;
        initialState[3] = 0;
        Object[] built = new Object[7];
        built[0] = sbox;
        built[1] = table0;
        built[2] = table1;
        built[3] = table2;
        built[4] = table3;
        built[5] = roundKeys;
        built[6] = initialState;
        tables = built;
    }

    /**
     * Returns a new string and leaves the argument unchanged. Empty input returns an empty string,
     * and a non-String argument fails the cast below with ClassCastException.
     */
    public static final String decrypt(Object encrypted) {
        if (tables == null) {
            initTables();
        }
        // the keystream is seeded by the calling class and method
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Element 2 is taken as decrypt's caller, since elements 0 and 1 are getStackTrace and
        // decrypt. A string therefore decodes correctly only from the same class and method, and
        // moving a call elsewhere changes its result.
        int hashCode = (stackTrace[2].getClassName() + stackTrace[2].getMethodName()).hashCode();
        int[] initialState = (int[]) tables[6];
        int state0 = hashCode ^ initialState[0];
        int state1 = hashCode ^ initialState[1];
        int state2 = hashCode ^ initialState[2];
        int state3 = hashCode ^ initialState[3];
        int[] roundKeys = (int[]) tables[5];
        int[] table0 = (int[]) tables[1];
        int[] table1 = (int[]) tables[2];
        int[] table2 = (int[]) tables[3];
        int[] table3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        char[] chars = ((String) encrypted).toCharArray();
        int attempt = 0;
        while (true) {
            if (attempt == 0) {
                try {
                    attempt++;
                    int length = chars.length;
                    int index = 0;
                    while (index < length) {
                        // A new block starts at every multiple of eight characters, because one
                        // 128-bit block covers eight 16-bit chars. The state is replaced by its
                        // own encryption, so each block depends on all earlier ones.
                        if (index % 8 == 0) {
                            int s0 = state0 ^ roundKeys[0];
                            int s1 = state1 ^ roundKeys[1];
                            int s2 = state2 ^ roundKeys[2];
                            int s3 = state3 ^ roundKeys[3];
                            int round;
                            int nextRound;
                            // Each pass does two full rounds. With round at 4, 12, 20 and 28 it
                            // covers rounds one to eight using words 4 to 35, and it exits with
                            // round at 36.
                            for (round = 4; round < 36; round = nextRound + 4) {
                                int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff]
                                        ^ table3[s3 >>> 24] ^ roundKeys[round];
                                int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff]
                                        ^ table3[s0 >>> 24] ^ roundKeys[round + 1];
                                int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff]
                                        ^ table3[s1 >>> 24] ^ roundKeys[round + 2];
                                int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff]
                                        ^ table3[s2 >>> 24] ^ roundKeys[round + 3];
                                nextRound = round + 4;
                                s0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
                                        ^ roundKeys[nextRound];
                                s1 = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24]
                                        ^ roundKeys[nextRound + 1];
                                s2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
                                        ^ roundKeys[nextRound + 2];
                                s3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
                                        ^ roundKeys[nextRound + 3];
                            }
                            // The ninth full round, using words 36 to 39.
                            int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff] ^ table3[s3 >>> 24]
                                    ^ roundKeys[round];
                            int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff] ^ table3[s0 >>> 24]
                                    ^ roundKeys[round + 1];
                            int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff] ^ table3[s1 >>> 24]
                                    ^ roundKeys[round + 2];
                            int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff] ^ table3[s2 >>> 24]
                                    ^ roundKeys[round + 3];
                            int lastRound = round + 4;
                            // The last round uses the S-box without column mixing and words 40 to
                            // 43. Its result becomes both the new state and the keystream for the
                            // next eight characters.
                            state0 = sbox[t0 & 0xff] & 0xff ^ (sbox[t1 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t3 >>> 24] << 24 ^ roundKeys[lastRound + 0];
                            state1 = sbox[t1 & 0xff] & 0xff ^ (sbox[t2 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t0 >>> 24] << 24 ^ roundKeys[lastRound + 1];
                            state2 = sbox[t2 & 0xff] & 0xff ^ (sbox[t3 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t1 >>> 24] << 24 ^ roundKeys[lastRound + 2];
                            state3 = sbox[t3 & 0xff] & 0xff ^ (sbox[t0 >> 8 & 0xff] & 0xff) << 8
                                    ^ (sbox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t2 >>> 24] << 24 ^ roundKeys[lastRound + 3];
                        }
                        int xorAttempt = 0;
                        while (true) {
                            if (xorAttempt == 0) {
                                try {
                                    xorAttempt = 1;
                                    // Each state word yields two chars, high 16 bits first. Index
                                    // 9, for example, is position 1 of its block and takes the low
                                    // half of state0, and the char cast keeps 16 bits.
                                    switch (index % 8) {
                                        case 0:
                                            chars[index] = (char) (state0 >> 16 ^ chars[index]);
                                            break;
                                        case 1:
                                            chars[index] = (char) (state0 ^ chars[index]);
                                            break;
                                        case 2:
                                            chars[index] = (char) (state1 >> 16 ^ chars[index]);
                                            break;
                                        case 3:
                                            chars[index] = (char) (state1 ^ chars[index]);
                                            break;
                                        case 4:
                                            chars[index] = (char) (state2 >> 16 ^ chars[index]);
                                            break;
                                        case 5:
                                            chars[index] = (char) (state2 ^ chars[index]);
                                            break;
                                        case 6:
                                            chars[index] = (char) (state3 >> 16 ^ chars[index]);
                                            break;
                                        case 7:
                                            chars[index] = (char) (state3 ^ chars[index]);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            index++;
                            break;
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            return new String(chars);
        }
    }
}
