// Stand-in for the game's chat filter: the characters the chat allows are printable ASCII.
package net.minecraft.util;

public class ChatAllowedCharacters {
	public static String allowedCharacters = "";
	
	static {
		for (char c = ' '; c < 127; c++) {
			allowedCharacters += c;
		}
	}
	
	public static boolean isAllowedCharacter(char c) {
		return allowedCharacters.indexOf(c) >= 0;
	}
}
