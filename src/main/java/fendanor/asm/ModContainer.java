/*
 * Presents the mod to FML as a DummyModContainer with fixed metadata, no requirements or
 * dependencies, and an empty initialization handler that is subscribed on the event bus.
 */
package fendanor.asm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import cpw.mods.fml.common.DummyModContainer;
import cpw.mods.fml.common.LoadController;
import cpw.mods.fml.common.ModMetadata;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.versioning.ArtifactVersion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@Packager(getName = "FendaNor", getClasses = "", getBaseDirectories = "FendaNor", getVersion = "1.6.2.0")
@SrcPackager(getName = "FendaNor", getClasses = "", getMappedDirectories = "FendaNor")
public class ModContainer extends DummyModContainer {
	public ModContainer() {
		super(new ModMetadata());
		// getMetadata fills in the fields of the metadata object held by the superclass, so
		// calling it here sets them once at construction.
		getMetadata();
	}
	
	@Override
	public Set<ArtifactVersion> getRequirements() {
		return new HashSet<ArtifactVersion>();
	}
	
	@Override
	public List<ArtifactVersion> getDependencies() {
		// Builds a fresh list from the requirements, so dependencies are empty as well.
		return new LinkedList<ArtifactVersion>(this.getRequirements());
	}
	
	@Override
	public ModMetadata getMetadata() {
		ModMetadata meta = super.getMetadata();
		meta.modId = "FendaNor";
		meta.name = "Common Input Fix";
		meta.version = "1.6.2.0";
		meta.authorList = Arrays.asList("ExampleAuthor");
		meta.description = "中文输入支持\n支持NEI、CraftGuide和其他mod(可进行配置)\n";
		return meta;
	}
	
	@Override
	public boolean registerBus(EventBus bus, LoadController controller) {
		// Registering makes the @Subscribe handler below receive events. Returning true tells FML
		// the container is active.
		bus.register(this);
		return true;
	}
	
	@Subscribe
	public void init(FMLInitializationEvent event) {
		
	}
}
