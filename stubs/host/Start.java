// Stand-in for the mod loader and the game: loads the coremod jar as the loader does, then types
// into a game screen. Arguments: the mod jar, a game folder, the text to type.
package host;

import com.google.common.eventbus.EventBus;

import cpw.mods.fml.common.DummyModContainer;
import cpw.mods.fml.common.LoadController;
import cpw.mods.fml.common.ModMetadata;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.relauncher.IFMLCallHook;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.LaunchClassLoader;

import org.lwjgl.input.Keyboard;

public class Start {
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File jar = new File(args[0]);
		File mcLocation = new File(args[1]);
		new File(mcLocation, "config").mkdirs();
		
		String pluginClass = new JarFile(jar).getManifest().getMainAttributes().getValue("FMLCorePlugin");
		LaunchClassLoader cl = new LaunchClassLoader(new URL[] { jar.toURI().toURL(),
				Start.class.getProtectionDomain().getCodeSource().getLocation() });
		IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) cl.loadClass(pluginClass).newInstance();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("mcLocation", mcLocation);
		plugin.injectData(data);
		IFMLCallHook hook = (IFMLCallHook) cl.loadClass(plugin.getSetupClass()).newInstance();
		data.put("classLoader", cl);
		hook.injectData(data);
		hook.call();
		
		DummyModContainer mod = (DummyModContainer) cl.loadClass(plugin.getModContainerClass()).newInstance();
		EventBus bus = new EventBus();
		System.out.println("Bus accepted: " + mod.registerBus(bus, new LoadController()));
		bus.post(new FMLInitializationEvent());
		ModMetadata meta = mod.getMetadata();
		System.out.println("Mod: " + meta.modId + ", " + meta.name + ", " + meta.version);
		System.out.println("Description: " + meta.description);
		
		queue(args[2]);
		Class<?> screenClass = cl.loadClass("net.minecraft.client.gui.GuiScreen");
		Object screen = screenClass.newInstance();
		screenClass.getMethod("handleInput").invoke(screen);
		System.out.println("Typed: " + screenClass.getField("typed").get(screen));
	}
	
	/**
	 * Queues text as an IME on a Chinese-locale system sends it: a character that the platform
	 * charset encodes in one byte is one key-down event, a double-byte one is two events of its bytes.
	 */
	public static void queue(String text) {
		for (char c : text.toCharArray()) {
			byte[] bytes = String.valueOf(c).getBytes();
			if (bytes.length == 1) {
				Keyboard.addEvent(0, c, true);
			} else {
				for (byte b : bytes) {
					Keyboard.addEvent(0, (char) (b & 0xFF), false);
				}
			}
		}
	}
}
