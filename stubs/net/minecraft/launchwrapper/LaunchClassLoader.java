// Stand-in for the game launcher's class loader: it loads game and mod classes itself, passing each
// class's bytes through every registered transformer, and leaves the rest to its parent.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {
	private static final String[] PARENT = { "java.", "org.lwjgl.", "org.objectweb.asm.", "com.google.",
			"net.minecraft.launchwrapper.", "cpw.mods.fml." };
	private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
	
	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}
	
	/**
	 * Unlike the real loader, which logs a failing transformer and goes on, this stub throws.
	 */
	public void registerTransformer(String name) {
		try {
			transformers.add((IClassTransformer) loadClass(name).newInstance());
		} catch (Exception e) {
			throw new RuntimeException("Cannot create transformer " + name, e);
		}
	}
	
	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class<?> c = findLoadedClass(name);
		if (c != null) return c;
		URL url = findResource(name.replace('.', '/') + ".class");
		for (String prefix : PARENT) {
			if (name.startsWith(prefix)) url = null;
		}
		if (url == null) return super.loadClass(name, resolve);
		try {
			InputStream in = url.openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			for (IClassTransformer transformer : transformers) {
				// Both names are the raw name here; the real loader maps the second through a
				// rename transformer when one is registered.
				bytes = transformer.transform(name, name, bytes);
			}
			return defineClass(name, bytes, 0, bytes.length);
		} catch (Exception e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
