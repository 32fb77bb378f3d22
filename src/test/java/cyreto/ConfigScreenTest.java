/*
 * Drives the mod's config screen, built through the IConfigScreenFactory registered by the
 * client-side load, with synthetic clicks, keys, wheel notches and renders in a window 427 px
 * wide. Widgets are reached by the y positions in the class comment, shifted up by the scroll
 * offset once scrolled. A save writes the config file and returns to the parent screen. A save
 * with an unparsable number writes the default but keeps the screen open. Each test starts from a
 * fresh 240 px screen unless it reopens one.
 */
package cyreto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The screen's widgets stand 250 px wide from x 88 in a 427 px window: enabled at y 20, interval 70, count 120, entities 170, Save 370. */
class ConfigScreenTest {
    private static ModContainer container;
    /**
     * An empty anonymous screen stands for the mods list that the config screen returns to on
     * save.
     */
    private final Screen parent = new Screen(Component.literal("Mods")) { };
    private Minecraft minecraft;
    private Screen screen;

    @BeforeAll
    static void loadMod() throws Exception {
        container = TestHost.load(Dist.CLIENT);
    }

    @BeforeEach
    void openScreen() {
        openScreen(240);
    }

    private void openScreen(int windowHeight) {
        minecraft = new Minecraft(427, windowHeight);
        minecraft.setScreen(parent);
        // The parent is shown first and then replaced, so minecraft.screen tells which one is
        // current after Save.
        screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(minecraft, parent);
        minecraft.setScreen(screen);
    }

    private void type(int y, String text) {
        // Focuses the field at that y and deletes characters until keyPressed stops reporting
        // backspace as handled, which the empty loop needs to end; then it types the text one char
        // at a time.
        screen.mouseClicked(200, y, 0);
        while (screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0)) { }
        text.chars().forEach(c -> screen.charTyped((char) c, 0));
    }

    /** Scrolls down by that many wheel notches, up when negative. */
    private void scroll(int notches) {
        // A positive count sends negative vertical deltas, which scroll the content down;
        // scroll(8) sends eight deltas of -1.0.
        for (int i = 0; i < Math.abs(notches); i++) screen.mouseScrolled(200, 100, 0, -Math.signum(notches));
    }

    private Component tooltipAt(int y) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 200, y, 0);
        // The tooltip the render left on the graphics object, or null when the mouse is over
        // nothing that has one.
        return graphics.tooltip;
    }

    @Test
    void editingAndSavingWritesTheConfigFile() throws Exception {
        // Child 2 is the interval box and child 6 the entities box, so adding a widget before them
        // shifts these indices.
        assertEquals("10", ((EditBox) screen.children().get(2)).getValue());
        assertEquals(String.join(", ", Config.COMMON.getSafeEntities()), ((EditBox) screen.children().get(6)).getValue());

        // Clicking the toggle at y 30 flips enabled from its fresh default true to false.
        screen.mouseClicked(200, 30, 0);
        type(80, "25");
        type(130, "3");
        type(200, "minecraft:zombie, minecraft:husk");
        scroll(8);
        // Eight notches give an offset of 160 px (20 per notch), so Save, laid out at 370, sits at
        // 210 and is clicked at 215.
        screen.mouseClicked(200, 370 - 160 + 5, 0);

        String file = Files.readString(TestHost.CONFIG_FILE);
        assertTrue(file.contains("enabled = false"));
        assertTrue(file.contains("days_interval = 25"));
        assertTrue(file.contains("boss_count = 3"));
        assertTrue(file.contains("entities = [\"minecraft:zombie\", \"minecraft:husk\"]"));
        assertSame(parent, minecraft.screen);
    }

    @Test
    void aBadNumberSavesTheDefaultsAndAnEmptyListKeepsTheOldOne() throws Exception {
        List<String> entities = Config.COMMON.bossEntities.get();
        type(80, "abc");
        type(130, "4");
        type(200, "");
        scroll(20);
        // Twenty notches stop at the maximum offset of 210, so Save sits at 160..180 and y 165
        // hits it.
        screen.mouseClicked(200, 165, 0);

        String file = Files.readString(TestHost.CONFIG_FILE);
        // abc is not a number, so the default interval 10 is written while the valid count 4 is
        // saved with it.
        assertTrue(file.contains("days_interval = 10"));
        assertTrue(file.contains("boss_count = 4"));
        assertSame(screen, minecraft.screen);

        // Scrolling back up puts the interval box at y 80 again before it is retyped.
        scroll(-20);
        type(80, "30");
        scroll(20);
        screen.mouseClicked(200, 165, 0);
        // The entities box is still empty, so the earlier list is kept rather than cleared.
        assertEquals(entities, Config.COMMON.bossEntities.get());
        assertSame(parent, minecraft.screen);
    }

    @Test
    void scrollingStopsAtTheEndAndTooltipsFollowIt() {
        assertTrue(tooltipAt(80).getString().contains("min 5, max 100, current " + Config.COMMON.daysInterval.get()));
        scroll(20);
        // 内容高 450，窗口 240：最多滚动 210，Save 在 160..180
        assertEquals("Save the settings to the config file and close", tooltipAt(179).getString());
        // 180 is just past Save's bottom edge, so there is no tooltip.
        assertNull(tooltipAt(180));

        // At 500 px the 450 px content fits, so the wheel is not handled and the interval tooltip
        // stays at y 80.
        openScreen(500);
        assertFalse(screen.mouseScrolled(200, 100, 0, -1));
        assertTrue(tooltipAt(80).getString().startsWith("Days between boss spawns"));
    }
}
