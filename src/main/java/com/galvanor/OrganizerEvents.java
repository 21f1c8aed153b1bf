/*
 * Handles Forge events for organizers, and each handler returns at once when m_5776_ is true on
 * the level. When an organizer entity joins a level, its ground navigation flags are set and its
 * display name is rebuilt. Each player gets a guide book once, at first login. Main-hand clicks on
 * an organizer toggle following or report status. Clicking a plain Villager while holding
 * Items.f_42614_ takes the hiring currency, puts a newly numbered OrganizerEntity in its place and
 * gives the player a book linked to it. Clicking a container with Items.f_42402_ and that book
 * sets the organizer's source position. Every refusal goes through deny.
 */
package com.galvanor;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = OrganizerMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OrganizerEvents {
    private OrganizerEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Any entity that is not an OrganizerEntity passes through untouched.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof OrganizerEntity organizer)) {
            return;
        }

        // The two flags are set only when the navigation is a GroundPathNavigation; any other
        // navigation type keeps its defaults.
        if (organizer.m_21573_() instanceof GroundPathNavigation navigation) {
            navigation.m_26477_(true);
            navigation.m_148214_(true);
        }

        // This runs on every join event, not just the first, so the shown name is rebuilt each
        // time the entity enters a level.
        organizer.refreshDisplayName();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // The flag lives in the player's persistent data, so the guide is given once per player
        // rather than once per login.
        CompoundTag data = player.getPersistentData();
        if (data.m_128471_(OrganizerData.PLAYER_GUIDE_GIVEN)) {
            return;
        }

        ItemStack guideBook = OrganizerData.createGuideBook();
        // When m_36356_ reports failure, the same stack is passed to m_36176_ as a fallback.
        if (!player.m_36356_(guideBook)) {
            player.m_36176_(guideBook, false);
        }

        // The flag is set after either delivery path.
        data.m_128379_(OrganizerData.PLAYER_GUIDE_GIVEN, true);
        player.m_213846_(Component.m_237115_("message.organizer.guide_received"));
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        // Off-hand events are ignored, so the steps below run only for main-hand interactions.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (event.getLevel().m_5776_()) {
            return;
        }

        Player player = event.getEntity();
        ItemStack heldItem = player.m_21120_(event.getHand());

        // The organizer branch always returns, so an organizer never reaches the hiring branch
        // below.
        if (event.getTarget() instanceof OrganizerEntity organizer) {
            // canPlayerAccess guards both toggling and status display; a refused player gets
            // not_owner and the event is cancelled with FAIL.
            if (!organizer.canPlayerAccess(player)) {
                deny(event, player, "message.organizer.not_owner");
                return;
            }

            // m_6047_ chooses the branch: true toggles following and reports the new state read
            // back from isFollowingOwner, while false only shows the status with m_7770_ as its
            // argument.
            if (player.m_6047_()) {
                organizer.toggleFollowing();
                player.m_213846_(Component.m_237115_(
                        organizer.isFollowingOwner() ? "message.organizer.following_on" : "message.organizer.following_off"
                ));
            } else {
                player.m_213846_(Component.m_237110_("message.organizer.status", organizer.m_7770_()));
            }

            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        if (event.getTarget() instanceof Villager villager) {
            // Anything other than Items.f_42614_ in the main hand leaves the villager interaction
            // alone.
            if (!heldItem.m_150930_(Items.f_42614_)) {
                return;
            }

            // An already-linked organizer book is refused before any currency is taken.
            if (OrganizerData.isOrganizerBook(heldItem)) {
                deny(event, player, "message.organizer.book_already_linked");
                return;
            }

            // When no currency item is configured, consumeHiringCurrency returns false, so hiring
            // fails here and the message names Items.f_42616_ for display only.
            if (!consumeHiringCurrency(player, OrganizerConfig.getHiringCost())) {
                Item currencyItem = OrganizerConfig.getHiringCurrencyItem().orElse(Items.f_42616_);
                player.m_213846_(Component.m_237110_(
                        "message.organizer.need_hiring_currency",
                        OrganizerConfig.getHiringCost(),
                        currencyItem.m_7968_().m_41786_()
                ));
                event.setCancellationResult(InteractionResult.FAIL);
                event.setCanceled(true);
                return;
            }

            // Each hire claims the next value from the shared counter in OrganizerSavedData.
            OrganizerSavedData data = OrganizerSavedData.get((ServerLevel) event.getLevel());
            int organizerNumber = data.claimOrganizerNumber();

            OrganizerEntity newOrganizer = OrganizerRegistries.ORGANIZER_ENTITY.get().m_20615_((ServerLevel) event.getLevel());
            if (newOrganizer == null) {
                return;
            }

            // The new organizer copies the villager's three coordinates and both rotation values.
            // It is initialised with the hiring player and number before m_7967_ adds it, and only
            // after that is m_146870_ called on the old villager.
            newOrganizer.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), villager.m_146908_(), villager.m_146909_());
            newOrganizer.initializeFromHire(player, organizerNumber);
            ((ServerLevel) event.getLevel()).m_7967_(newOrganizer);
            villager.m_146870_();

            // The book stores the new entity's m_20148_ value and the player. onRightClickBlock
            // later reads them back through getLinkedVillager and getBookOwner.
            ItemStack linkedBook = OrganizerData.createLinkedBook(
                    newOrganizer.m_20148_(),
                    newOrganizer.getOrganizerName(),
                    player
            );
            player.m_21008_(event.getHand(), linkedBook);

            player.m_213846_(Component.m_237110_("message.organizer.hired", Component.m_237113_(newOrganizer.getOrganizerName())));
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (event.getLevel().m_5776_()) {
            return;
        }

        Player player = event.getEntity();
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        // Both conditions are needed, Items.f_42402_ in the main hand and an organizer book in the
        // off hand; otherwise the click passes through.
        if (!mainHand.m_150930_(Items.f_42402_) || !OrganizerData.isOrganizerBook(offHand)) {
            return;
        }

        Level level = event.getLevel();
        BlockPos clickedPos = event.getPos();
        // The source must be a position where OrganizerLogic.getContainer finds a container.
        if (!(level instanceof ServerLevel serverLevel) || OrganizerLogic.getContainer(serverLevel, clickedPos) == null) {
            deny(event, player, "message.organizer.need_chest");
            return;
        }

        UUID villagerId = OrganizerData.getLinkedVillager(offHand).orElse(null);
        UUID ownerId = OrganizerData.getBookOwner(offHand).orElse(null);
        // A book without a linked id or an owner, or owned by another player, is refused as
        // invalid.
        if (villagerId == null || ownerId == null || !ownerId.equals(player.m_20148_())) {
            deny(event, player, "message.organizer.invalid_book");
            return;
        }

        // The id is resolved through this serverLevel; a null result or any entity that is not an
        // OrganizerEntity gives villager_missing.
        Entity linkedEntity = serverLevel.m_8791_(villagerId);
        if (!(linkedEntity instanceof OrganizerEntity organizer)) {
            deny(event, player, "message.organizer.villager_missing");
            return;
        }

        // Access is checked again on the entity itself, on top of the book's owner check.
        if (!organizer.canPlayerAccess(player)) {
            deny(event, player, "message.organizer.not_owner");
            return;
        }

        organizer.setSourcePos(clickedPos);
        player.m_213846_(Component.m_237110_(
                "message.organizer.source_set",
                clickedPos.m_123341_(),
                clickedPos.m_123342_(),
                clickedPos.m_123343_()
        ));

        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * Works in two passes. The first adds up matching stacks in every slot and refuses when the
     * total is short, so nothing is taken on failure. The second shrinks stacks in slot order
     * until the amount is met. For example, an amount of 5 with stacks of 3 and 4 takes 3 from the
     * first and 2 from the second. An amount of 0 or less succeeds and takes nothing, as long as a
     * currency item is configured.
     */
    private static boolean consumeHiringCurrency(Player player, int amount) {
        Item currencyItem = OrganizerConfig.getHiringCurrencyItem().orElse(null);
        if (currencyItem == null) {
            return false;
        }

        Inventory inventory = player.m_150109_();
        int total = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_150930_(currencyItem)) {
                total += stack.m_41613_();
            }
        }

        if (total < amount) {
            return false;
        }

        int remaining = amount;
        for (int slot = 0; slot < inventory.m_6643_() && remaining > 0; slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_150930_(currencyItem)) {
                continue;
            }

            int used = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(used);
            remaining -= used;
        }
        return true;
    }

    /**
     * Shared refusal path: sends the translated message, then cancels the event with FAIL so the
     * click goes no further.
     */
    private static void deny(PlayerInteractEvent event, Player player, String translationKey) {
        player.m_213846_(Component.m_237115_(translationKey));
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
    }
}
