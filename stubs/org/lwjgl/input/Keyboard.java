// Stand-in for LWJGL's keyboard device: a queue of key events that the host fills.
package org.lwjgl.input;

import java.util.LinkedList;

public class Keyboard {
	/**
	 * Only addEvent fills this queue; LWJGL's fills from the keyboard device.
	 */
	private static final LinkedList<Object[]> events = new LinkedList<Object[]>();
	private static Object[] current = { 0, '\0', false };
	
	public static void addEvent(int key, char character, boolean state) {
		events.add(new Object[] { key, character, state });
	}
	
	public static boolean next() {
		if (events.isEmpty()) return false;
		current = events.removeFirst();
		return true;
	}
	
	public static int getEventKey() {
		return (Integer) current[0];
	}
	
	public static char getEventCharacter() {
		return (Character) current[1];
	}
	
	public static boolean getEventKeyState() {
		return (Boolean) current[2];
	}
}
