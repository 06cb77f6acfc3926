// Stand-in for the mod loader's artifact version type.
package cpw.mods.fml.common.versioning;

public interface ArtifactVersion {
}
