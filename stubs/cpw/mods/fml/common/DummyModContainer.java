// Stand-in for the mod loader's base mod container: keeps its metadata, with plain defaults.
package cpw.mods.fml.common;

import com.google.common.eventbus.EventBus;

import cpw.mods.fml.common.versioning.ArtifactVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DummyModContainer {
	private final ModMetadata md;
	
	public DummyModContainer(ModMetadata md) {
		this.md = md;
	}
	
	public ModMetadata getMetadata() {
		return md;
	}
	
	public Set<ArtifactVersion> getRequirements() {
		return new HashSet<ArtifactVersion>();
	}
	
	public List<ArtifactVersion> getDependencies() {
		return new ArrayList<ArtifactVersion>();
	}
	
	public boolean registerBus(EventBus bus, LoadController controller) {
		return false;
	}
}
