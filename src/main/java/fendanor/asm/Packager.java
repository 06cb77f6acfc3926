package fendanor.asm;

/**
 * Packaging details of the mod, as given on ModContainer.
 */
public @interface Packager {
	/**
	 * Without a Retention, these values stay in the class file and are not readable through
	 * reflection.
	 */
	String getName();
	
	String getClasses();
	
	String getBaseDirectories();
	
	String getVersion();
}
