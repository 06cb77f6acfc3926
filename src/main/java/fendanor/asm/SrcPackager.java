package fendanor.asm;

/**
 * Source packaging details of the mod, as given on ModContainer.
 */
public @interface SrcPackager {
	/**
	 * Without a Retention, these values stay in the class file and are not readable through
	 * reflection.
	 */
	String getName();
	
	String getClasses();
	
	String getMappedDirectories();
}
