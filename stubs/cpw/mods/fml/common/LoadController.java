// Stand-in for the mod loader's load controller.
package cpw.mods.fml.common;

/**
 * The real LoadController is built with a Loader, but this stub takes no argument.
 */
public class LoadController {
}
