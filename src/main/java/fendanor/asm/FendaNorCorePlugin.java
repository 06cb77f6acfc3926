/*
 * FML coremod entry point. It returns no transformer class names. Instead, injectData registers
 * CommonClassTransformer directly on the launch class loader, then loads the config, builds the
 * class list and writes the config back.
 */
package fendanor.asm;

import fendanor.proxy.Util;

import cpw.mods.fml.relauncher.IFMLCallHook;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.util.Map;

import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * Classes in fendanor.asm are kept from passing through transformers, including the one registered
 * here.
 */
@IFMLLoadingPlugin.TransformerExclusions(value = { "fendanor.asm" })
public class FendaNorCorePlugin implements IFMLLoadingPlugin, IFMLCallHook {
	public static LaunchClassLoader cl;
	
	@Override
	public String[] getLibraryRequestClass() {
		return null;
	}
	
	@Override
	public String[] getASMTransformerClass() {
		return null;
	}
	
	@Override
	public String getModContainerClass() {
		return "fendanor.asm.ModContainer";
	}
	
	@Override
	public String getSetupClass() {
		return "fendanor.asm.FendaNorCorePlugin";
	}
	
	@Override
	public void injectData(Map<String, Object> data) {
		// Without a class loader, neither registration nor config setup happens.
		if (data.get("classLoader") == null) return;
		cl = (LaunchClassLoader) data.get("classLoader");
		cl.registerTransformer("fendanor.asm.CommonClassTransformer");
		Util.writeLog("Registered transformer, at method injectData.");
		String mcDir = ((File) data.get("mcLocation")).getPath();
		if (mcDir != null) {
			Util.writeLog("mcDir get from FML: " + mcDir);
			// The config is read from config/FendaNor.cfg under the game directory. It must load
			// before setupClassToTransform, because the getters return plain defaults while no
			// config is loaded. It is saved afterwards so that defaults added by those getters are
			// written out.
			Util.initConfig(new File(new File(mcDir, "config"), "FendaNor.cfg"));
			CommonClassTransformer.setupClassToTransform();
			Util.saveConfig();
			Util.writeLog("Config init finished.");
		}
	}
	
	@Override
	public Void call() throws Exception {
		return null;
	}
	
}
