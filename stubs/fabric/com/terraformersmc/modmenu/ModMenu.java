// Stand-in for Mod Menu (not the real mod): opens a mod's config screen from its modmenu entrypoint.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.ClientModLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {
    }

    /** As the mods list's config button does: the screen from the mod's factory, with the parent it returns to. */
    public static void openConfigScreen(String modId, class_437 parent) {
        for (ClientModLoader.Entrypoint<ModMenuApi> entry : ClientModLoader.entrypoints("modmenu", ModMenuApi.class)) {
            if (entry.modId().equals(modId)) {
                class_310.method_1551().method_1507(entry.instance().getModConfigScreenFactory().create(parent));
                return;
            }
        }
        throw new IllegalArgumentException("No modmenu entrypoint for " + modId);
    }
}
