// Stand-in for the mod loader's mod metadata: the fields the mod sets.
package cpw.mods.fml.common;

import java.util.List;

public class ModMetadata {
	public String modId;
	public String name;
	public String version;
	public List<String> authorList;
	public String description;
}
