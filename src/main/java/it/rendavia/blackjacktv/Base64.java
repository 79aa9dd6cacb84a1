package it.rendavia.blackjacktv;

/**
 * Standard Base64 alphabet (A–Z, a–z, 0–9, +, /) with '=' padding.
 */
public class Base64 {
	private static final String lineSeparator = System.getProperty("line.separator");
	/**
	 * Translates the specified Base64 string into a byte array.
	 *
	 * @param s the Base64 string (not null)
	 * @return the byte array (not null)
	 */
	public static byte[] decode(String s) {
	 return decode(s.toCharArray());
	}

	/**
	 * Translates the specified character array of a Base64 string into a byte array.
	 *
	 * @param s the character array (not null)
	 * @return the byte array (not null)
	 */
	public static byte[] decode(char[] s) {
	 return decode(s, 0, s.length);
	}

	/**
	 * Translates the specified character array of a Base64 string
	 * (starting at the specified index and ending at the specified
	 * length) into a byte array.
	 *
	 * @param s the character array (not null)
	 * @param sOff the index to start from in the given array
	 * @param sLen the number of characters  to decode
	 * @return the decoded byte array (not null)
	 */
	public static byte[] decode(char[] s, int sOff, int sLen) {
	 int sLen2 = sLen;

	 // Padding must be present. Empty input passes and returns an empty array.
	 if (sLen2 % 4 != 0)
	  throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

	 // strip trailing padding
	 while (sLen2 > 0 && s[sOff + sLen2 - 1] == '=')
	  sLen2--;

	 // An 8-character input ending in "==" leaves 6 characters, giving 6 × 3 / 4 = 4 bytes.
	 int outLen = sLen2 * 3 / 4;
	 byte[] out = new byte[outLen];
	 int outIndex = 0;
	 int i;

	 int stop = sOff + sLen2;
	 for (i = sOff; i < stop;) {
	  char one = s[i++];
	  char two = s[i++];
	  // Missing characters after stripped padding count as 'A', whose value is 0.
	  char three = i < stop ? s[i++] : 'A';
	  char four = i < stop ? s[i++] : 'A';

	  // Checked before indexing, since decodeTable only covers 0–127.
	  if (one > 127 || two > 127 || three > 127 || four > 127)
	   throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

	  int b0 = decodeTable[one];
	  int b1 = decodeTable[two];
	  int b2 = decodeTable[three];
	  int b3 = decodeTable[four];
	  if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
	   throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

	  int second = (b2 >>> 2) | ((b1 & 0xF) << 4);
	  int third = ((b2 & 3) << 6) | b3;

	  // The first byte of this 3 byte sequence.
	  out[outIndex++] = (byte) ((b1 >>> 4) | (b0 << 2));

	  // The second byte if there was no padding
	  if (outIndex < outLen) {
	   out[outIndex++] = (byte) second;
	  }

	  // The third byte if there was no padding
	  if (outIndex < outLen) {
	   out[outIndex++] = (byte) third;
	  }
	 }

	 // Done decoding.
	 return out;
	}

	/** Base64 alphabet */
	private static final char[] encodeTable = new char[64];

	/** Maps an ASCII character to its 6-bit value, or -1 */
	private static final byte[] decodeTable = new byte[128];

	static {
	 // fill the two tables
	 int k;

	 int i = 0;
	 for (k = 'A'; k <= 'Z';)
	  encodeTable[i++] = (char) k++;
	 for (k = 'a'; k <= 'z';)
	  encodeTable[i++] = (char) k++;
	 for (k = '0'; k <= '9';)
	  encodeTable[i++] = (char) k++;
	 encodeTable[i++] = '+';
	 encodeTable[i++] = '/';

	 for (int idx = 0; idx < decodeTable.length; idx++) {
	  decodeTable[idx] = -1;
	 }

	 for (int idx = 0; idx < encodeTable.length; idx++) {
	  decodeTable[encodeTable[idx]] = (byte)idx;
	 }
	}
}
