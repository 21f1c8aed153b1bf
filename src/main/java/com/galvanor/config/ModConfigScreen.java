/*
 * Builds a settings screen over the shared ModConfig instance. Two sliders map a 0–1 position onto
 * a sort delay of 1–20 ticks and an overlay scale of 0.5–2.0. Two buttons flip the pause-on-action
 * and overlay flags and save at once, another moves the overlay back to 5,5, and Done returns to
 * the screen given to the constructor.
 */
package com.galvanor.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Screen конфигурации мода.
 */
public class ModConfigScreen extends class_437 {

    private final class_437 parent;
    private final ModConfig config;

    public ModConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.organizer.config"));
        this.parent = parent;
        this.config = ModConfig.getInstance();
    }

    @Override
    protected void method_25426() {
        // Widgets form a 200 px column centred on the screen, with rows 26 px apart from y 40; the
        // reset button skips one row and lands at y 170.
        int centerX = this.field_22789 / 2;
        int startY = 40;
        int rowH = 26;

        // --- Задержка между шагами (ползунок 1-20) ---
        this.method_37063(new class_357(
                centerX - 100, startY, 200, 20,
                class_2561.method_43469("option.organizer.sort_delay", config.sortDelayTicks),
                (config.sortDelayTicks - 1) / 19.0) {

            // The label follows the dragged position, while the config changes only in the apply
            // override below. Both round position × 19 and add 1, so a position of 0.5 gives
            // round(9.5) = 10, which is 11 ticks, and a stored 5 starts at 4/19 and maps back to
            // 5.
            @Override
            protected void method_25346() {
                int ticks = 1 + (int) Math.round(this.field_22753 * 19);
                this.method_25355(class_2561.method_43469("option.organizer.sort_delay", ticks));
            }

            @Override
            protected void method_25344() {
                int ticks = 1 + (int) Math.round(this.field_22753 * 19);
                config.setSortDelayTicks(ticks);
            }
        });

        // --- Пауза при действии игрока ---
        class_4185 pauseButton = class_4185.method_46430(
                getPauseText(),
                btn -> {
                    // Flip the flag, relabel this button from the new value, then save, so the
                    // change persists without pressing Done.
                    config.pauseOnPlayerAction = !config.pauseOnPlayerAction;
                    btn.method_25355(getPauseText());
                    config.save();
                }).method_46434(centerX - 100, startY + rowH, 200, 20).method_46431();
        this.method_37063(pauseButton);

        // --- Включение/отключение оверлея ---
        class_4185 overlayButton = class_4185.method_46430(
                getOverlayText(),
                btn -> {
                    config.overlayEnabled = !config.overlayEnabled;
                    btn.method_25355(getOverlayText());
                    config.save();
                }).method_46434(centerX - 100, startY + rowH * 2, 200, 20).method_46431();
        this.method_37063(overlayButton);

        // --- Масштаб оверлея (ползунок 0.5-2.0) ---
        this.method_37063(new class_357(
                centerX - 100, startY + rowH * 3, 200, 20,
                class_2561.method_43469("option.organizer.overlay_scale",
                        String.format("%.1f", config.overlayScale)),
                (config.overlayScale - 0.5f) / 1.5f) {

            // Scale is 0.5 + position × 1.5, so a stored 1.0 starts at position 1/3, and the label
            // shows one decimal place.
            @Override
            protected void method_25346() {
                float scale = 0.5f + (float) this.field_22753 * 1.5f;
                this.method_25355(class_2561.method_43469("option.organizer.overlay_scale",
                        String.format("%.1f", scale)));
            }

            @Override
            protected void method_25344() {
                float scale = 0.5f + (float) this.field_22753 * 1.5f;
                config.setOverlayScale(scale);
            }
        });

        // --- Кнопка сброса позиции оверлея ---
        class_4185 resetPosButton = class_4185.method_46430(
                class_2561.method_43471("option.organizer.reset_overlay_pos"),
                btn -> {
                    // Uses the same position setter as overlay dragging; this button's label never
                    // changes.
                    config.setOverlayPos(5.0f, 5.0f);
                }).method_46434(centerX - 100, startY + rowH * 5, 200, 20).method_46431();
        this.method_37063(resetPosButton);

        // --- Кнопка «Готово» ---
        class_4185 doneButton = class_4185.method_46430(
                class_2561.method_43471("gui.done"),
                btn -> method_25419()).method_46434(centerX - 75, this.field_22790 - 28, 150, 20).method_46431();
        // Done sits 28 px above the bottom edge and goes through the close override below, so it
        // returns to the parent.
        this.method_37063(doneButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn first and the widgets last through super, so the centred white
        // title at y 14 lies between them.
        this.method_25420(context, mouseX, mouseY, delta);

        // Заголовок
        context.method_27534(
                this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Every close of this screen, Done included, shows the parent screen again.
        this.field_22787.method_1507(parent);
    }

    /**
     * Picks the on or off key from the current flag, so calling it right after a flip shows the
     * new state.
     */
    private class_2561 getPauseText() {
        return class_2561.method_43471(config.pauseOnPlayerAction
                ? "option.organizer.pause_on_action.on"
                : "option.organizer.pause_on_action.off");
    }

    private class_2561 getOverlayText() {
        return class_2561.method_43471(config.overlayEnabled
                ? "option.organizer.overlay.on"
                : "option.organizer.overlay.off");
    }
}
