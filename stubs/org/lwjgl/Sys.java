// Stand-in for LWJGL's system class: the version the game ships, unless org.lwjgl.version names another.
package org.lwjgl;

public class Sys {
	public static String getVersion() {
		// LWJGL returns its built-in version, and only this stub reads org.lwjgl.version.
		return System.getProperty("org.lwjgl.version", "2.9.0");
	}
}
