/*
 * Client screen for editing the mod's common config. init lays out toggles, three text fields and
 * a Save button in one centred column, and saveAndClose copies the widget values into the config
 * and writes it to file. The toggles' callbacks do nothing, so the config changes only when Save
 * is pressed. The column can be taller than the window, and a single scrollOffset shifts drawing,
 * click and hover hit testing, and the hand-drawn scrollbar together. Tooltips are drawn after the
 * scroll transform is undone, so they appear at the real cursor.
 */
package cyreto;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;

public class BossConfigScreen extends Screen {
    /**
     * Screen shown again after a successful save.
     */
    private final Screen parent;
    private EditBox entitiesField;
    private EditBox intervalField;
    private EditBox bossCountField;
    private CycleButton<Boolean> enabledButton;
    private CycleButton<Boolean> glowingEffectButton;
    private CycleButton<Boolean> bossBarButton;
    private CycleButton<Boolean> persistenceButton;
    private Button saveButton;

    /**
     * Pixels the content is shifted up. mouseScrolled keeps it between 0 and totalHeight minus the
     * window height.
     */
    private int scrollOffset = 0;
    /**
     * Full content height computed in init. Scrolling and the scrollbar apply only when it exceeds
     * the window height.
     */
    private int totalHeight;

    // 布局相关变量
    private static final int SCROLLBAR_WIDTH = 6;
    /**
     * Every widget is this wide and starts at centerX - 125, which centres the column.
     */
    private final int ELEMENT_WIDTH = 250;
    /**
     * Recomputed every frame in render and read only there.
     */
    private boolean isHoveringOverTooltipArea = false;

    public BossConfigScreen(Screen parent) {
        super(Component.literal(""));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();

        // Positions are in unscrolled content coordinates; each section advances yPos by its
        // height plus a gap.
        int centerX = this.width / 2;
        int yPos = 20;

        // 启用开关按钮
        enabledButton = this.addRenderableWidget(CycleButton.onOffBuilder(Config.COMMON.enabled.get())
                .create(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                        Component.translatable("config.custom_100day_boss.enabled"), (button, value) -> {})
        );
        yPos += 40;

        // 间隔天数字段
        this.addRenderableWidget(new StringWidget(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 10,
                Component.translatable("config.custom_100day_boss.interval_title"), this.font));
        yPos += 10;
        intervalField = new EditBox(this.font, centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                Component.translatable("config.custom_100day_boss.interval"));
        intervalField.setValue(String.valueOf(Config.COMMON.daysInterval.get()));
        intervalField.setHint(Component.translatable("config.custom_100day_boss.interval"));
        this.addRenderableWidget(intervalField);
        yPos += 40;

        // Boss数量字段
        this.addRenderableWidget(new StringWidget(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 10,
                Component.translatable("config.custom_100day_boss.count_title"), this.font));
        yPos += 10;
        bossCountField = new EditBox(this.font, centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                Component.translatable("config.custom_100day_boss.count"));
        bossCountField.setValue(String.valueOf(Config.COMMON.bossCount.get()));
        bossCountField.setHint(Component.translatable("config.custom_100day_boss.count"));
        this.addRenderableWidget(bossCountField);
        yPos += 40;

        // Boss实体列表字段
        this.addRenderableWidget(new StringWidget(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 10,
                Component.translatable("config.custom_100day_boss.entities_title"), this.font));
        yPos += 10;
        entitiesField = new EditBox(this.font, centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 60,
                Component.translatable("config.custom_100day_boss.entities"));
        // Raised to 500 characters, since a joined entity list would quickly exceed an EditBox's
        // default limit.
        entitiesField.setMaxLength(500);
        // The list is shown joined with ", ", which the save parser splits on.
        entitiesField.setValue(String.join(", ", Config.COMMON.bossEntities.get()));
        entitiesField.setHint(Component.translatable("config.custom_100day_boss.entities"));
        this.addRenderableWidget(entitiesField);
        yPos += 80;

        // 荧光效果开关
        glowingEffectButton = this.addRenderableWidget(CycleButton.onOffBuilder(Config.COMMON.glowingEffect.get())
                .create(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                        Component.translatable("config.custom_100day_boss.glowing_effect"), (button, value) -> {})
        );
        yPos += 40;

        // Boss血条开关
        bossBarButton = this.addRenderableWidget(CycleButton.onOffBuilder(Config.COMMON.bossBar.get())
                .create(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                        Component.translatable("config.custom_100day_boss.boss_bar"), (button, value) -> {})
        );
        yPos += 40;

        // 防止消失开关
        persistenceButton = this.addRenderableWidget(CycleButton.onOffBuilder(Config.COMMON.persistenceRequired.get())
                .create(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20,
                        Component.translatable("config.custom_100day_boss.prevent_despawn"), (button, value) -> {})
        );
        yPos += 40;

        // 保存按钮
        saveButton = Button.builder(Component.translatable("gui.save"), button -> saveAndClose())
                .bounds(centerX - ELEMENT_WIDTH/2, yPos, ELEMENT_WIDTH, 20).build();
        this.addRenderableWidget(saveButton);
        yPos += 40;

        // 计算总高度
        totalHeight = yPos + 40;
    }

