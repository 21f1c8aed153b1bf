// Stand-in for Minecraft's ClientWorld (not the real class): a time that advances one per tick.
package net.minecraft;

public class class_638 {
    private long time;

    public long method_8510() {
        return time;
    }

    void tick() {
        time++;
    }
}
