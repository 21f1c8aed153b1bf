// Stand-in for Minecraft's ClientPlayerEntity (not the real class): the player plus a chat that prints.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1657 {
    /** Host only: every chat line this player was shown, resolved through the lang files. */
    public final List<String> chat = new ArrayList<>();

    public class_746(class_1661 inventory) {
        super(inventory);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        String line = message.getString();
        chat.add(line);
        System.out.println("[CHAT] " + line);
    }
}
