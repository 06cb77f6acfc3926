/*
 * Console logging and a Properties-backed config file. initConfig loads the file, creating it if
 * absent. When a key is missing, getGeneralProperty writes the default back into the Properties so
 * that saveConfig persists it. Before a config is loaded, every getter returns the caller's
 * default.
 */
package fendanor.proxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public class Util {
	private static final String HEADER = "Config file for FendaNor Mod.";
	private static File file;
	private static Properties config;
	
	public static void writeLog(String message) {
		System.out.println("FendaNor: " + message);
	}
	
	public static void initConfig(File file) {
		writeLog("Locating config at " + file);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// The file is remembered only after it exists, which is what saveConfig checks.
			Util.file = file;
			FileInputStream fis = new FileInputStream(file);
			config = new Properties();
			config.load(fis);
			fis.close();
			writeLog("Config successfully loaded.");
		} catch (IOException e) {
			writeLog("Failed to create new config file, using default config.");
			System.out.println(e);
		}
	}
	
	public static void saveConfig() {
		writeLog("Saving config file.");
		if (file == null) {
			writeLog("Bad file, skipping.");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			config.store(fos, HEADER);
			fos.close();
			// Clearing the file makes every later save a no-op until initConfig runs again.
			file = null;
			writeLog("Config file saved.");
		} catch (IOException e) {
			writeLog("Failed to save config file.");
			e.printStackTrace();
		}
	}
	
	public static String[] getGeneralProperty(String key, String[] def) {
		if (config == null) return def;
		if (!config.containsKey(key)) {
			if (def == null) return null;
			String value = Arrays.toString(def);
			// For example, the default {"a","b"} gives "[a, b]", and stripping the brackets stores
			// "a, b", which split(", ") below reads back as {"a","b"}.
			config.setProperty(key, value.substring(1, value.length() - 1));
			return def;
		}
		return config.getProperty(key).split(", ");
	}
	
	public static boolean getGeneralProperty(String key, boolean def) {
		if (config == null) return def;
		if (!config.containsKey(key)) {
			config.setProperty(key, Boolean.toString(def));
			return def;
		}
		// parseBoolean yields true only for "true" in any letter case; every other stored text
		// reads as false.
		return Boolean.parseBoolean(config.getProperty(key, Boolean.toString(def)));
	}
}
