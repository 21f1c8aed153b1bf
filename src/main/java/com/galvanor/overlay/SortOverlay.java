package com.galvanor.overlay;

import com.galvanor.config.ModConfig;
import com.galvanor.sort.SortExecutor;
import com.galvanor.sort.SortPlan;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * HUD-оверлей для мода сортировки.
 *
 * Рендерит:
 * - Полоса прогресса
 * - Счётчик шагов («12 / 87»)
 *
 * Поддерживает перетаскивание через методы
 * {@link #onMousePressed}, {@link #onMouseDragged} и {@link #onMouseReleased}.
 *
 * Позиция сохраняется в {@link ModConfig} при перетаскивании.
 */
public class SortOverlay {

    /**
     * Created on first use and shared by the tick and HUD callbacks.
     */
    private static SortOverlay instance;

    // Размеры оверлея до применения масштаба
    private static final int WIDTH = 160;
    /**
     * Unscaled size. On screen it becomes WIDTH*scale by HEIGHT*scale, for example 240 x 51 at
     * scale 1.5.
     */
    private static final int HEIGHT = 34;
    private static final int PADDING = 5;
    private static final int BAR_HEIGHT = 6;

    private SortOverlay() {
    }

    public static SortOverlay getInstance() {
        if (instance == null) {
            instance = new SortOverlay();
        }
        return instance;
    }

    // --- Состояние перетаскивания ---
    private boolean isDragging = false;
    /**
     * Cursor offset from the overlay's top-left at press time, so the overlay keeps its grip point
     * instead of jumping to the cursor.
     */
    private float dragOffsetX = 0;
    private float dragOffsetY = 0;

    /**
     * Рендерит HUD-оверлей, пока идёт сортировка.
     *
     * Позиция и масштаб берутся из {@link ModConfig}.
     */
    public void render(class_332 context) {
        ModConfig config = ModConfig.getInstance();
        if (!config.overlayEnabled)
            return;
        if (!SortExecutor.getInstance().isSortingActive())
            return;

        SortPlan plan = SortExecutor.getInstance().getCurrentPlan();
        if (plan == null)
            return;

        class_310 client = class_310.method_1551();

        float scale = config.overlayScale;
        // The position is truncated to whole pixels. Translating before scaling keeps x and y in
        // unscaled screen units, while the contents scale from the top-left corner.
        int x = (int) config.overlayX;
        int y = (int) config.overlayY;

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 0);
        matrices.method_22905(scale, scale, 1.0f);

        // Фон: контейнер
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xCC000000);
        context.method_49601(0, 0, WIDTH, HEIGHT, 0xFF555555);

        // Заголовок
        String title = class_2561.method_43471("overlay.organizer.sorting").getString();
        context.method_51433(client.field_1772, title, PADDING, PADDING, 0xFFFFFFFF, false);

        // Счётчик (справа) — выравнен по правому PADDING
        String counter = SortExecutor.getInstance().getCurrentStepIdx() + " / " + plan.totalSteps();
        // Right-aligned: with text 30 px wide, x = 160 - 30 - 5 = 125.
        int textWidth = client.field_1772.method_1727(counter);
        context.method_51433(client.field_1772, counter, WIDTH - textWidth - PADDING, PADDING, 0xFFAAAAAA, false);

        // Полоса прогресса
        int barWidth = WIDTH - PADDING * 2;
        float progress = SortExecutor.getInstance().getProgress();
        // The bar sits under the title line and is 148 px wide (160 - 2*5).
        int barY = 16;
        drawBar(context, PADDING, barY, barWidth, BAR_HEIGHT, progress, true);

        matrices.method_22909();
    }

    /**
     * Общая отрисовка пустой полосы, заполнения и границы.
     */
    private void drawBar(class_332 context, int x, int y, int w, int h, float progress, boolean active) {
        context.method_25294(x, y, x + w, y + h, 0xFF333333);
        // Progress is clamped to 0..1 for the width, so 0.5 of 148 gives 74 px. Under 1 px,
        // nothing is filled.
        int filled = (int) (w * Math.max(0, Math.min(1.0f, progress)));
        if (filled > 0) {
            int color = active ? getProgressColor(progress) : 0xFF22AA22;
            context.method_25294(x, y, x + filled, y + h, color);
        }
        context.method_49601(x, y, w, h, 0xFF666666);
    }

    /**
     * Цвет полосы прогресса: красный → жёлтый → зелёный.
     */
    private int getProgressColor(float progress) {
        // Green rises from red to yellow at 0.5, then red falls to pure green at 1.0. For example,
        // 0.25 gives g = 127 and 0xFFFF7F00, while 0.75 gives r = 127 and 0xFF7FFF00.
        if (progress < 0.5f) {
            int g = (int) (progress * 2.0f * 255);
            return 0xFFFF0000 | (g << 8);
        } else {
            int r = (int) ((1.0f - (progress - 0.5f) * 2.0f) * 255);
            return 0xFF000000 | (r << 16) | 0x00FF00;
        }
    }

    // ------------------------------------------------------------------
    // Event handlers for drag-to-position
    // ------------------------------------------------------------------

    /**
     * Обработать нажатие мыши. Возвращает true, если событие было потреблено.
     *
     * Оверлей обнаруживает попадание только если курсор находится в границах
     * контейнера.
     */
    public boolean onMousePressed(double mouseX, double mouseY, int button) {
        // The tick handler always passes 0 and ignores the result. Sorting activity is checked by
        // the caller, not here.
        if (button != 0)
            return false; // Только ЛКМ

        ModConfig config = ModConfig.getInstance();
        if (!config.overlayEnabled)
            return false;

        float scale = config.overlayScale;
        float x = config.overlayX;
        float y = config.overlayY;

        // Проверка hit в области контейнера
        if (mouseX >= x && mouseX <= x + WIDTH * scale
                && mouseY >= y && mouseY <= y + HEIGHT * scale) {
            isDragging = true;
            dragOffsetX = (float) mouseX - x;
            dragOffsetY = (float) mouseY - y;
            return true;
        }
        return false;
    }

    /**
     * Обработать перетаскивание мыши.
     */
    public boolean onMouseDragged(double mouseX, double mouseY) {
        if (!isDragging)
            return false;

        ModConfig config = ModConfig.getInstance();
        class_310 client = class_310.method_1551();

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        // Ограничить позицию оверлея границами экрана
        float newX = Math.max(0,
                Math.min(screenW - WIDTH * config.overlayScale, (float) mouseX - dragOffsetX));
        float newY = Math.max(0,
                Math.min(screenH - HEIGHT * config.overlayScale, (float) mouseY - dragOffsetY));

        config.setOverlayPos(newX, newY);
        return true;
    }

    /**
     * Событие отпускания мыши.
     */
    public void onMouseReleased() {
        isDragging = false;
    }

    /**
     * Проверка, идёт ли перетаскивание оверлея.
     */
    public boolean isDragging() {
        return isDragging;
    }
}
