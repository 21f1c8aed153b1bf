package com.galvanor.sort;

import com.galvanor.OrganizerClient;
import com.galvanor.config.ModConfig;
import com.galvanor.template.Template;
import com.galvanor.template.TemplateManager;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_490;
import net.minecraft.class_636;

/**
 * Executes the sort plan by issuing click events to the inventory screen.
 * Drives the process tick-by-tick.
 *
 * Two-pass strategy:
 *   Pass 1 (FIRST) — place template items into their correct slots.
 *                   When done, immediately starts Pass 2 in the same tick.
 *   Pass 2 (SECOND) — verify the inventory matches the template exactly.
 *                    Re-checks every slot; if anything is still off, corrects it.
 *
 * Cooldown: 15 seconds between SORT TRIGGERS (both passes allowed in first trigger).
 */
public class SortExecutor {

    /**
     * Created lazily on the first getInstance call, with no locking. All sort state below lives in
     * this one instance.
     */
    private static SortExecutor instance;

    public static SortExecutor getInstance() {
        if (instance == null) instance = new SortExecutor();
        return instance;
    }

    private SortExecutor() {}

    // ── Sort pass enum ────────────────────────────────────────────────────────

    private enum PassState { FIRST, SECOND, DONE }

    // ── Sort state ────────────────────────────────────────────────────────────

    private boolean     sortingActive   = false;
    private PassState   passState       = PassState.DONE;
    private SortPlan    currentPlan     = null;
    private List<ClickStep> currentSteps = Collections.emptyList();
    private int         currentStepIdx  = 0;
    private long        lastActionTick  = 0L;

    // ── Cooldown (15 seconds) ────────────────────────────────────────────────

    private static final long SORT_COOLDOWN_MS = 15_000L; // 15 seconds

    private long lastSortEndMs = 0L;

    // ── Pause detection ───────────────────────────────────────────────────────

    private long lastPlayerActionTick = 0L;

    // ── Public API ────────────────────────────────────────────────────────────

    /** Starts a sort. Respects cooldown. */
    public void tryStartSorting() {
        // The public entry always honours the cooldown and starts at pass 1.
        tryStartSorting(false);
    }

    /**
     * @param bypassCooldown  true = skip cooldown check and start directly with the second pass
     */
    private void tryStartSorting(boolean bypassCooldown) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        if (sortingActive) {
            client.field_1724.method_7353(
                class_2561.method_43471("message.organizer.sort_already_running"), false);
            return;
        }

        // Cooldown check
        if (!bypassCooldown) {
            // An lastSortEndMs of 0 means no sort has finished yet, so the cooldown counts as
            // already over. Example: a sort that ended 6,500 ms ago gives (15,000 − 6,500) / 1,000
            // = 8 seconds remaining. Integer division truncates, so the last partial second shows
            // as 0.
            long elapsed = lastSortEndMs == 0L
                ? SORT_COOLDOWN_MS
                : System.currentTimeMillis() - lastSortEndMs;
            if (elapsed < SORT_COOLDOWN_MS) {
                long remainingSec = (SORT_COOLDOWN_MS - elapsed) / 1_000;
                client.field_1724.method_7353(
                    class_2561.method_43469("message.organizer.sort_cooldown", remainingSec), false);
                return;
            }
        }

        if (!TemplateManager.getInstance().hasTemplate()) {
            client.field_1724.method_7353(
                class_2561.method_43471("message.organizer.no_template"), false);
            return;
        }

