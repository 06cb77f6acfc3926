// Stand-in for the mod loader's setup hook interface.
package cpw.mods.fml.relauncher;

import java.util.Map;
import java.util.concurrent.Callable;

public interface IFMLCallHook extends Callable<Void> {
	void injectData(Map<String, Object> data);
}
