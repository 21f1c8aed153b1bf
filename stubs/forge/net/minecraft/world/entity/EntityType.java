// Stand-in for Minecraft's EntityType (not the real one).
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, 1.95F);
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 1.8F);
    /**
     * Item frames and items get null from m_20615_ here; Minecraft's create builds both.
     */
    public static final EntityType<ItemFrame> ITEM_FRAME = new EntityType<>(null, 0.5F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, 0.25F);

    private final EntityFactory<T> factory;
    private final float height;

    /** Only the height matters to the stand-in (eye height, collision). */
    public EntityType(EntityFactory<T> factory, float height) {
        this.factory = factory;
        this.height = height;
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public float height() {
        return height;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            // Width is ignored; Minecraft keeps it for the bounding box.
            this.height = height;
            return this;
        }

        /** Tracking range only matters to clients, which the stand-in has none of. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, height);
        }
    }
}
