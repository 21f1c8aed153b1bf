// Stand-in for Minecraft's Entity (not the real one).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    protected final SynchedEntityData f_19804_;
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private boolean crouching;
    private boolean customNameVisible;
    private Component customName;
    private Team team;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** The base stand-in entity has no synced values and saves nothing of its own. */
    protected void m_8097_() {
    }

    public void m_7378_(CompoundTag tag) {
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_8119_() {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(m_20182_());
    }

    public Vec3 m_146892_() {
        // Every type uses 0.85 of its height; in Minecraft types may override it, so a standing
        // player's eyes are at 1.62, not 1.53.
        return new Vec3(x, y + type.height() * 0.85, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public double m_20238_(Vec3 p) {
        return m_20182_().m_82557_(p);
    }

    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_6047_() {
        return crouching;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    /**
     * Set directly here; Minecraft looks the team up on the scoreboard by the entity's name.
     */
    public Team m_5647_() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /** Only players keep messages. */
    public void m_213846_(Component message) {
    }

    /** Drops the stack as an item entity at this position; nothing for an empty stack. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        // No pickup delay is set here; Minecraft gives a dropped stack its default pickup delay
        // before adding it.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
