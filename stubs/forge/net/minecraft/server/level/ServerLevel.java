// Stand-in for Minecraft's ServerLevel (not the real one).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public Entity m_8791_(UUID id) {
        return entities.get(id);
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Duplicates are kept; Minecraft ignores a tick already pending for the same position and
        // block.
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** One game tick: time advances, due block ticks run, then each entity in a loaded chunk ticks. */
    public void tick() {
        // No random, fluid or weather ticks run here, unlike Minecraft.
        gameTime++;
        for (ScheduledTick due : List.copyOf(scheduledTicks)) {
            if (due.time() <= gameTime) {
                scheduledTicks.remove(due);
                if (m_8055_(due.pos()).m_60734_() == due.block()) {
                    due.block().scheduledTick(this, due.pos(), m_8055_(due.pos()));
                }
            }
        }
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && m_46805_(entity.m_20183_())) {
                entity.m_8119_();
            }
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }
}
