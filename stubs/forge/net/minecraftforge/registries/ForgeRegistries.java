// Stand-in for Forge's ForgeRegistries (not the real one).
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ForgeRegistries {
    /**
     * Holds only four registries, unlike Forge, which has one for each registry type, and all()
     * exists only in this stub.
     */
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_, Items.AIR);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.f_256939_);
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = new ForgeRegistry<>(Registries.f_256749_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.ATTRIBUTE);

    static {
        Items.ALL.forEach(item -> ITEMS.register(item.id(), item));
    }

    private ForgeRegistries() {
    }

    public static List<IForgeRegistry<?>> all() {
        return List.of(ITEMS, ENTITY_TYPES, VILLAGER_PROFESSIONS, ATTRIBUTES);
    }
}
