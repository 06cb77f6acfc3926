/*
 * Exercises the coremod end to end by handing its setup hook a temporary game folder and then
 * loading the game's screen and chat classes through the same loader, so whatever transformers
 * that loader holds act on them. The helpers are used in order: game builds the folder, setup runs
 * injectData, then typed drives keyboard input through a screen or transformer rewrites class
 * bytes directly. calls scans rewritten bytecode with ASM so tests can see which methods a class
 * now invokes.
 */
package fendanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.eventbus.EventBus;

import cpw.mods.fml.common.DummyModContainer;
import cpw.mods.fml.common.LoadController;
import cpw.mods.fml.relauncher.IFMLCallHook;

import host.Start;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Each test loads the mod through a fresh LaunchClassLoader, as the start does, so the mod's statics
 * start fresh. The keyboard queue is shared and left empty.
 */
public class FendaNorTest {
	private static final String SCREEN = "net.minecraft.client.gui.GuiScreen";
	private static final String CHAT = "net.minecraft.util.ChatAllowedCharacters";
	/**
	 * Internal (slash) form with a trailing dot, so appending a method name matches the owner.name
	 * entries that calls collects.
	 */
	private static final String PROXY = "fendanor/proxy/InputFixProxy.";
	
	/**
	 * Each test gets its own temporary root, and every newFolder call under it gives a distinct
	 * game folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/** A game folder: with no config/ folder for null, else with one holding the config text if any. */
	private File game(String config) throws Exception {
		File game = folder.newFolder();
		// An empty string yields a config folder with no file, which lets the mod create one; null
		// yields no folder at all.
		if (config != null) {
			new File(game, "config").mkdir();
			if (!config.isEmpty()) Files.write(new File(game, "config/FendaNor.cfg").toPath(), config.getBytes("ISO-8859-1"));
		}
		return game;
	}
	
	/** A fresh loader after the setup hook's injectData, given the loader or not. */
	private LaunchClassLoader setup(File game, boolean withLoader) throws Exception {
		// The only source is the location holding LaunchClassLoader itself, so classes found there
		// and not under its parent prefixes are defined by this loader and pass through its
		// transformers; lwjgl and fml types still come from the parent, which is why the cast to
		// IFMLCallHook works and why Keyboard's queue is shared with the test.
		LaunchClassLoader cl = new LaunchClassLoader(new URL[] { LaunchClassLoader.class.getProtectionDomain().getCodeSource().getLocation() });
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("mcLocation", game);
		// Leaving out classLoader is the case the first test checks: no config file is written and
		// typed Chinese is dropped.
		if (withLoader) data.put("classLoader", cl);
		((IFMLCallHook) cl.loadClass("fendanor.asm.FendaNorCorePlugin").newInstance()).injectData(data);
		return cl;
	}
	
	/** Types the text into a game screen loaded through the loader, and answers what it kept. */
	private String typed(LaunchClassLoader cl, String text) throws Exception {
		// The events go into the parent-loaded Keyboard, the same class the screen defined by cl
		// reads from.
		Start.queue(text);
		Class<?> screenClass = cl.loadClass(SCREEN);
		Object screen = screenClass.newInstance();
		screenClass.getMethod("handleInput").invoke(screen);
		return (String) screenClass.getField("typed").get(screen);
	}
	
	private IClassTransformer transformer(LaunchClassLoader cl) throws Exception {
		return (IClassTransformer) cl.loadClass("fendanor.asm.CommonClassTransformer").newInstance();
	}
	
	private byte[] bytes(String name) throws Exception {
		// Reads the untransformed class file straight from the classpath, so results can be
		// compared against the original bytes.
		return Files.readAllBytes(Paths.get(LaunchClassLoader.class.getResource("/" + name.replace('.', '/') + ".class").toURI()));
	}
	
