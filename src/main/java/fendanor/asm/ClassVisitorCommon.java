/*
 * Rewrites the method bodies of a class so that calls to String.indexOf(int) and three static
 * LWJGL Keyboard event getters go to static methods in InputFixProxy instead. Each MethodVisitor
 * from the next visitor in the chain is wrapped, and every other instruction passes through
 * unchanged.
 */
package fendanor.asm;

import fendanor.proxy.Util;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ClassVisitorCommon extends ClassVisitor {
	public ClassVisitorCommon(int api, ClassVisitor cv) {
		super(api, cv);
	}
	
	@Override
	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		// The downstream visitor is asked first so the wrapper writes into it; a null result means
		// that visitor dropped the method, so there is nothing to wrap.
		MethodVisitor mv = cv.visitMethod(access, name, desc, signature, exceptions);
		if (mv != null) {
			mv = new MethodVisitor(Opcodes.ASM4, mv) {

				@Override
				public void visitMethodInsn(int opcode, String owner, String name, String desc) {
					// Replace vanilla String.indexOf() with proxy.
					if (opcode == Opcodes.INVOKEVIRTUAL && owner.equals("java/lang/String") && name.equals("indexOf") && desc.equals("(I)I")) {
						Util.writeLog(" Visiting Method Instruction: " + owner + "." + name + " " + desc);
						this.mv.visitMethodInsn(Opcodes.INVOKESTATIC, "fendanor/proxy/InputFixProxy", "String_indexOf", "(Ljava/lang/String;I)I");
					} else if (opcode == Opcodes.INVOKESTATIC && owner.equals("org/lwjgl/input/Keyboard")) {
						// Only these three names are redirected, matched by name alone with the
						// descriptor unchecked; any other static Keyboard call falls through
						// unchanged.
						if (name.equals("getEventKeyState")) {
							// Replace Keyboard.getEventKeyState with proxy.
							Util.writeLog("Visiting Method Instruction: " + owner + "." + name + " " + desc);
							this.mv.visitMethodInsn(Opcodes.INVOKESTATIC, "fendanor/proxy/InputFixProxy", "Keyboard_getEventKeyState", "()Z");
						} else if (name.equals("getEventCharacter")) {
							// Replace Keyboard.getEventCharacter with proxy.
							Util.writeLog("Visiting Method Instruction: " + owner + "." + name + " " + desc);
							this.mv.visitMethodInsn(Opcodes.INVOKESTATIC, "fendanor/proxy/InputFixProxy", "Keyboard_getEventCharacter", "()C");
						} else if (name.equals("getEventKey")) {
							// Replace Keyboard.getEventKey with proxy.
							Util.writeLog("Visiting Method Instruction: " + owner + "." + name + " " + desc);
							this.mv.visitMethodInsn(Opcodes.INVOKESTATIC, "fendanor/proxy/InputFixProxy", "Keyboard_getEventKey", "()I");
						} else {
							super.visitMethodInsn(opcode, owner, name, desc);
						}
					} else {
						super.visitMethodInsn(opcode, owner, name, desc);
					}
				}
				
			};
		}
		return mv;
	}
}
