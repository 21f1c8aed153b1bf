/*
 * Builds the server-side Forge config spec for the organizer gameplay settings and exposes each
 * setting through a static getter. The static block defines each value under one organizer
 * section, with its default and allowed range, and then builds SERVER_SPEC. Each getter reads the
 * spec's value at the time of the call instead of a copy taken at startup, so the spec has to be
 * registered and loaded before the getters are used. Only the currency item needs more work: its
 * string is parsed and looked up in the item registry on every call.
 */
package com.galvanor;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

public final class OrganizerConfig {
    public static final ForgeConfigSpec SERVER_SPEC;

    private static final ForgeConfigSpec.IntValue FRAME_SCAN_RADIUS;
    private static final ForgeConfigSpec.IntValue HIRING_COST;
    private static final ForgeConfigSpec.ConfigValue<String> HIRING_CURRENCY_ITEM;
    private static final ForgeConfigSpec.IntValue CARRY_AMOUNT;
    private static final ForgeConfigSpec.IntValue MAX_WORK_DISTANCE_FROM_SOURCE;
    private static final ForgeConfigSpec.IntValue PATH_FAIL_LIMIT;
    private static final ForgeConfigSpec.BooleanValue ALLOW_TELEPORT_RECOVERY;
    private static final ForgeConfigSpec.BooleanValue TELEPORT_TO_SOURCE_ON_PATH_FAILURE;
    private static final ForgeConfigSpec.BooleanValue ALLOW_TEAM_ACCESS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every key defined before the matching pop sits inside the organizer section, so the file
        // entries appear as organizer.frameScanRadius and so on.
        builder.push("organizer");
        FRAME_SCAN_RADIUS = builder
                .comment("Maximum blocks from the source chest that an organizer scans for labeled destination chests.")
                .defineInRange("frameScanRadius", 10, 1, 64);
        // The upper bound is tied to OrganizerData.MAX_CARRY_PER_TRIP (64), so a config edit
        // cannot ask for more per trip than that constant allows; an out-of-range entry fails the
        // spec's range check.
        CARRY_AMOUNT = builder
                .comment("Maximum number of items an organizer carries per trip.")
                .defineInRange("carryAmount", 64, 1, OrganizerData.MAX_CARRY_PER_TRIP);
        HIRING_COST = builder
                .comment("How many currency items are required to hire an organizer.")
                .defineInRange("hiringCost", 20, 1, 9999);
        // This is stored as a free-form string and is not checked against the registry here, so a
        // typo survives loading and only shows up as an empty result from getHiringCurrencyItem.
        HIRING_CURRENCY_ITEM = builder
                .comment("Item id used as organizer hiring currency. Example: minecraft:emerald")
                .define("hiringCurrencyItem", "minecraft:emerald");
        MAX_WORK_DISTANCE_FROM_SOURCE = builder
                .comment("Maximum distance from the source container that organizers are allowed to use for destinations.")
                .defineInRange("maxWorkDistanceFromSource", 32, 1, 256);
        PATH_FAIL_LIMIT = builder
                .comment("How many repeated path failures are allowed before an organizer becomes blocked.")
                .defineInRange("pathFailLimit", 5, 1, 100);
        ALLOW_TELEPORT_RECOVERY = builder
                .comment("If false, organizers will never use teleport-based recovery from pits or failed paths.")
                .define("allowTeleportRecovery", true);
        TELEPORT_TO_SOURCE_ON_PATH_FAILURE = builder
                .comment("If true, organizers teleport back to the source after repeated path failures.")
                .define("teleportToSourceOnPathFailure", false);
        ALLOW_TEAM_ACCESS = builder
                .comment("If true, players on the owner's stored team may control that organizer.")
                .define("allowTeamAccess", false);
        builder.pop();
        SERVER_SPEC = builder.build();
    }

    private OrganizerConfig() {
    }

    public static int getFrameScanRadius() {
        return FRAME_SCAN_RADIUS.get();
    }

    public static int getHiringCost() {
        return HIRING_COST.get();
    }

    public static int getCarryAmount() {
        return CARRY_AMOUNT.get();
    }

    /**
     * Empty when the configured string does not parse as an id or names no registered item, so
     * callers must supply their own fallback item.
     */
    public static Optional<Item> getHiringCurrencyItem() {
        // The parse form used here yields null for a malformed id instead of throwing, which is
        // why the null test comes first.
        ResourceLocation id = ResourceLocation.m_135820_(HIRING_CURRENCY_ITEM.get());
        // The explicit containsKey check stops an unknown but well-formed id from resolving to the
        // registry's default entry instead of reporting empty.
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
            return Optional.empty();
        }
        return Optional.ofNullable(ForgeRegistries.ITEMS.getValue(id));
    }

    public static int getMaxWorkDistanceFromSource() {
        return MAX_WORK_DISTANCE_FROM_SOURCE.get();
    }

    public static int getPathFailLimit() {
        return PATH_FAIL_LIMIT.get();
    }

    public static boolean allowTeleportRecovery() {
        return ALLOW_TELEPORT_RECOVERY.get();
    }

    public static boolean teleportToSourceOnPathFailure() {
        return TELEPORT_TO_SOURCE_ON_PATH_FAILURE.get();
    }

    public static boolean allowTeamAccess() {
        return ALLOW_TEAM_ACCESS.get();
    }
}
