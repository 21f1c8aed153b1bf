/*
 * Gives Mod Menu a factory that builds the mod's settings screen, passing along the screen it came
 * from.
 */
package com.galvanor;

import com.galvanor.config.ModConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ModConfigScreen(parent);
    }
}
