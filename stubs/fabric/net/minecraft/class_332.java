// Stand-in for Minecraft's DrawContext (not the real class): records each fill, border and text in screen units.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Host only: one recorded draw; text is null for fills and borders. Corners after the matrix. */
    public record Draw(String kind, float x1, float y1, float x2, float y2, int color, String text) {
        @Override
        public String toString() {
            return String.format("%s %.0f,%.0f-%.0f,%.0f%s", kind, x1, y1, x2, y2, text == null ? "" : " \"" + text + "\"");
        }
    }

    public final List<Draw> draws = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color, null);
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
        record("border", x, y, x + width, y + height, color, null);
    }

    /** drawText: returns the x where the text ends. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        int width = renderer.method_1727(text);
        record("text", x, y, x + width, y + 8, color, text);
        return x + width;
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51433(renderer, text.getString(), centerX - renderer.method_1727(text.getString()) / 2, y, color, true);
    }

    private void record(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        draws.add(new Draw(kind, matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2), color, text));
    }
}
