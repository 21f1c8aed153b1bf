/*
 * Holds client-side settings in one shared instance that Gson reads from and writes to
 * config/organizer.json, under the path from class_310.method_1551().field_1697. getInstance loads
 * the file on its first call. A missing file, an empty file or unreadable JSON gives the field
 * defaults, and read errors are logged. Callers read and write the public fields directly, and
 * each setter writes the whole object back to disk.
 */
package com.galvanor.config;

import com.galvanor.OrganizerClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

/**
 * Настройки мода на клиенте.
 * Хранятся в JSON (config/organizer.json) рядом с файлом шаблона.
 */
public class ModConfig {

    /**
     * Pretty printing writes the saved file with one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first getInstance call, then returned to every caller.
     */
    private static ModConfig instance;

    // Задержка между кликами сортировки, в тиках (1-20)
    public int sortDelayTicks = 2;
    // Сколько тиков сортировка ждёт после последнего действия игрока
    public int pauseTicks = 20;
    public boolean pauseOnPlayerAction = true;
    public boolean overlayEnabled = true;
    // Масштаб оверлея (0.5-2.0) и позиция в GUI-координатах
    public float overlayScale = 1.0f;
    public float overlayX = 5.0f;
    public float overlayY = 5.0f;

    public static ModConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path getConfigPath() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("organizer.json");
    }

    private static ModConfig load() {
        Path path = getConfigPath();
        if (Files.exists(path)) {
            try {
                // Gson builds the object with the no-argument constructor, so fields absent from
                // the JSON keep their initializer values. An empty file makes fromJson return
                // null, which falls through to the defaults.
                ModConfig loaded = GSON.fromJson(Files.readString(path), ModConfig.class);
                if (loaded != null) {
                    return loaded;
                }
            } catch (Exception e) {
                // Any exception, including malformed JSON, gives defaults. The file on disk stays
                // as it is until the next save overwrites it.
                OrganizerClient.LOGGER.error("[ModConfig] Failed to load config, using defaults", e);
            }
        }
        return new ModConfig();
    }

    public void save() {
        try {
            Path path = getConfigPath();
            // Creates the config folder on the first save so that writeString has a parent
            // directory.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this));
        } catch (IOException e) {
            OrganizerClient.LOGGER.error("[ModConfig] Failed to save config", e);
        }
    }

    // Сеттеры сразу сохраняют: вызывающий код не зовёт save() после них
    public void setSortDelayTicks(int ticks) {
        this.sortDelayTicks = ticks;
        save();
    }

    public void setOverlayScale(float scale) {
        this.overlayScale = scale;
        save();
    }

    public void setOverlayPos(float x, float y) {
        this.overlayX = x;
        this.overlayY = y;
        save();
    }
}
