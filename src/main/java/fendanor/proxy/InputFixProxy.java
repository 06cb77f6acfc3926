/*
 * Static replacements for String.indexOf(int) and the LWJGL Keyboard event getters, called from
 * rewritten game code. Keyboard_getEventKeyState reads the current event and caches its key, its
 * character and an enable flag with a timestamp. When the character looks like the first byte of a
 * two-byte sequence, it consumes the next event and decodes both bytes into one char. The other
 * two getters return cached values only within 50 ms and while enable is set, so callers must
 * query the key state first for each event.
 */
package fendanor.proxy;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;

public class InputFixProxy {
	private static String allowedCharacters;
	private static boolean newVersion;
	private static String encoding;
	private static boolean enable;
	private static char innerEventCharacter;
	private static int innerEventKey;
	private static long updateTick;
	
	static {
		String ac = null;
		
		// Three lookups under different class and field names. Each one that succeeds overwrites
		// ac, so the last success wins, and a failure only prints a trace.
		try {
			ac = (String) Class.forName("ef").getField("allowedCharacters").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ac = (String) Class.forName("net.minecraft.util.ChatAllowedCharacters").getField("allowedCharacters").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ac = (String) Class.forName("net.minecraft.util.ChatAllowedCharacters").getField("field_71568_a").get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ac == null) {
			Util.writeLog("Failed getting allowedCharacters object, skipping.");
		} else {
			Util.writeLog("Successfully get the allowedCharacters object.");
			allowedCharacters = ac;
		}
		// Get Version of LWJGL
		
		try {
			// Only the exact version string 2.9.0 selects the new path. Any other version, or a
			// failure to ask, leaves newVersion false.
			newVersion = "2.9.0".equals(Sys.getVersion());
			Util.writeLog("System version got. newVersion = " + newVersion);
		} catch (Throwable t) {
			Util.writeLog("Failed to get the version of input system, using old version.");
		}
		
		// The platform default charset is used to decode byte pairs in the new-version path.
		encoding = Charset.defaultCharset().name();
	}
	
	// Fixes for String.indexOf(int)
	// Uses identity comparison so only the allowedCharacters string itself gets the lenient lookup.
	public static int String_indexOf(String strThis, int c) {
		if (allowedCharacters == null || strThis == allowedCharacters) {
			int r = strThis.indexOf(c);
			if (r >= 0) return r;
			// If allowedCharacters was never found, every string gets this lenient lookup. For
			// example, c = 0x4E2D is absent, so the method returns 0 and callers testing for a
			// result of 0 or more accept it. Meanwhile c = 10 or c = 128 still returns -1.
			return c > 128 ? 0 : -1;
		} else {
			return strThis.indexOf(c);
		}
	}
	
	/**
	 * This method will both update the current pressed state as well as the character typed
	 */
	public static boolean Keyboard_getEventKeyState() {
		if (newVersion) {
			innerEventKey = Keyboard.getEventKey();
			innerEventCharacter = Keyboard.getEventCharacter();
			// Enable is true for a character above space, or for a key-down event.
			enable = ((innerEventCharacter > 0x20) || Keyboard.getEventKeyState());
			char c = innerEventCharacter;
			// Values 128 to 255 are treated as a lead byte. The next event is consumed so the
			// caller's loop never sees the trailing byte, and that event's key is read and
			// discarded.
			if (c > 127 && c <= 255) {
				if (Keyboard.next()) {
					Keyboard.getEventKey();
					char c2 = Keyboard.getEventCharacter();
					try {
						String s = new String(new byte[] { (byte) c, (byte) c2 }, encoding);
						innerEventCharacter = s.charAt(0);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			innerEventKey = Keyboard.getEventKey();
			innerEventCharacter = Keyboard.getEventCharacter();
			enable = ((innerEventCharacter > 0x20) || Keyboard.getEventKeyState());
			// The old path requires enable and any value above 128. It decodes the pair with the
			// platform default charset and reads the next event without checking Keyboard.next().
			if (enable && innerEventCharacter > 128) {
				Keyboard.next();
				String s = new String(new byte[] { (byte) innerEventCharacter, (byte) Keyboard.getEventCharacter() });
				innerEventCharacter = s.charAt(0);
			}
		}
		updateTick = System.currentTimeMillis();
		return enable;
	}
	
	public static char Keyboard_getEventCharacter() {
		// After 50 ms the cache counts as stale, and the live event value is returned instead.
		if (System.currentTimeMillis() - updateTick > 50) return Keyboard.getEventCharacter();
		return enable ? innerEventCharacter : Keyboard.getEventCharacter();
	}
	
	public static int Keyboard_getEventKey() {
		if (System.currentTimeMillis() - updateTick > 50) return Keyboard.getEventKey();
		return enable ? innerEventKey : Keyboard.getEventKey();
	}
}
