// Stand-in for Minecraft's MatrixStack (not the real class): 2D translate and scale, with push and pop.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    /** Each entry: translate x, translate y, scale x, scale y (point = p * scale + translate). */
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] { 0, 0, 1, 1 });
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] += x * m[2];
        m[1] += y * m[3];
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] *= x;
        m[3] *= y;
    }

    float x(float x) {
        return x * stack.peek()[2] + stack.peek()[0];
    }

    float y(float y) {
        return y * stack.peek()[3] + stack.peek()[1];
    }
}
