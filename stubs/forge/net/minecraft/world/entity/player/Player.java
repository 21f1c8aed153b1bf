// Stand-in for Minecraft's Player (not the real one).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.add(stack);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        // traceItem is ignored here, while Minecraft records the thrower when it is set.
        return m_19983_(stack);
    }

    private int slotIndex(EquipmentSlot slot) {
        // Every slot other than the main hand, armor slots included, maps to the offhand, unlike
        // Minecraft.
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : Inventory.OFFHAND_SLOT;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.m_8020_(slotIndex(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(slotIndex(slot), stack);
    }
}
