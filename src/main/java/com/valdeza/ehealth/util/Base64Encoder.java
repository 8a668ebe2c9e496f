package com.valdeza.ehealth.util;

/**
 * Standard Base64 with + and /, always padded with = to a multiple of four characters.
 */
public final class Base64Encoder {

    // char array holding the alphabet used for B64 encoding
    private static final char[] encodeTable;

    // byte array holding the decoded values for each ASCII character
    private static final byte[] decodeTable = new byte[128];

    // initialise the encode/decode tables - done once in class initialiser

    static {

        // default all the decode table entries to -1 - non alphabet characters

        for (int i = 0; i < 128; i++) {

            decodeTable[i] = (byte) -1;
        }

        // A-Z ASCII decimal is 65-90, A-Z B64 bits as a byte are 0-25

        for (int i = 'Z'; i >= 'A'; i--) {

            decodeTable[i] = (byte) (i - 'A');
        }

        // a-z ASCII decimal is 97-122, a-z B64 bits as a byte are 26-51

        for (int i = 'z'; i >= 'a'; i--) {

            decodeTable[i] = (byte) ((i - 'a') + 26);
        }

        // 0-9 ASCII decimal is 48-57, 0-9 B64 bits as a byte are 52-61

        for (int i = '9'; i >= '0'; i--) {

            decodeTable[i] = (byte) ((i - '0') + 52);
        }

        // define the special characters (+ and /)

        decodeTable['+'] = 62;

        decodeTable['/'] = 63;

        // build the encode table - loop through all 64 values

        encodeTable = new char[64];

        // A=0, B=1 ... Z = 25

        for (int i = 0; i <= 25; i++) {

            encodeTable[i] = (char) ('A' + i);
        }

        // a=26, b=27 ... z = 51

        for (int i = 26, j = 0; i <= 51; i++, j++) {

            encodeTable[i] = (char) ('a' + j);
        }

        // 0=52, 1=53 ... 9 = 61

        for (int i = 52, j = 0; i <= 61; i++, j++) {

            encodeTable[i] = (char) ('0' + j);
        }

        // 62=+ 63=/

        encodeTable[62] = '+';

        encodeTable[63] = '/';
    }

    /**
     * 使用Base64编码字节数组<br>
     *
     * @param bytes 待编码的字节数组
     * @return 编码后的字符串, bytes为null时返回null
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // the length of encoded characters is always a multiple of 4

        int bits = bytes.length * 8;

        // Empty input returns "" before any table lookup.
        if (bits == 0) {

            return "";
        }

        int odd = bits % 24;

        // number of complete 3 byte groups

        int triplets = bits / 24;

        // chars counts 4-character output groups: one per full triplet, plus one for a leftover.
        // Example: 5 bytes give 40 bits, 1 triplet, odd 16, 2 groups, 8 chars.
        int chars = triplets;

        if (odd != 0) {

            // more data bytes so odd processing

            chars++;
        }

        // alloc return array - length is a multiple of 4

        char[] array = new char[(chars * 4)];

        int bytePlace = 0;

        int arrayPlace = 0;

        int count;

        // encoding process - 3 bytes is four B64 chars

        for (count = 0; count < triplets; count++) {

            // Example: "Man" (77, 97, 110) gives indices 19, 6|16=22, 4|1=5 and 46, which encode
            // to "TWFu".
            byte a = bytes[bytePlace++];

            byte b = bytes[bytePlace++];

            byte c = bytes[bytePlace++];

            byte position1 = (byte) (b & 0xF);

            byte position2 = (byte) (a & 0x03);

            // Java bytes are signed and >> keeps the sign, so the XOR clears the sign-extended
            // high bits. Example: 0xFF is -1, -1 >> 2 is all ones, and ^ 0xC0 leaves 0x3F = 63
            // after the cast.
            byte char1 = (byte) ((a & ~0x7F) == 0 ? a >> 2 : (a >> 2) ^ 0xC0);

            // The masks 0xF0 here and 0xFC below do the same for b >> 4 and c >> 6, leaving only 4
            // and 2 bits.
            byte char2 = (byte) ((b & ~0x7F) == 0 ? b >> 4 : (b >> 4) ^ 0xF0);

            byte char3 = (byte) ((c & ~0x7F) == 0 ? c >> 6 : (c >> 6) ^ 0xFC);

            // top 6 bits of a

            array[arrayPlace++] = encodeTable[char1];

            // low 2 bits of a plus top 4 bits of b

            array[arrayPlace++] = encodeTable[char2 | (position2 << 4)];

            // low 4 bits of b plus top 2 bits of c

            array[arrayPlace++] = encodeTable[(position1 << 2) | char3];

            // low 6 bits of c

            array[arrayPlace++] = encodeTable[c & 0x3F];
        }

        // final encoding process

        // one actual octet, add == B64 pad char

        if (odd == 8) {

            byte a = bytes[bytePlace++];

            byte position2 = (byte) (a & 0x03);

            byte char1 = (byte) ((a & ~0x7F) == 0 ? a >> 2 : (a >> 2) ^ 0xC0);

            // top 6 bits of a

            array[arrayPlace++] = encodeTable[char1];

            // low 2 bits of a

            array[arrayPlace++] = encodeTable[position2 << 4];

            // arrayPlace is not advanced past the padding because nothing follows it. Example: the
            // single byte 77 gives "TQ==".
            array[arrayPlace] = '=';

            array[arrayPlace + 1] = '=';

        } else if (odd == 16) {

            // two actual octets, add = B64 pad char

            byte a = bytes[bytePlace++];

            byte b = bytes[bytePlace++];

            byte position1 = (byte) (b & 0xF);

            byte position2 = (byte) (a & 0x03);

            byte char1 = (byte) ((a & ~0x7F) == 0 ? a >> 2 : (a >> 2) ^ 0xC0);

            byte char2 = (byte) ((b & ~0x7F) == 0 ? b >> 4 : (b >> 4) ^ 0xF0);

            // top 6 bits of a

            array[arrayPlace++] = encodeTable[char1];

            // low 2 bits of a plus top 4 bits of b

            array[arrayPlace++] = encodeTable[char2 | (position2 << 4)];

            // low 4 bits of b

            array[arrayPlace] = encodeTable[(position1 << 2)];

            // Example: "Ma" gives "TWE=".
            array[arrayPlace + 1] = '=';
        }

        return new String(array);
    }

}