    /**
     * Writes all widget values to Config.COMMON, then saves the spec file. Only when both numbers
     * parse does it return to the parent screen.
     */
    private void saveAndClose() {
        try {
            // 保存配置
            Config.COMMON.enabled.set(enabledButton.getValue());
            Config.COMMON.glowingEffect.set(glowingEffectButton.getValue());
            Config.COMMON.bossBar.set(bossBarButton.getValue());
            Config.COMMON.persistenceRequired.set(persistenceButton.getValue());
            // Interval is parsed before count. If either is invalid, the catch block gives that one
            // its default and keeps the other.
            Config.COMMON.daysInterval.set(Integer.parseInt(intervalField.getValue()));
            Config.COMMON.bossCount.set(Integer.parseInt(bossCountField.getValue()));

            // 解析Boss实体列表
            String entitiesText = entitiesField.getValue().trim();
            if (!entitiesText.isEmpty()) {
                List<String> entities = Arrays.asList(entitiesText.split("\\s*,\\s*"));
                Config.COMMON.bossEntities.set(entities);
            }

            // 保存配置到文件
            Config.SPEC.save();

            this.minecraft.setScreen(parent);

        } catch (NumberFormatException e) {
            // 如果输入不是有效数字，使用默认值
            Config.COMMON.daysInterval.set(NumberUtils.toInt(intervalField.getValue(), 10));
            Config.COMMON.bossCount.set(NumberUtils.toInt(bossCountField.getValue(), 1));
            Config.SPEC.save();
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // 首先渲染背景，确保它在最底层
        renderBackground(guiGraphics, mouseX, mouseY, partialTicks);

        // 应用滚动偏移
        guiGraphics.pose().pushPose();
        // Content is drawn shifted up by scrollOffset. The mouse Y passed to super.render is
        // shifted down by the same amount, so hover states match the moved widgets.
        guiGraphics.pose().translate(0, -scrollOffset, 0);

        // 渲染所有控件
        super.render(guiGraphics, mouseX, mouseY + scrollOffset, partialTicks);
        // Popped before the scrollbar and tooltips, so those draw in window coordinates.
        guiGraphics.pose().popPose();

        // 如果有滚动，渲染自定义滚动条
        if (totalHeight > this.height) {
            // 计算滚动条高度为屏幕高度的30%
            int scrollBarHeight = (int)(this.height * 0.3);
            int maxScroll = totalHeight - this.height;
            // Maps the scroll range onto the track. With height 300, the bar is 90 tall and
            // maxScroll is 150, so scrollOffset 150 gives position 210. The clamp keeps scrollY
            // between 10 and the height minus the bar height, here 210.
            int scrollBarPosition = (int)(scrollOffset * ((float)(this.height - scrollBarHeight) / maxScroll));
            int scrollY = Math.max(10, Math.min(this.height - scrollBarHeight, 10 + scrollBarPosition));

            // 渲染滚动条
            guiGraphics.fill(this.width - SCROLLBAR_WIDTH, scrollY,
                    this.width, scrollY + scrollBarHeight, 0xFFAAAAAA);
        }

        // 检查鼠标是否在可交互区域上
        double adjustedMouseY = mouseY + scrollOffset;
        isHoveringOverTooltipArea = intervalField.isMouseOver(mouseX, adjustedMouseY) ||
                bossCountField.isMouseOver(mouseX, adjustedMouseY) ||
                entitiesField.isMouseOver(mouseX, adjustedMouseY) ||
                (saveButton != null && saveButton.isMouseOver(mouseX, adjustedMouseY));

        // 渲染工具提示
        if (isHoveringOverTooltipArea) {
            renderTooltips(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Only the first widget under the cursor gets a tooltip. The interval and count tooltips also
     * show the config's min, max and current values.
     */
    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        double adjustedMouseY = mouseY + scrollOffset;

        if (intervalField.isMouseOver(mouseX, adjustedMouseY)) {
            guiGraphics.renderTooltip(this.font,
                    Component.translatable("config.custom_100day_boss.interval.tooltip", Config.COMMON.minInterval, Config.COMMON.maxInterval, Config.COMMON.daysInterval.get()),
                    mouseX, mouseY);
        } else if (bossCountField.isMouseOver(mouseX, adjustedMouseY)) {
            guiGraphics.renderTooltip(this.font,
                    Component.translatable("config.custom_100day_boss.count.tooltip", Config.COMMON.minBossCount, Config.COMMON.maxBossCount, Config.COMMON.bossCount.get()),
                    mouseX, mouseY);
        } else if (entitiesField.isMouseOver(mouseX, adjustedMouseY)) {
            guiGraphics.renderTooltip(this.font,
                    Component.translatable("config.custom_100day_boss.entities.tooltip"),
                    mouseX, mouseY);
        } else if (saveButton != null && saveButton.isMouseOver(mouseX, adjustedMouseY)) {
            guiGraphics.renderTooltip(this.font,
                    Component.translatable("config.custom_100day_boss.save.tooltip"),
                    mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (totalHeight > this.height) {
            // 每格滚动20像素
            int scrollAmount = (int)(scrollY * -20);
            scrollOffset = Math.max(0, Math.min(totalHeight - this.height, scrollOffset + scrollAmount));
            return true;
        }
        // When nothing overflows, the event goes to the default handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // 应用滚动偏移到点击事件
        return super.mouseClicked(mouseX, mouseY + scrollOffset, button);
    }
}