	/** The owner.name of every method that the class calls. */
	private Set<String> calls(byte[] bytes) {
		final Set<String> calls = new HashSet<String>();
		// Flags 0 visits all code; the method visitor returned for each method adds every invoke
		// to the one shared set.
		new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM4) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				return new MethodVisitor(Opcodes.ASM4) {
					@Override
					public void visitMethodInsn(int opcode, String owner, String name, String desc) {
						calls.add(owner + "." + name);
					}
				};
			}
		}, 0);
		return calls;
	}
	
	@Test
	public void loadingWritesDefaultConfigOnlyWithClassLoader() throws Exception {
		File game = game("");
		setup(game, true);
		Properties config = new Properties();
		config.load(new FileInputStream(new File(game, "config/FendaNor.cfg")));
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("MCInputFixInstalled", "false");
		defaults.put("FixNEI", "true");
		defaults.put("FixCraftGuide", "true");
		defaults.put("additional", "");
		// Properties is a Hashtable, so it equals a Map holding the same keys and values;
		// additional loads as an empty value.
		assertEquals(defaults, config);
		
		File bare = game("");
		// Without the loader, '中' is dropped just as the stub chat filter would drop it by itself.
		assertEquals("", typed(setup(bare, false), "中"));
		assertFalse(new File(bare, "config/FendaNor.cfg").exists());
	}
	
	@Test
	public void modContainerGivesMetadataAndTakesBus() throws Exception {
		DummyModContainer mod = (DummyModContainer) setup(game(""), true).loadClass("fendanor.asm.ModContainer").newInstance();
		assertEquals("FendaNor", mod.getMetadata().modId);
		assertEquals("Common Input Fix", mod.getMetadata().name);
		assertEquals("1.6.2.0", mod.getMetadata().version);
		// The stub base returns false here, so true shows that the mod's container overrides
		// registerBus.
		assertTrue(mod.registerBus(new EventBus(), new LoadController()));
		assertTrue(mod.getDependencies().isEmpty());
	}
	
	@Test
	public void listedClassesCallTheProxy() throws Exception {
		IClassTransformer transformer = transformer(setup(game(""), true));
		byte[] screen = bytes(SCREEN);
		Set<String> calls = calls(transformer.transform(SCREEN, SCREEN, screen));
		for (String getter : new String[] { "getEventKeyState", "getEventCharacter", "getEventKey" }) {
			assertTrue(calls.contains(PROXY + "Keyboard_" + getter));
			assertFalse(calls.contains("org/lwjgl/input/Keyboard." + getter));
		}
		// Keyboard.next stays a direct call; only the three getters are redirected.
		assertTrue(calls.contains("org/lwjgl/input/Keyboard.next"));
		assertTrue(calls(transformer.transform(CHAT, CHAT, bytes(CHAT))).contains(PROXY + "String_indexOf"));
		// A class that is not listed comes back as the very same array.
		assertSame(screen, transformer.transform("other.Screen", "other.Screen", screen));
	}
	
	@Test
	public void chatAllowsChineseOnlyOnItsOwnString() throws Exception {
		LaunchClassLoader cl = setup(game(""), true);
		Method allowed = cl.loadClass(CHAT).getMethod("isAllowedCharacter", char.class);
		// Allowing '中' while '\n' stays rejected shows the chat lookup is redirected, not switched
		// off.
		assertEquals(true, allowed.invoke(null, '中'));
		assertEquals(false, allowed.invoke(null, '\n'));
		Method indexOf = cl.loadClass("fendanor.proxy.InputFixProxy").getMethod("String_indexOf", String.class, int.class);
		// The proxy's indexOf on any other string still answers -1 for '中', so the extra
		// characters count only against the chat's own string.
		assertEquals(-1, indexOf.invoke(null, "abc", (int) '中'));
	}
	
	@Test
	public void imeByteEventsBecomeOneCharacter() throws Exception {
		// 'a' queues one key-down event; '中' queues its bytes as key-up events that the stub
		// screen would skip, so getting "a中" back means the proxy merged them into one key-down
		// character.
		assertEquals("a中", typed(setup(game(""), true), "a中"));
	}
	
	@Test
	public void configKeysChooseTheClasses() throws Exception {
		// MCInputFixInstalled=true leaves the screen and chat classes alone, the two Fix flags
		// drop their mods' classes, and additional adds a.B and c.D, with the comma-and-space list
		// split into two names.
		IClassTransformer transformer = transformer(setup(game("MCInputFixInstalled=true\nFixNEI=false\nFixCraftGuide=false\nadditional=a.B, c.D\n"), true));
		byte[] screen = bytes(SCREEN);
		for (String name : new String[] { SCREEN, CHAT, "codechicken.nei.TextField", "uristqwerty.gui_craftguide.minecraft.Gui" }) {
			assertSame(name, screen, transformer.transform(name, name, screen));
		}
		for (String name : new String[] { "net.minecraft.client.gui.inventory.GuiContainer", "a.B", "c.D" }) {
			// The screen's bytes are only a vehicle here; assertNotSame checks just that a new
			// array came back for each name.
			assertNotSame(name, screen, transformer.transform(name, name, screen));
		}
	}
	
	@Test
	public void withoutConfigFolderDefaultsHoldAndNothingIsSaved() throws Exception {
		File game = game(null);
		assertEquals("中", typed(setup(game, true), "中"));
		// The mod must neither create the config folder nor fail, and the default fix stays on.
		assertFalse(new File(game, "config").exists());
	}
	
	@Test
	public void olderLwjglPathCombinesToo() throws Exception {
		// The stub Sys reports this value instead of its 2.9.0 default; the finally clears it
		// because system properties are JVM-wide and later tests expect the default.
		System.setProperty("org.lwjgl.version", "2.8.5");
		try {
			assertEquals("中", typed(setup(game(""), true), "中"));
		} finally {
			System.clearProperty("org.lwjgl.version");
		}
	}
	
	@Test
	public void loneHighByteStaysAsItIs() throws Exception {
		// One byte event with no partner and nothing else queued; it must come out as the
		// character of that byte value, here Ö.
		Keyboard.addEvent(0, (char) 0xD6, false);
		assertEquals("\u00D6", typed(setup(game(""), true), ""));
	}
}
