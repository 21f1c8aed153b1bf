// Stand-in for Minecraft's VillagerProfession (not the real one).
package net.minecraft.world.entity.npc;

import java.util.function.Predicate;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class VillagerProfession {
    public static final VillagerProfession NONE = new VillagerProfession("none", p -> false, p -> false, ImmutableSet.of(), ImmutableSet.of(), null);
    /**
     * All arguments are dropped here, while Minecraft's profession keeps its name, job-site tests,
     * items and sound.
     */
    public VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
                              ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
    }
}
