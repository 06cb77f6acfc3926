// Stand-in for the game's screen: handles queued keyboard input and keeps the allowed characters typed.
package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;

public class GuiScreen {
	public String typed = "";
	
	public void handleInput() {
		while (Keyboard.next()) {
			if (Keyboard.getEventKeyState()) {
				keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
			}
		}
	}
	
	protected void keyTyped(char c, int key) {
		// The game's screen acts only on Escape here, while this stub keeps the allowed
		// characters.
		if (ChatAllowedCharacters.isAllowedCharacter(c)) typed += c;
	}
}
