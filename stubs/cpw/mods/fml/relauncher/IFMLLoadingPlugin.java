// Stand-in for the mod loader's coremod plugin interface.
package cpw.mods.fml.relauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IFMLLoadingPlugin {
	String[] getLibraryRequestClass();
	
	String[] getASMTransformerClass();
	
	String getModContainerClass();
	
	String getSetupClass();
	
	void injectData(Map<String, Object> data);
	
	@Retention(RetentionPolicy.RUNTIME)
	public @interface TransformerExclusions {
		String[] value();
	}
}
