package com.galvanor.template;

/**
 * Один слот шаблона инвентаря.
 * @param itemId  registry ID предмета, например "minecraft:diamond_sword"
 * @param isHotbar true = хотбар (слоты 0-8 в player.inventory), false = остальные слоты
 */
public record TemplateSlot(String itemId, boolean isHotbar) {
}
