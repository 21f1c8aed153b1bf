// Stand-in for Minecraft's LivingEntity (not the real one).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private final AttributeSupplier attributes;
    private boolean onGround;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slots.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        slots.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** Death: the custom death loot is dropped and the entity is removed at once. */
    public void m_6667_(DamageSource source) {
        m_7472_(source, 0, true);
        // Minecraft instead keeps the body for its death animation and removes it about 20 ticks
        // later.
        m_146870_();
    }

    @Override
    public void m_8119_() {
        serverAiStep();
        travel();
    }

    protected void serverAiStep() {
    }

    /** True while a cell the body takes up (feet to head) collides. */
    private boolean collides(double x, double y, double z) {
        for (int cy = (int) Math.floor(y); cy <= (int) Math.floor(y + getType().height() - 0.01); cy++) {
            BlockPos cell = new BlockPos((int) Math.floor(x), cy, (int) Math.floor(z));
            if (!m_9236_().m_8055_(cell).m_60812_(m_9236_(), cell).m_83281_()) {
                return true;
            }
        }
        return false;
    }

    public boolean onClimbable() {
        return m_9236_().m_8055_(m_20183_()).m_60734_() instanceof LadderBlock;
    }

    /**
     * Moves by the delta on the grid: a colliding cell stops x or z (or is stepped up one block when
     * standing or climbing), y lands on blocks. Then gravity, slower falling on ladders, and the
     * horizontal motion ends (navigation or code sets it each tick).
     */
    private void travel() {
        Vec3 d = m_20184_();
        double x = m_20185_();
        double y = m_20186_();
        double z = m_20189_();
        double[] moved = {x + d.f_82479_, z + d.f_82481_};
        for (int axis = 0; axis < 2; axis++) {
            double nx = axis == 0 ? moved[0] : x;
            double nz = axis == 0 ? z : moved[1];
            if (!collides(nx, y, nz)) {
                x = nx;
                z = nz;
            } else if ((onGround || onClimbable()) && !collides(nx, Math.floor(y) + 1, nz) && !collides(x, Math.floor(y) + 1, z)) {
                // Steps a full block up; in Minecraft most mobs step only 0.6 and must jump a full
                // block.
                x = nx;
                z = nz;
                y = Math.floor(y) + 1;
            }
        }
        // Falls are capped at 0.9 blocks a tick; in Minecraft drag alone limits them, near 3.9.
        double dy = Math.max(d.f_82480_, -0.9);
        double ny = y + dy;
        if (collides(x, ny, z)) {
            ny = dy < 0 ? Math.floor(ny) + 1 : y;
            dy = 0;
        }
        m_6034_(x, ny, z);
        onGround = dy <= 0 && collides(x, ny - 0.01, z);
        // No drag is applied; Minecraft multiplies vertical speed by 0.98 after subtracting
        // gravity.
        dy = onGround ? 0 : dy - getAttributeValue(ForgeMod.ENTITY_GRAVITY.get());
        if (onClimbable()) {
            dy = Math.max(dy, -0.15);
        }
        m_20256_(new Vec3(0, dy, 0));
    }
}
