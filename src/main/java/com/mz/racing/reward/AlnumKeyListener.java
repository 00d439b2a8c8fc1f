/*
 * Restricts an input field to ASCII letters and digits. getAcceptedChars builds the accepted
 * character set, and getInputType asks for a text keyboard that capitalizes characters.
 */
package com.mz.racing.reward;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class AlnumKeyListener extends NumberKeyListener {
	final RedeemDialog dialog;
	
AlnumKeyListener(RedeemDialog redeemDialog) {
		dialog =redeemDialog;
	}
protected char[] getAcceptedChars() {
		// 26 + 26 + 10 = 62 slots: lowercase letters fill indices 0–25, uppercase 26–51, and
		// digits 52–61.
		int alphabet_length = ('z' - 'a' + 1) + ('Z' - 'A' + 1) + ('9' - '0' + 1);
		final char[] keyChars = new char[alphabet_length];

		for (int i = 0; i < 26; i++) {
			keyChars[i] = (char) (i + 'a');
		}

		for (int i = 0; i < 26; i++) {
			keyChars[i + 26] = (char) (i + 'A');
		}

		for (int i = 0; i < 10; i++) {
			keyChars[i + 26 + 26] = (char)(i + '0');
		}
		return keyChars;
	}

	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
	}
}
