// Stand-in for NeoForge's IConfigScreenFactory, written for this mod; not the real loader.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(Minecraft minecraft, Screen modListScreen);
}
