// Stand-in for Mod Menu's ModMenuApi (not the real interface): the modmenu entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
