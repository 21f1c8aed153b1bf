/*
 * Keeps one lazily created manager that holds the current inventory Template, built either from
 * the player's slots 0-40 by saveTemplate or from config/organizer_template.json when the instance
 * is first created. Saving replaces the in-memory template and writes the slot map as JSON objects
 * keyed by slot number. Loading tries the object format first, falls back to the legacy
 * plain-string format and rewrites such a file in the object format. currentTemplate and
 * versionCounter are the shared state, and each new Template takes the next counter value.
 */
package com.galvanor.template;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galvanor.OrganizerClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/**
 * Двухзоновый template: хотбар (0-8) + основной (9-35), а также броня (36-39) и offhand (40).
 */
public class TemplateManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created by the first getInstance call, which also loads the file; later calls reuse it and
     * never reread the disk.
     */
    private static TemplateManager instance;

    /**
     * Stays null until a save or a load produces at least one slot.
     */
    private Template currentTemplate = null;
    /**
     * Pre-incremented for every new Template, so a startup load gives version 1 and a later save
     * gives version 2.
     */
    private int versionCounter = 0;

    private TemplateManager() {}

    public static TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
            // Loading right after construction means the first caller already sees any template
            // stored on disk.
            instance.loadFromDisk();
        }
        return instance;
    }

    private static Path getTemplatePath() {
        // The file sits in a config folder beneath the directory taken from field_1697; saveToDisk
        // creates that folder if it is missing.
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("organizer_template.json");
    }

    /**
     * Gson shape of the object format; the field names become the JSON keys itemId and isHotbar.
     */
    private static class SlotData {
        String itemId;
        boolean isHotbar;

        SlotData(String itemId, boolean isHotbar) {
            this.itemId = itemId;
            this.isHotbar = isHotbar;
        }
    }

    /**
     * Indices keep their own numbers as keys, and only 0-8 are marked isHotbar. Armor 36-39 and
     * offhand 40 are stored with false, the same as the main area. Skipped stacks get no key, so
     * hasSlot returns false for them.
     */
    public void saveTemplate(class_1661 inventory) {
        Map<Integer, TemplateSlot> slots = new HashMap<>();

        // Хотбар (Minecraft 0-8) -> наш 0-8
        for (int i = 0; i < 9; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                slots.put(i, new TemplateSlot(getItemId(stack), true));
            }
        }
        // Основной (Minecraft 9-35) -> наш 9-35 (без смещения)
        for (int i = 9; i < 36; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                slots.put(i, new TemplateSlot(getItemId(stack), false));
            }
        }
        // Броня — слоты 36-39
        for (int i = 36; i < 40; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                slots.put(i, new TemplateSlot(getItemId(stack), false));
            }
        }
        // Offhand — слот 40
        class_1799 offhand = inventory.method_5438(40);
        if (!offhand.method_7960()) {
            slots.put(40, new TemplateSlot(getItemId(offhand), false));
        }

        // The whole previous template is replaced. If every stack is skipped, the map is empty,
        // hasTemplate turns false and "{}" is still written to the file.
        currentTemplate = new Template(slots, ++versionCounter);
        saveToDisk(slots);

        // The chat message is sent only when field_1724 is non-null, but the log line is always
        // written.
        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_7353(
                    class_2561.method_43469("message.organizer.template_saved", slots.size()),
                    false
            );
        }
        OrganizerClient.LOGGER.info("[TemplateManager] Template saved: {} slots, version {}", slots.size(), versionCounter);
    }

    public Template getTemplate() {
        return currentTemplate;
    }

    public boolean hasTemplate() {
        // An empty slot map counts as having no template.
        return currentTemplate != null && !currentTemplate.slots().isEmpty();
    }

    public static String getItemId(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    // ── Сохранение и загрузка ───────────────────────────────────────────────

    /**
     * Формат файла:
     * {"0": {"itemId": "minecraft:diamond_sword", "isHotbar": true}, ...}
     */
    private void saveToDisk(Map<Integer, TemplateSlot> slots) {
        try {
            Path path = getTemplatePath();
            Files.createDirectories(path.getParent());
            // JSON object keys must be strings, so slot 5 is written as "5"; entries follow the
            // HashMap's iteration order, not the slot order.
            Map<String, SlotData> serialized = new LinkedHashMap<>();
            slots.forEach((slot, ts) ->
                    serialized.put(String.valueOf(slot), new SlotData(ts.itemId(), ts.isHotbar()))
            );
            Files.writeString(path, GSON.toJson(serialized));
            OrganizerClient.LOGGER.info("[TemplateManager] Saved to disk (new format): {}", path);
        } catch (IOException e) {
            OrganizerClient.LOGGER.error("[TemplateManager] Failed to save template", e);
        }
    }

    /**
     * Поддерживает два формата:
     * 1. Новый: {"0": {"itemId": "...", "isHotbar": true}}
     * 2. Legacy: {"0": "minecraft:diamond_sword"} → isHotbar определяется по диапазону 0-8
     */
    private void loadFromDisk() {
        Path path = getTemplatePath();
        // A missing file leaves currentTemplate null and versionCounter at 0.
        if (!Files.exists(path)) {
            OrganizerClient.LOGGER.info("[TemplateManager] No template file found, starting fresh");
            return;
        }
        try {
            String json = Files.readString(path);
            Map<Integer, TemplateSlot> slots = new HashMap<>();

            // ── Попытка загрузить новый формат ──────────────────────────────
            boolean loadedNew = tryLoadNewFormat(json, slots);
            // The object format is tried first because legacy parsing of object values throws, and
            // object parsing of string values throws too, so each attempt rejects the other's
            // files.
            if (!loadedNew) {
                // ── Legacy формат: {"0": "minecraft:diamond_sword"} ──────────
                boolean loadedLegacy = tryLoadLegacyFormat(json, slots);
                if (loadedLegacy && !slots.isEmpty()) {
                    OrganizerClient.LOGGER.info("[TemplateManager] Loaded legacy format: {} slots — migrating to new format", slots.size());
                    // Only a successful legacy read is rewritten, so the next load takes the
                    // object path.
                    saveToDisk(slots); // сразу перезаписываем в новом формате
                }
            }

            // An empty result leaves the template null and the counter unchanged.
            if (!slots.isEmpty()) {
                currentTemplate = new Template(slots, ++versionCounter);
                OrganizerClient.LOGGER.info("[TemplateManager] Loaded from disk: {} slots", slots.size());
            }
        } catch (IOException e) {
            OrganizerClient.LOGGER.error("[TemplateManager] Failed to load template", e);
        }
    }

    /** Пытается загрузить новый формат {"slot": {"itemId": "...", "isHotbar": bool}}. */
    private boolean tryLoadNewFormat(String json, Map<Integer, TemplateSlot> slots) {
        try {
            Type type = new TypeToken<Map<String, SlotData>>(){}.getType();
            Map<String, SlotData> serialized = GSON.fromJson(json, type);
            // A JSON null or "{}" yields false here.
            if (serialized == null || serialized.isEmpty()) return false;
            // Проверяем что хотя бы один элемент имеет ожидаемый формат
            boolean isNewFormat = serialized.values().stream().anyMatch(v -> v != null && v.itemId != null);
            if (!isNewFormat) return false;
            serialized.forEach((slotStr, data) -> {
                try {
                    // Keys that are not integers, and entries without an itemId, are dropped
                    // silently; a missing isHotbar reads as false.
                    int slot = Integer.parseInt(slotStr);
                    if (data != null && data.itemId != null) {
                        slots.put(slot, new TemplateSlot(data.itemId, data.isHotbar));
                    }
                } catch (NumberFormatException ignored) {}
            });
            return !slots.isEmpty();
        } catch (Exception e) {
            // Exception is caught broadly because Gson reports a type mismatch with an unchecked
            // exception.
            return false; // JSON не в новом формате — пробуем legacy
        }
    }

    /**
     * Загружает legacy формат {"slot": "minecraft:item_id"}.
     * isHotbar определяется по диапазону: 0-8 → хотбар, иначе основной.
     */
    private boolean tryLoadLegacyFormat(String json, Map<Integer, TemplateSlot> slots) {
        try {
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> serialized = GSON.fromJson(json, type);
            if (serialized == null || serialized.isEmpty()) return false;
            serialized.forEach((slotStr, itemId) -> {
                try {
                    int slot = Integer.parseInt(slotStr);
                    // 0-8 → хотбар (true), иначе → false
                    boolean isHotbar = slot >= 0 && slot <= 8;
                    slots.put(slot, new TemplateSlot(itemId, isHotbar));
                } catch (NumberFormatException ignored) {}
            });
            // Reports failure when every key was non-numeric.
            return !slots.isEmpty();
        } catch (Exception e) {
            return false; // JSON не парсится вообще
        }
    }
}
