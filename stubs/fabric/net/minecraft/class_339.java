// Stand-in for Minecraft's ClickableWidget (not the real class): a box with a label that takes left clicks.
package net.minecraft;

/**
 * Takes left clicks inside its box; unlike the game's widget, it checks no active or visible state
 * and draws as a flat grey fill.
 */
public abstract class class_339 implements class_364 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 message() {
        return message;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX);
        return true;
    }

    protected abstract void onClick(double mouseX);

    void draw(class_332 context, class_327 renderer) {
        context.method_25294(x, y, x + width, y + height, 0xFF404040);
        context.method_27534(renderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
