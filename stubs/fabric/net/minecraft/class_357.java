// Stand-in for Minecraft's SliderWidget (not the real class): a 0..1 value set from where it is clicked.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();

    @Override
    protected void onClick(double mouseX) {
        // As the game: the 8 px handle's centre follows the cursor; a changed value is applied.
        double value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        if (value != field_22753) {
            field_22753 = value;
            method_25344();
        }
        method_25346();
    }
}
