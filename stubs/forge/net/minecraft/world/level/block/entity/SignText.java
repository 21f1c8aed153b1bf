// Stand-in for Minecraft's SignText (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] lines = new Component[4];

    public SignText(String... text) {
        for (int i = 0; i < 4; i++) {
            lines[i] = Component.m_237113_(i < text.length ? text[i] : "");
        }
    }

    /**
     * Ignores filtered; Minecraft then returns the filtered lines.
     */
    public Component m_277138_(int line, boolean filtered) {
        return lines[line];
    }
}
