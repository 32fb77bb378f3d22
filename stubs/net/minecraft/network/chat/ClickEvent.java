// Stand-in for Minecraft's ClickEvent, written for this mod; not the real game.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }

    public String getValue() {
        return value;
    }
}
