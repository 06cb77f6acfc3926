/*
 * Chooses which classes get rewritten by ClassVisitorCommon. setupClassToTransform fills a static
 * list of fully qualified names from config flags. The launch class loader then calls transform
 * for each class it loads, which rewrites only classes whose transformed name is listed and
 * returns all other bytes untouched. The list must be filled before those classes load, or they
 * pass through unmodified.
 */
package fendanor.asm;

import fendanor.proxy.Util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class CommonClassTransformer implements IClassTransformer {

	private static final List<String> commonTransform = new ArrayList<String>(10);
	
	public static void setupClassToTransform() {
		// Classes to transform.
		if (!Util.getGeneralProperty("MCInputFixInstalled", false)) {
			commonTransform.add("net.minecraft.client.gui.GuiScreen");
			commonTransform.add("net.minecraft.network.NetServerHandler");
			commonTransform.add("net.minecraft.client.gui.GuiMultiplayer");
			commonTransform.add("net.minecraft.util.ChatAllowedCharacters");
			commonTransform.add("net.minecraft.client.gui.inventory.GuiEditSign");
		}
		if (Util.getGeneralProperty("FixNEI", true)) {
			commonTransform.add("codechicken.nei.TextField");
		}
		commonTransform.add("net.minecraft.client.gui.inventory.GuiContainer");
		if (Util.getGeneralProperty("FixCraftGuide", true)) {
			commonTransform.add("uristqwerty.gui_craftguide.minecraft.Gui");
		}
		// Extra class names come from the additional key, stored as one comma-and-space separated
		// string.
		String[] additional = Util.getGeneralProperty("additional", new String[0]);
		
		if (additional != null) {
			for (int i = 0; i < additional.length; i++) {
				commonTransform.add(additional[i]);
			}
		}
	}
	
	public byte[] transform(String name, String transformedName, byte[] bytes) {
		if (commonTransform.contains(transformedName)) {
			Util.writeLog("ClassVisitorCommon visiting class " + transformedName);
			ClassReader cr = new ClassReader(bytes);
			// With flags 0 the original max stack and frames are kept as they are. This stays
			// valid because every replacement call has the same stack effect as the call it
			// replaces.
			ClassWriter cw = new ClassWriter(0);
			ClassVisitor cv = new ClassVisitorCommon(Opcodes.ASM4, cw);
			
			cr.accept(cv, 0);
			return cw.toByteArray();
		}
		
		return bytes;
	}
}
