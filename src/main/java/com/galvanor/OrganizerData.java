/*
 * Keeps all organizer state in the villager's persistent NBT and in book item tags, and turns that
 * state into what players see. makeOrganizer flags the villager and stores an owner, a number and
 * a base name. The setters then write the source chest, carried stacks, following flag, status and
 * destination cache. Each status change runs refreshDisplayName, so the name tag reads "<base
 * name> | <status>", and each carried-stack change updates the held item. Linked books record the
 * organizer's UUID and the owner so they can be matched back to a villager, and the guide book
 * text is built from the current config values.
 */
package com.galvanor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class OrganizerData {
    public static final int MAX_CARRY_PER_TRIP = 64;
    public static final long CACHE_TTL = 200L;
    public static final String GOALS_ADDED = "OrganizerGoalsAdded";
    public static final int GOAL_SETUP_VERSION = 2;
    public static final String PLAYER_GUIDE_GIVEN = "OrganizerGuideGiven";

    private static final String ORGANIZER = "OrganizerWorker";
    private static final String OWNER = "OrganizerOwner";
    private static final String SOURCE = "OrganizerSource";
    private static final String CACHE = "OrganizerCache";
    private static final String CACHE_TIME = "OrganizerCacheTime";
    private static final String CARRIED = "OrganizerCarried";
    private static final String BOOK_LINKED = "OrganizerBook";
    private static final String BOOK_VILLAGER = "OrganizerBookVillager";
    private static final String BOOK_OWNER = "OrganizerBookOwner";
    private static final String STATUS = "OrganizerStatus";
    private static final String STATUS_ITEM = "OrganizerStatusItem";
    private static final String BASE_NAME = "OrganizerBaseName";
    private static final String ORGANIZER_NUMBER = "OrganizerNumber";
    private static final String FOLLOWING = "OrganizerFollowing";
    private static final String GOALS_VERSION = "OrganizerGoalsVersion";
    private static final VillagerType[] ORGANIZER_TYPES = new VillagerType[] {
            VillagerType.f_35821_,
            VillagerType.f_35819_,
            VillagerType.f_35820_,
            VillagerType.f_35822_,
            VillagerType.f_35823_,
            VillagerType.f_35824_,
            VillagerType.f_35825_
    };

    private OrganizerData() {
    }

    public static boolean isOrganizer(Villager villager) {
        return villager.getPersistentData().m_128471_(ORGANIZER);
    }

    /**
     * The NBT is the source of truth: the name and held item are rebuilt from it here, and
     * villagers without the organizer flag are skipped.
     */
    public static void restoreOrganizerState(Villager villager) {
        if (!isOrganizer(villager)) {
            return;
        }

        villager.m_21530_();
        refreshDisplayName(villager);
        updateHeldItem(villager);
    }

    /**
     * Order matters: the number and base name are stored before setStatus, because setStatus calls
     * refreshDisplayName, which reads them to build the name tag; passing the empty stack clears
     * any stored status item.
     */
    public static void makeOrganizer(Villager villager, UUID ownerId, int organizerNumber) {
        CompoundTag data = villager.getPersistentData();
        data.m_128379_(ORGANIZER, true);
        data.m_128362_(OWNER, ownerId);
        data.m_128405_(ORGANIZER_NUMBER, organizerNumber);
        data.m_128359_(BASE_NAME, getOrganizerName(organizerNumber));
        villager.m_21530_();
        villager.m_34375_(withOrganizerProfessionAndType(villager.m_7141_(), organizerNumber));
        villager.m_20340_(true);
        setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
        updateHeldItem(villager);
    }

    public static boolean isOwner(Player player, Villager villager) {
        CompoundTag data = villager.getPersistentData();
        // A villager with no stored owner returns false for every player.
        return data.m_128403_(OWNER) && data.m_128342_(OWNER).equals(player.m_20148_());
    }

    public static Optional<UUID> getOwnerId(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        return data.m_128403_(OWNER) ? Optional.of(data.m_128342_(OWNER)) : Optional.empty();
    }

    public static void setSourceChest(Villager villager, BlockPos pos) {
        villager.getPersistentData().m_128365_(SOURCE, NbtUtils.m_129224_(pos));
        // Assigning a source resets the status to IDLE, which also rebuilds the name tag.
        setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
    }

    public static Optional<BlockPos> getSourceChest(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        // Returns empty unless the entry exists with the compound type the position was written
        // as, so a missing or mistyped entry reads as having no source.
        if (!data.m_128425_(SOURCE, 10)) {
            return Optional.empty();
        }
        return Optional.of(NbtUtils.m_129239_(data.m_128469_(SOURCE)));
    }

    public static void linkBook(ItemStack stack, Villager villager, UUID ownerId) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(BOOK_LINKED, true);
        tag.m_128362_(BOOK_VILLAGER, villager.m_20148_());
        tag.m_128362_(BOOK_OWNER, ownerId);
    }

    /**
     * Same as the overload above, for callers that have only the organizer's UUID instead of a
     * loaded villager.
     */
    public static void linkBook(ItemStack stack, UUID organizerId, UUID ownerId) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(BOOK_LINKED, true);
        tag.m_128362_(BOOK_VILLAGER, organizerId);
        tag.m_128362_(BOOK_OWNER, ownerId);
    }

    public static boolean isOrganizerBook(ItemStack stack) {
        // A book counts as linked only if it is one of the two accepted book items, has a tag, and
        // carries both the link flag and a villager id; the owner id is optional and is checked
        // separately by getBookOwner.
        return (stack.m_150930_(Items.f_42614_) || stack.m_150930_(Items.f_42615_))
                && stack.m_41782_()
                && stack.m_41783_().m_128471_(BOOK_LINKED)
                && stack.m_41783_().m_128403_(BOOK_VILLAGER);
    }

    public static Optional<UUID> getLinkedVillager(ItemStack stack) {
        if (!isOrganizerBook(stack)) {
            return Optional.empty();
        }
        return Optional.of(stack.m_41783_().m_128342_(BOOK_VILLAGER));
    }

    public static Optional<UUID> getBookOwner(ItemStack stack) {
        if (!isOrganizerBook(stack) || !stack.m_41783_().m_128403_(BOOK_OWNER)) {
            return Optional.empty();
        }
        return Optional.of(stack.m_41783_().m_128342_(BOOK_OWNER));
    }

    public static NonNullList<ItemStack> getCarriedStacks(Villager villager) {
        // A fresh nine-slot list is built on each call, so edits to the returned list are not
        // stored until it is passed to setCarriedStacks; slots with no saved stack stay empty.
        NonNullList<ItemStack> stacks = NonNullList.m_122780_(9, ItemStack.f_41583_);
        CompoundTag data = villager.getPersistentData();
        if (data.m_128425_(CARRIED, 10)) {
            ContainerHelper.m_18980_(data.m_128469_(CARRIED), stacks);
        }
        return stacks;
    }

    public static void setCarriedStacks(Villager villager, NonNullList<ItemStack> stacks) {
        CompoundTag inventoryTag = new CompoundTag();
        ContainerHelper.m_18973_(inventoryTag, stacks);
        villager.getPersistentData().m_128365_(CARRIED, inventoryTag);
        // The main hand is refreshed right after the write so the displayed item always matches
        // the new contents.
        updateHeldItem(villager);
    }

    public static boolean isCarryingItems(Villager villager) {
        return getCarriedStacks(villager).stream().anyMatch(stack -> !stack.m_41619_());
    }

    public static Optional<ItemStack> getFirstCarriedStack(Villager villager) {
        return getCarriedStacks(villager).stream().filter(stack -> !stack.m_41619_()).findFirst();
    }

    public static void updateHeldItem(Villager villager) {
        // Shows the first non-empty carried stack at a count of one, or clears the main hand when
        // nothing is carried; for example, slots [empty, 32 stone, 5 dirt] display a single stone.
        ItemStack display = getFirstCarriedStack(villager)
                .map(stack -> stack.m_255036_(1))
                .orElse(ItemStack.f_41583_);
        villager.m_8061_(EquipmentSlot.MAINHAND, display);
    }

    public static OrganizerStatus getStatus(Villager villager) {
        return OrganizerStatus.fromSerializedName(villager.getPersistentData().m_128461_(STATUS));
    }

    public static boolean isFollowingOwner(Villager villager) {
        return villager.getPersistentData().m_128471_(FOLLOWING);
    }

    public static void setFollowingOwner(Villager villager, boolean following) {
        villager.getPersistentData().m_128379_(FOLLOWING, following);
        // Turning following off chooses the status from the inventory: CARRYING with the first
        // carried stack if anything is held, otherwise IDLE.
        if (following) {
            setStatus(villager, OrganizerStatus.FOLLOWING, ItemStack.f_41583_);
        } else if (isCarryingItems(villager)) {
            setStatus(villager, OrganizerStatus.CARRYING,
                    getFirstCarriedStack(villager).orElse(ItemStack.f_41583_));
        } else {
            setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
        }
    }

    public static void setStatus(Villager villager, OrganizerStatus status, ItemStack itemStack) {
        CompoundTag data = villager.getPersistentData();
        data.m_128359_(STATUS, status.serializedName());
        // An empty stack removes the stored item id; an item with no registry key leaves whatever
        // id was stored before.
        if (itemStack.m_41619_()) {
            data.m_128473_(STATUS_ITEM);
        } else {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
            if (key != null) {
                data.m_128359_(STATUS_ITEM, key.toString());
            }
        }
        // Every status change rebuilds the name tag, which is why the other setters in this class
        // go through setStatus.
        refreshDisplayName(villager);
    }

    public static Component getStatusComponent(Villager villager) {
        OrganizerStatus status = getStatus(villager);
        // Only CARRYING uses the stored item, and only when its id still resolves; the result is
        // status.organizer.carrying with the item's name as argument. Every other case, including
        // an unresolvable id, uses the key status.organizer.<serialized name>.
        if (status == OrganizerStatus.CARRYING) {
            ResourceLocation key = ResourceLocation.m_135820_(villager.getPersistentData().m_128461_(STATUS_ITEM));
            Item item = key == null ? null : ForgeRegistries.ITEMS.getValue(key);
            if (item != null) {
                return Component.m_237110_("status.organizer.carrying", item.m_41466_());
            }
        }
        return Component.m_237115_("status.organizer." + status.serializedName());
    }

    public static void refreshDisplayName(Villager villager) {
        if (!isOrganizer(villager)) {
            return;
        }

        // Profession and type are reapplied on every refresh so they stay in line with the stored
        // number.
        villager.m_34375_(withOrganizerProfessionAndType(villager.m_7141_(), getOrganizerNumber(villager)));
        String baseName = villager.getPersistentData().m_128461_(BASE_NAME);
        // A missing base name is regenerated from the number and saved, for example number 3 gives
        // Organizer 3.
        if (baseName.isEmpty()) {
            baseName = getOrganizerName(getOrganizerNumber(villager));
            villager.getPersistentData().m_128359_(BASE_NAME, baseName);
        }
        Component status = getStatusComponent(villager);
        // For example, this yields "Organizer 3 | " followed by the translated status component.
        villager.m_6593_(Component.m_237113_(baseName + " | ").m_7220_(status));
        villager.m_20340_(true);
    }

    public static Map<Item, List<BlockPos>> getCachedDestinations(Villager villager) {
        // LinkedHashMap keeps the items in the order they are first seen in the stored list.
        Map<Item, List<BlockPos>> cache = new LinkedHashMap<>();
        CompoundTag data = villager.getPersistentData();
        if (!data.m_128425_(CACHE, 9)) {
            return cache;
        }

        // Entries whose item id no longer resolves are skipped, and several entries for the same
        // item collect into one list in their stored order.
        ListTag entries = data.m_128437_(CACHE, 10);
        for (Tag tag : entries) {
            CompoundTag entry = (CompoundTag) tag;
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("Item"));
            Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
            if (item == null) {
                continue;
            }
            BlockPos pos = NbtUtils.m_129239_(entry.m_128469_("Pos"));
            cache.computeIfAbsent(item, ignored -> new ArrayList<>()).add(pos);
        }
        return cache;
    }

    /**
     * The map is flattened to one entry per item and position: for example, {stone: [A, B]}
     * becomes two entries, which getCachedDestinations groups back into the same map. Items with
     * no registry key are dropped. gameTime is stored so the cache's age can be read back with
     * getCacheTime.
     */
    public static void setCachedDestinations(Villager villager, Map<Item, List<BlockPos>> cache, long gameTime) {
        ListTag entries = new ListTag();
        cache.forEach((item, positions) -> {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null) {
                return;
            }
            for (BlockPos pos : positions) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("Item", id.toString());
                entry.m_128365_("Pos", NbtUtils.m_129224_(pos));
                entries.add(entry);
            }
        });

        CompoundTag data = villager.getPersistentData();
        data.m_128365_(CACHE, entries);
        data.m_128356_(CACHE_TIME, gameTime);
    }

    /**
     * Both keys are removed together so that getCacheTime reads 0 afterwards instead of a time for
     * a cache that no longer exists.
     */
    public static void clearCache(Villager villager) {
        CompoundTag data = villager.getPersistentData();
        data.m_128473_(CACHE);
        data.m_128473_(CACHE_TIME);
    }

    public static long getCacheTime(Villager villager) {
        return villager.getPersistentData().m_128454_(CACHE_TIME);
    }

    public static int getGoalsVersion(Villager villager) {
        return villager.getPersistentData().m_128451_(GOALS_VERSION);
    }

    public static void setGoalsVersion(Villager villager, int version) {
        villager.getPersistentData().m_128405_(GOALS_VERSION, version);
        // Writing a version also raises the goals-added flag, so a stored version always comes
        // with that flag set.
        villager.getPersistentData().m_128379_(GOALS_ADDED, true);
    }

    public static int getOrganizerNumber(Villager villager) {
        // The value is clamped to at least 1, so a missing or zero number reads as 1 and names
        // derived through this getter never show 0 or a negative number.
        return Math.max(1, villager.getPersistentData().m_128451_(ORGANIZER_NUMBER));
    }

    public static String getOrganizerName(int organizerNumber) {
        return "Organizer " + organizerNumber;
    }

    /**
     * Builds a signed book titled with the organizer's name, with the player's profile name as
     * author and two plain-text pages stored as serialized components, then links it to this
     * villager and player.
     */
    public static ItemStack createLinkedBook(Villager villager, Player player) {
        int organizerNumber = getOrganizerNumber(villager);
        String organizerName = getOrganizerName(organizerNumber);
        ItemStack stack = new ItemStack(Items.f_42615_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("title", organizerName);
        tag.m_128359_("author", player.m_36316_().getName());

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Linked organizer: " + organizerName))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Use this signed book in your offhand while right-clicking a chest with a feather to assign the source chest."
        ))));
        tag.m_128365_("pages", pages);

        linkBook(stack, villager, player.m_20148_());
        return stack;
    }

    /**
     * This variant is for callers that hold only an id and a ready-made name; its second page
     * lists the other supported container kinds.
     */
    public static ItemStack createLinkedBook(UUID organizerId, String organizerName, Player player) {
        ItemStack stack = new ItemStack(Items.f_42615_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("title", organizerName);
        tag.m_128359_("author", player.m_36316_().getName());

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Linked organizer: " + organizerName))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Use this signed book in your offhand while right-clicking a chest, barrel, or other supported container with a feather to assign the source container."
        ))));
        tag.m_128365_("pages", pages);

        linkBook(stack, organizerId, player.m_20148_());
        return stack;
    }

    /**
     * The page text is fixed at creation from the current config values, so books already handed
     * out keep the cost, currency and radius they were made with.
     */
    public static ItemStack createGuideBook() {
        ItemStack stack = new ItemStack(Items.f_42615_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("title", "Organizer Guide");
        tag.m_128359_("author", "Organizer");

        // An unresolvable currency id falls back to a fixed item so the first page still names a
        // real item.
        Item currencyItem = OrganizerConfig.getHiringCurrencyItem().orElse(Items.f_42616_);
        int hiringCost = OrganizerConfig.getHiringCost();
        int scanRadius = OrganizerConfig.getFrameScanRadius();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Organizer Guide\n\nHire one by right-clicking a villager with a Book and Quill while carrying "
                        + hiringCost + " " + currencyItem.m_41466_().getString() + "."
        ))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "After hiring, your Book and Quill becomes a signed linked book for that organizer."
        ))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Assign a source container by holding the linked book in your offhand and a feather in your main hand, then right-click the chest, barrel, shulker box, hopper, or other supported container."
        ))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Destination rules:\n- Item frame = exact item\n- Sign line 1 [tag], line 2 minecraft:logs = tag match\n- Sign line 1 [fallback] = unmatched items"
        ))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Controls:\n- Right-click organizer = status\n- Crouch + right-click = follow toggle\n- /organizer info <target> = detailed info"
        ))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                "Organizers search for matching destinations within " + scanRadius + " blocks of the source by default. Change gameplay settings in world/serverconfig/organizer-server.toml."
        ))));
        tag.m_128365_("pages", pages);
        return stack;
    }

    private static VillagerData withOrganizerProfessionAndType(VillagerData data, int organizerNumber) {
        // The profession is set only when the registered profession object is present; otherwise
        // the villager keeps its current profession and only the type changes.
        if (OrganizerRegistries.ORGANIZER_PROFESSION.isPresent()) {
            data = data.m_35565_(OrganizerRegistries.ORGANIZER_PROFESSION.get());
        }
        // Cycle through the biome types so consecutive organizers look different
        return data.m_35567_(ORGANIZER_TYPES[Math.floorMod(organizerNumber - 1, ORGANIZER_TYPES.length)]);
    }
}