        // A bypassed start skips straight to the verification pass.
        buildAndStart(client, bypassCooldown ? PassState.SECOND : PassState.FIRST);
    }

    /** Build the sort plan for the given pass and begin executing it. */
    private void buildAndStart(class_310 client, PassState pass) {
        class_1661 inventory = client.field_1724.method_31548();
        // Each pass takes a fresh snapshot of the live inventory, so pass 2 plans against the real
        // result of pass 1's clicks rather than pass 1's predictions.
        currentPlan  = SortPlan.build(TemplateManager.getInstance().getTemplate(), inventory);
        currentSteps = currentPlan.getSteps();
        currentStepIdx = 0;

        // isEmpty also treats a plan holding only the trailing CURSOR_CLEANUP as empty, so in that
        // case not even the cursor is cleared.
        if (currentPlan.isEmpty()) {
            // Nothing to do at all
            if (pass == PassState.FIRST) {
                client.field_1724.method_7353(
                    class_2561.method_43471("message.organizer.already_sorted"), false);
            } else {
                // Pass 2 found everything already correct — done
                OrganizerClient.LOGGER.info("[SortExecutor] Second pass: nothing to do, fully sorted");
                client.field_1724.method_7353(
                    class_2561.method_43471("message.organizer.sort_done"), false);
                // The cooldown starts only when a sort actually ends. A first check that finds
                // everything sorted leaves lastSortEndMs untouched.
                lastSortEndMs = System.currentTimeMillis();
            }
            currentPlan  = null;
            currentSteps = Collections.emptyList();
            passState    = PassState.DONE;
            return;
        }

        sortingActive  = true;
        passState      = pass;
        long currentTick = client.field_1687 != null ? client.field_1687.method_8510() : 0L;
        // Backdated by one full delay so the first step is due at once. Example: world tick 1,000
        // with sortDelayTicks 4 gives 996, and 1,000 − 996 = 4 is not below 4.
        lastActionTick = currentTick - ModConfig.getInstance().sortDelayTicks;

        // The label goes only to the log. The chat message is the same for both passes.
        String passLabel = (pass == PassState.SECOND) ? " (2nd pass)" : "";
        client.field_1724.method_7353(
            class_2561.method_43469("message.organizer.sort_started", currentPlan.totalSteps()), false);

        OrganizerClient.LOGGER.info("[SortExecutor] Sort started{}: {} clicks planned",
            passLabel, currentPlan.totalSteps());
    }

    /** Called every client tick. */
    public void tick() {
        if (!sortingActive || currentPlan == null) return;

        class_310 client = class_310.method_1551();
        // If the player or world is gone, the sort ends silently: no stopped message is sent and
        // the cooldown does not start.
        if (client.field_1724 == null || client.field_1687 == null) {
            stopSorting(false);
            return;
        }

        long currentTick = client.field_1687.method_8510();
        ModConfig config  = ModConfig.getInstance();

        // Wait while a non-inventory screen is open; with no screen or the
        // inventory screen open, clicks go through the player's screen handler.
        if (client.field_1755 != null && !(client.field_1755 instanceof class_490)) {
            OrganizerClient.LOGGER.debug("[SortExecutor] Non-inventory screen open, waiting...");
            return;
        }

        // Player pause
        if (config.pauseOnPlayerAction &&
            (currentTick - lastPlayerActionTick) < config.pauseTicks) {
            // Held while the last recorded player action is fewer than pauseTicks world ticks old.
            // Afterwards the sort resumes at the same step index.
            return;
        }

        // Delay between actions
        if ((currentTick - lastActionTick) < config.sortDelayTicks) return;

        // All steps for this pass done?
        if (currentStepIdx >= currentSteps.size()) {
            // Reached only after the delay check above, so finishing a pass also waits one delay
            // interval after its last step.
            OrganizerClient.LOGGER.info("[SortExecutor] Pass {} finished", passState);
            // Cleared before buildAndStart, which sets it again only if the second plan has steps.
            sortingActive = false;
            currentPlan   = null;
            currentSteps  = Collections.emptyList();
            currentStepIdx = 0;

            if (passState == PassState.FIRST) {
                // Immediately start the verification pass — no cooldown check
                OrganizerClient.LOGGER.info("[SortExecutor] Starting second pass immediately");
                // The second pass starts in this same tick. If it plans nothing, buildAndStart
                // itself sends the done message and starts the cooldown.
                buildAndStart(client, PassState.SECOND);
            } else {
                // Both passes complete
                lastSortEndMs = System.currentTimeMillis();
                passState     = PassState.DONE;
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43471("message.organizer.sort_done"), false);
                }
                OrganizerClient.LOGGER.info("[SortExecutor] Sorting fully complete (both passes done)");
            }
            return;
        }

        // Execute next step
        ClickStep step = currentSteps.get(currentStepIdx);
        // At most one step runs per tick. The index and delay advance even when executeStep sent
        // no click.
        executeStep(step, client);
        currentStepIdx++;
        lastActionTick = currentTick;
    }

    private void executeStep(ClickStep step, class_310 client) {
        // Clicks target the player's own inventory screen handler.
        class_636 interactionManager = client.field_1761;
        if (interactionManager == null) return;

        // Every click uses the sync id of the player's own screen handler, whether or not the
        // inventory screen is open.
        int syncId = client.field_1724.field_7498.field_7763;

        switch (step.action()) {
            case PICKUP          -> interactionManager.method_2906(syncId, step.screenSlot(), step.button(),
                                                                 class_1713.field_7790, client.field_1724);
            case SWAP_HOTBAR     -> interactionManager.method_2906(syncId, step.screenSlot(), step.button(),
                                                                 class_1713.field_7791, client.field_1724);
            // Sends a fixed button 40 rather than step.button().
            case SWAP_OFFHAND    -> interactionManager.method_2906(syncId, step.screenSlot(), 40,
                                                                 class_1713.field_7791, client.field_1724);
            case CURSOR_CLEANUP  -> executeCursorCleanup(client, interactionManager, syncId);
        }
    }

    /**
     * Drop whatever is currently on the cursor to the best free slot.
     * Priority: non-template inventory → non-template hotbar → crafting grid 1-4
     * → any free inventory slot → any free hotbar slot → outside screen.
     */
    private void executeCursorCleanup(class_310 client, class_636 interactionManager, int syncId) {
        class_1799 cursor = client.field_1724.field_7498.method_34255();
        // Decided from the live cursor at run time, not at plan time. An empty cursor needs no
        // click.
        if (cursor.method_7960()) return;

        OrganizerClient.LOGGER.info("[SortExecutor] CURSOR_CLEANUP: cursor has '{}' x{}",
            cursor.method_7909().method_7876(), cursor.method_7947());

        class_1661 inv      = client.field_1724.method_31548();
        // With no template, every empty slot counts as non-template.
        Template   template = TemplateManager.getInstance().getTemplate();

        // Priority 1: non-template inventory slots (inv 9-35 mapped to screen 9-35)
        for (int invSlot = 9; invSlot < 36; invSlot++) {
            if (inv.method_5438(invSlot).method_7960() &&
                (template == null || !template.isClaimedSlot(invSlot))) {
                OrganizerClient.LOGGER.info("[SortExecutor] CURSOR_CLEANUP: \u2192 non-template inv slot[{}]", invSlot);
                interactionManager.method_2906(syncId, invSlot, 0, class_1713.field_7790, client.field_1724);
                return;
            }
        }
        // Priority 1b: non-template hotbar slots (inv 0-8, screen 36-44)
        for (int hot = 0; hot < 9; hot++) {
            if (inv.method_5438(hot).method_7960() &&
                (template == null || !template.isClaimedSlot(hot))) {
                // Example: hotbar index 3 maps to screen slot 39.
                int screen = hot + 36;
                OrganizerClient.LOGGER.info("[SortExecutor] CURSOR_CLEANUP: \u2192 non-template hotbar slot[{}]", screen);
                interactionManager.method_2906(syncId, screen, 0, class_1713.field_7790, client.field_1724);
                return;
            }
        }
        // Priority 2: crafting grid slots 1-4 (2×2 crafting, free slots)
        for (int craft = 1; craft <= 4; craft++) {
            // Read through the screen handler by screen id, unlike the checks above, which read
            // inventory indices.
            class_1799 s = client.field_1724.field_7498.method_7611(craft).method_7677();
            if (s.method_7960()) {
                OrganizerClient.LOGGER.info("[SortExecutor] CURSOR_CLEANUP: \u2192 craft slot screen[{}]", craft);
                interactionManager.method_2906(syncId, craft, 0, class_1713.field_7790, client.field_1724);
                return;
            }
        }
        // Priority 3: any free inventory slot (inv 9-35), even if template-claimed
        for (int invSlot = 9; invSlot < 36; invSlot++) {
            if (inv.method_5438(invSlot).method_7960()) {
                OrganizerClient.LOGGER.info("[SortExecutor] CURSOR_CLEANUP: \u2192 template slot[{}] (no choice)", invSlot);
                interactionManager.method_2906(syncId, invSlot, 0, class_1713.field_7790, client.field_1724);
                return;
            }
        }
        // Priority 4: template hotbar (inv 0-8)
        for (int hot = 0; hot < 9; hot++) {
            if (inv.method_5438(hot).method_7960()) {
                int screen = hot + 36;
                interactionManager.method_2906(syncId, screen, 0, class_1713.field_7790, client.field_1724);
                return;
            }
        }
        // Last resort: drop outside inventory (slotId = -999)
        OrganizerClient.LOGGER.warn("[SortExecutor] CURSOR_CLEANUP: inventory full, dropping on ground");
        interactionManager.method_2906(syncId, -999, 0, class_1713.field_7790, client.field_1724);
    }

    /**
     * Leaves lastSortEndMs alone, so stopping never starts the cooldown. Any item on the cursor
     * stays there.
     */
    public void stopSorting(boolean notify) {
        sortingActive  = false;
        currentPlan    = null;
        currentSteps   = Collections.emptyList();
        currentStepIdx = 0;
        passState      = PassState.DONE;
        if (notify) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                    class_2561.method_43471("message.organizer.sort_stopped"), false);
            }
        }
    }

    public void onPlayerDeath()  { stopSorting(false); }
    public void onDisconnect()   { stopSorting(false); }

    public void onPlayerAction() {
        class_310 client = class_310.method_1551();
        // Without a world, the previous action tick is kept.
        if (client.field_1687 != null) lastPlayerActionTick = client.field_1687.method_8510();
    }

    /** Whether the auto-sort is actively running. */
    public boolean isSortingActive() { return sortingActive; }

    /** Returns the sort plan being executed (for HUD display). */
    public SortPlan getCurrentPlan() { return currentPlan; }

    /** Progress 0.0–1.0 for HUD. */
    public float getProgress() {
        // Returns 0 when idle. Example: 3 of 12 steps done gives 0.25. The total includes the
        // trailing CURSOR_CLEANUP.
        if (currentSteps.isEmpty()) return 0f;
        return (float) currentStepIdx / currentSteps.size();
    }

    /** Current pass number (1 or 2). */
    public int getCurrentPass() {
        // Also reports 1 when no sort is running.
        return passState == PassState.SECOND ? 2 : 1;
    }

    /** Expose current step index for HUD display. */
    public int getCurrentStepIdx() { return currentStepIdx; }
}
