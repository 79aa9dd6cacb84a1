/*
 * Decodes one Base64 string per call back into UTF-8 text.
 */
package it.rendavia.blackjacktv;

import java.nio.charset.StandardCharsets;

// The question text columns hold Base64 of UTF-8 text; the key is not used.
class Decryptor {
	Decryptor(String key) {}
	String decrypt(String text) {
		// Base64 resolves to a class in this package, since none is imported.
		return new String(Base64.decode(text), StandardCharsets.UTF_8);
	}
}
