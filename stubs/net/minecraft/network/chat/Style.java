// Stand-in for Minecraft's Style, written for this mod; not the real game.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null);

    public Style withClickEvent(ClickEvent event) {
        return new Style(event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(clickEvent, event);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
