// Stand-in for Minecraft's HoverEvent, written for this mod; not the real game.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
