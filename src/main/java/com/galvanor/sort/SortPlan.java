package com.galvanor.sort;

import com.galvanor.OrganizerClient;
import com.galvanor.template.Template;
import com.galvanor.template.TemplateSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * Computes the list of click actions to sort the player's inventory
 * into the template layout.
 *
 * Strategy:
 *  1. Stack consolidation — merge partial stacks of same item (saves future clicks)
 *  2. Slot placement — move each template item to its correct slot
 *  3. All moves use Pick-Up / SWAP_HOTBAR / SWAP_OFFHAND
 */
public class SortPlan {

    // Inventory<->Screen slot mapping
    private static final int[] ARMOR_INV    = { 36, 37, 38, 39 };
    /**
     * Paired by index with ARMOR_INV (36→8 … 39→5). This is the same mapping as armorInvToScreen
     * and toScreen.
     */
    private static final int[] ARMOR_SCREEN = {  8,  7,  6,  5 };

    /**
     * Steps are appended in execution order. The executor runs them one per tick.
     */
    private final List<ClickStep> steps = new ArrayList<>();

    /** Build a sort plan for the given template + current inventory. */
    public static SortPlan build(Template template, class_1661 inventory) {
        SortPlan plan = new SortPlan();
        plan.compute(template, inventory);
        OrganizerClient.LOGGER.info("[SortPlan] Built: {} click steps", plan.steps.size());
        return plan;
    }

    private void compute(Template template, class_1661 inventory) {
        // snap and counts form a simulated inventory that is updated after every planned click, so
        // later phases see the predicted state. Both arrays have 45 entries, but only indices 0-40
        // are filled.
        String[] snap   = snapshot(inventory);
        int[]    counts = snapshotCounts(inventory);

        // "done" tracks slots that are finalized and must not be used as source.
        // A slot becomes done when:
        //   - a merge fills it up
        //   - a correct item is confirmed there (pre-check or post-placement)
        //   - a swap places something there
        boolean[] done = new boolean[45];
        logSnap(snap);

        // Phase 1: Merge same-type stacks into a single target for efficiency
        planMerges(snap, counts, inventory, done);

        // Phase 1b: Lock slots that already have the correct item.
        //   This prevents planSlots from pulling items out of already-correct
        //   stacks as sources.
        markAlreadyCorrect(snap, template, done);

        // Phase 2: Move each template item to its correct slot
        planSlots(snap, counts, inventory, template, done);

        // Phase 3: Clear the cursor / drop any leftover held item to a safe slot.
        steps.add(new ClickStep(-1, ClickStep.ClickAction.CURSOR_CLEANUP, 0));
    }

    /**
     * Mark slots that already contain the correct template item as done.
     * This runs after Phase 1 (merges) so partial stacks that have just been
     * consolidated are not broken up again in Phase 2.
     */
    private void markAlreadyCorrect(String[] snap, Template template, boolean[] done) {
        for (Map.Entry<Integer, TemplateSlot> e : template.slots().entrySet()) {
            int idx = e.getKey();
            // Template keys outside 0-40 have no snapshot entry and are ignored.
            if (idx < 0 || idx > 40) continue;
            // Matches on item id only. Count and other stack data are not compared.
            if (e.getValue().itemId().equals(snap[idx])) {
                done[idx] = true;
                OrganizerClient.LOGGER.info("[SortPlan] Pre-locked slot[{}] = '{}' (already correct)", idx, snap[idx]);
            }
        }
    }

    // ── Phase 1: Merge ────────────────────────────────────────────────────────

    /**
     * Group inventory slots by item type and merge separated partial stacks
     * into one target slot per group (best-effort — only for efficiency,
     * correctness is handled by phase 2).
     */
    private void planMerges(String[] snap, int[] counts, class_1661 inv, boolean[] done) {
        // Build groups: itemId -> List<inventory slot> (only inv slots 0-35)
        Map<String, List<Integer>> groups = new LinkedHashMap<>();
        // Only the hotbar and main inventory (0-35) take part. Armor and offhand are never merged.
        for (int i = 0; i < 36; i++) {
            if (snap[i] == null) continue;
            class_1799 s = inv.method_5438(i);
            // Only consider slots that are not full
            if (s.method_7947() < s.method_7914()) {
                groups.computeIfAbsent(snap[i], k -> new ArrayList<>()).add(i);
            }
        }

        for (Map.Entry<String, List<Integer>> group : groups.entrySet()) {
            List<Integer> slots = group.getValue();
            if (slots.size() < 2) continue;

            // The first slot's max stack size is used for the whole group, since every slot in it
            // has the same item id.
            int maxStack = inv.method_5438(slots.get(0)).method_7914();
            // Target = the slot with the highest count
            slots.sort((a, b) -> counts[b] - counts[a]);

            // After the descending sort, the fullest stack is the target. Example: counts 10, 40
            // and 5 pick the 40-stack, and the others are poured in by size.
            int tgt = slots.get(0);
            for (int i = 1; i < slots.size(); i++) {
                int src = slots.get(i);
                if (snap[src] == null) continue;
                // Same item id but different data: the stacks would swap, not merge.
                if (!class_1799.method_31577(inv.method_5438(src), inv.method_5438(tgt))) continue;

                if (done[tgt]) break; // stop merging this group — target is full

                // Example: max 64, target 40 and source 30 give space 24. The target reaches 64
                // and is locked, the rest, 6, goes back into the source, and the group stops.
                int space = maxStack - counts[tgt];
                if (space <= 0) {
                    done[tgt] = true;
                    break;
                }

                OrganizerClient.LOGGER.debug("[SortPlan] Merge: '{}' [{}](x{}) \u2192 [{}](x{}, space={})",
                    group.getKey(), src, counts[src], tgt, counts[tgt], space);

                addPickup(toScreen(src));
                addPickup(toScreen(tgt));
                // After this pair: tgt has received up to `space` items from src

                if (counts[src] <= space) {
                    counts[tgt] += counts[src];
                    snap[src] = null; counts[src] = 0;
                } else {
                    addPickup(toScreen(src)); // put the rest back from the cursor into src
                    counts[src] -= space;
                    counts[tgt] = maxStack;
                }

                // If target is now full, don't continue merging into it
                if (counts[tgt] >= maxStack) done[tgt] = true;
            }
        }
    }

    // ── Phase 2: Slot placement ───────────────────────────────────────────────

    private void planSlots(String[] snap, int[] counts, class_1661 inv, Template template, boolean[] done) {
        // Offhand and armor are filled first. Items they displace land in hotbar or inventory
        // slots that this loop reaches later.
        for (int tgt : slotOrder()) {
            TemplateSlot ts = template.getSlot(tgt);
            if (ts == null)          continue; // not template-managed
            String want = ts.itemId();
            if (done[tgt] && want.equals(snap[tgt])) continue; // already correct and locked
            if (want.equals(snap[tgt])) { done[tgt] = true; continue; } // correct, lock it

            // tgt is excluded so a slot never sources itself. Locked slots are skipped, so a
            // correct stack is never pulled out.
            int src = findSource(snap, counts, want, tgt, done);
            if (src == -1) {
                // Item not available to move — this can happen when:
                // 1. Two slots both want different instances of the same item type and
                //    the slot pre-locked by markAlreadyCorrect is the only source (src=-1)
                // 2. Item genuinely not in inventory yet
                // Just skip — not an error in these cases
                OrganizerClient.LOGGER.warn("[SortPlan] slot[{}]: want '{}' \u2014 not found in unlocked slots, skip", tgt, want);
                continue;
            }

            OrganizerClient.LOGGER.info("[SortPlan] slot[{}] \u2190 '{}' from slot[{}]", tgt, want, src);

            // Armor and offhand use dedicated moves. Hotbar targets take one swap click, and
            // inventory targets take two or three pickups.
            if (isArmorSlot(tgt)) {
                doArmor(snap, counts, tgt, src, done);
            } else if (tgt == 40) {
                doOffhand(snap, counts, tgt, src, done);
            } else if (tgt <= 8) {
                doHotbarSwap(snap, counts, src, tgt);
            } else {
                doSwap(snap, counts, src, tgt);
            }
            done[tgt] = true;
        }
    }

    /** Placement order: offhand → armor → hotbar 0-8 → inventory slots 9-35 in ascending order. */
    private static int[] slotOrder() {
        // 41 entries: offhand, 4 armor, 9 hotbar and 27 inventory. Inventory slot i lands at index
        // 14 + (i − 9), so slot 9 → 14 and slot 35 → 40.
        int[] order = new int[41];
        order[0] = 40;
        order[1] = 36; order[2] = 37; order[3] = 38; order[4] = 39;
        for (int i = 0; i <= 8;  i++) order[5  + i] = i;
        for (int i = 9; i <= 35; i++) order[14 + (i - 9)] = i;
        return order;
    }

    // ── Move primitives ───────────────────────────────────────────────────────

    /**
     * Hotbar swap: move the src item into hotbar[tgt].
     * The displaced item from tgt goes to src — no pre-cleanup needed.
     */
    private void doHotbarSwap(String[] snap, int[] counts, int src, int tgt) {
        String srcItem = snap[src]; int srcCnt = counts[src];
        String tgtItem = snap[tgt]; int tgtCnt = counts[tgt];

        OrganizerClient.LOGGER.info("[SortPlan] HOTBAR_SWAP: '{}' [{}] \u2192 hotbar[{}] (displacing '{}')",
            srcItem, src, tgt, tgtItem);

        // Click on the src screen slot with the hotbar index as button
        steps.add(new ClickStep(toScreen(src), ClickStep.ClickAction.SWAP_HOTBAR, tgt));

        // One click exchanges both slots, so the simulation swaps item and count in both
        // directions.
        snap[tgt] = srcItem; counts[tgt] = srcCnt;
        snap[src] = tgtItem; counts[src] = tgtCnt;
    }

    /**
     * Inventory swap via pick-ups.
     * 1. pickup(src) — src item on cursor
     * 2. pickup(dst) — src placed in dst, tgtItem on cursor
     * 3. pickup(src) — tgtItem placed in src (skipped if dst was empty)
     */
    private void doSwap(String[] snap, int[] counts, int src, int dst) {
        String srcItem = snap[src]; int srcCnt = counts[src];
        String tgtItem = snap[dst]; // may be null
        int    tgtCnt  = counts[dst];

        // When dst holds something, it differs from the wanted item, because planSlots calls this
        // only when dst lacks it. So clicking dst exchanges the stacks instead of merging them.
        addPickup(toScreen(src)); // grab src
        addPickup(toScreen(dst)); // place src in dst, tgtItem (if any) in cursor
        if (tgtItem != null) {
            addPickup(toScreen(src)); // place tgtItem in src
        }
        // cursor is now empty

        snap[dst] = srcItem; counts[dst] = srcCnt;
        snap[src] = tgtItem; counts[src] = tgtCnt; // null if dst was empty
    }

    /**
     * Equip armor from src inventory slot to armor slot at invSlot.
     * 1. pickup(src) — armor on cursor
     * 2. pickup(armorScreen) — armor equipped, old armor on cursor
     * 3. pickup(src or a free unlocked slot) — old armor placed down
     *    (left for CURSOR_CLEANUP if no slot is available)
     */
    private void doArmor(String[] snap, int[] counts, int invSlot, int src, boolean[] done) {
        // Screen id of the armor slot, e.g. inventory 38 maps to 6.
        int    armorScreen = armorInvToScreen(invSlot);
        String oldItem = snap[invSlot]; // may be null (empty armor slot)
        String armItem = snap[src];     // armor item we're equipping
        int    cnt     = counts[src];

        addPickup(toScreen(src)); // grab armor from src
        // After this click, the old armor, if any, is on the cursor.
        addPickup(armorScreen);   // equip armor, old armor on cursor

        // snap update: slot freed
        snap[src] = null; counts[src] = 0;
        snap[invSlot] = armItem; counts[invSlot] = cnt;
        done[invSlot] = true; // armor slot now locked!

        if (oldItem != null) {
            // Find where to put the old armor:
            //
            // The cursor will be cleared by CURSOR_CLEANUP in Phase 3 anyway, so we
            // only need to avoid placing it on a `done` (locked) slot — planSlots would
            // see that slot as already-correct and skip it, never processing the displaced
            // item. Prefer non-done slots so there is a pending `want` entry driving the
            // rest of the plan.
            int dst = -1;
            if (done[src]) {
                // src is done — prefer an empty UNLOCKED inventory slot, searching from slot 35 down
                for (int i = 35; i >= 9; i--)
                    if (snap[i] == null && !done[i]) { dst = i; break; }
                // Then hotbar, searching from slot 8 down
                if (dst == -1) for (int i = 8; i >= 0; i--)
                    if (snap[i] == null && !done[i]) { dst = i; break; }
            } else {
                // src is still needed — reuse it
                dst = src;
            }

            if (dst != -1) {
                addPickup(toScreen(dst)); // place old armor into empty slot
                // Displaced armor is tracked as a stack of 1.
                snap[dst] = oldItem; counts[dst] = 1;
                // done[dst] remains false — planSlots will process it
            } else {
                // No non-done slot available — rely on CURSOR_CLEANUP later
                OrganizerClient.LOGGER.warn("[SortPlan] doArmor: no free slot for displaced armor '{}', relying on CURSOR_CLEANUP", oldItem);
            }
        }
    }

    /**
     * Offhand swap (F key). Needs a hotbar slot as intermediary if item is in inventory.
     */
    private void doOffhand(String[] snap, int[] counts, int offSlot, int src, boolean[] done) {
        // A source outside hotbar 0-8 is first swapped into a hotbar slot. The offhand swap is
        // then issued on that hotbar slot.
        if (src > 8) {
            // Must first bring item into hotbar using a non-done free slot if possible.
            // SWAP_HOTBAR moves the item into that hotbar slot; its old content goes to src.
            int hotbarSlot = findFreeHotbar(snap, done);
            // findFreeHotbar takes the lowest empty slot. The fallback takes the highest unlocked
            // slot, and that slot's item ends up in src.
            if (hotbarSlot == -1) {
                // Fall back to any unlocked hotbar slot, even if occupied
                for (int i = 8; i >= 0; i--)
                    if (!done[i]) { hotbarSlot = i; break; }
            }
            if (hotbarSlot == -1) {
                OrganizerClient.LOGGER.warn("[SortPlan] Offhand: no available hotbar slot, skip");
                return;
            }
            doHotbarSwap(snap, counts, src, hotbarSlot);
            src = hotbarSlot;
        }
        done[src] = true;
        String offItem = snap[offSlot]; int offCnt = counts[offSlot];
        String srcItem = snap[src];     int srcCnt = counts[src];

        // The button recorded here is offSlot, always 40 on this path. The executor sends 40
        // regardless.
        steps.add(new ClickStep(toScreen(src), ClickStep.ClickAction.SWAP_OFFHAND, offSlot));

        snap[offSlot] = srcItem; counts[offSlot] = srcCnt;
        snap[src]     = offItem; counts[src]     = offCnt;
        // src now holds the old offhand item and stays unlocked; offhand is locked
        done[src] = false;
        done[offSlot] = true;
    }

    // ── Source finder ─────────────────────────────────────────────────────────

    /**
     * Find inventory slot that has `want` and is NOT done (not already correct).
     * Prefers the LARGEST available stack.
     * Tie-break: inventory rows bottom-up (27→35) → middle (18→26) → top (9→17) → hotbar (0→8).
     */
    private int findSource(String[] snap, int[] counts, String want, int exclude, boolean[] done) {
        // Pick by (count, priority) — largest stack wins first.
        int bestSrc = -1, bestCount = -1, bestPriority = -1;
        // Armor and offhand slots are searched too, but they rank lowest on ties.
        for (int i = 0; i <= 40; i++) {
            if (i == exclude || done[i]) continue;
            if (!want.equals(snap[i])) continue;
            int c = counts[i];
            int p = sourcePriority(i);
            // Prefer higher count; break ties by higher source priority
            if (c > bestCount || (c == bestCount && p > bestPriority)) {
                bestSrc = i; bestCount = c; bestPriority = p;
            }
        }
        return bestSrc;
    }

    /** Higher number = preferred when counts are equal (tie-breaker). */
    private static int sourcePriority(int slot) {
        // The ranges do not overlap: 40-48, 30-38, 20-28, 10-18, 5-8 and 0. Within one row, the
        // higher slot index wins a tie.
        if (slot >= 27 && slot <= 35) return 40 + (slot - 27); // inv: bottom rows first
        if (slot >= 18 && slot <= 26) return 30 + (slot - 18); // inv: middle rows
        if (slot >=  9 && slot <= 17) return 20 + (slot -  9); // inv: top rows
        if (slot >=  0 && slot <=  8) return 10 + slot;        // hotbar
        if (slot >= 36 && slot <= 39) return  5 + (slot - 36); // armor slots (last resort)
        if (slot == 40)               return  0;               // offhand (very last)
        return 50;
    }

    private int findFreeHotbar(String[] snap, boolean[] done) {
        for (int i = 0; i <= 8; i++) if (snap[i] == null && !done[i]) return i;
        return -1;
    }

    // ── Slot helpers ──────────────────────────────────────────────────────────

    private static boolean isArmorSlot(int inv) { return inv >= 36 && inv <= 39; }
    private static int armorInvToScreen(int inv) { return 8 - (inv - 36); } // 36→8, 39→5

    /** Inventory slot index → screen slot ID. */
    public static int toScreen(int inv) {
        // Indices 9-35, and any value not matched above, pass through unchanged.
        if (inv == 40) return 45;                       // offhand
        if (inv >=  0 && inv <=  8) return inv + 36;   // hotbar 0-8 → 36-44
        if (inv == 36) return 8;                        // feet
        if (inv == 37) return 7;                        // legs
        if (inv == 38) return 6;                        // chest
        if (inv == 39) return 5;                        // head
        return inv;                                     // rows 9-35 = same
    }

    // ── Snapshot ──────────────────────────────────────────────────────────────

    private String[] snapshot(class_1661 inv) {
        // Sized 45 though only 0-40 are read. Entries 41-44 stay null.
        String[] s = new String[45];
        for (int i = 0; i < 41; i++) {
            class_1799 st = inv.method_5438(i);
            s[i] = st.method_7960() ? null : getItemId(st);
        }
        return s;
    }

    private int[] snapshotCounts(class_1661 inv) {
        int[] c = new int[45];
        for (int i = 0; i < 41; i++) {
            class_1799 s = inv.method_5438(i);
            c[i] = s.method_7960() ? 0 : s.method_7947();
        }
        return c;
    }

    private void logSnap(String[] snap) {
        OrganizerClient.LOGGER.info("[SortPlan] === Building sort plan ===");
        for (int i = 0; i < 41; i++) {
            if (snap[i] != null)
                OrganizerClient.LOGGER.info("[SortPlan]   slot[{}] = {}", i, snap[i]);
        }
    }

    private static String getItemId(class_1799 s) {
        // Registry id string of the item. Stacks of the same item with different data therefore
        // compare equal.
        return class_7923.field_41178.method_10221(s.method_7909()).toString();
    }

    private void addPickup(int screenSlot) {
        steps.add(new ClickStep(screenSlot, ClickStep.ClickAction.PICKUP, 0));
    }

    // ── Public accessors ──────────────────────────────────────────────────────

    public List<ClickStep> getSteps()      { return Collections.unmodifiableList(steps); }
    /** Empty plan may contain only the trailing CURSOR_CLEANUP step — treat as empty. */
    public boolean isEmpty() {
        // compute always appends CURSOR_CLEANUP, so a built plan with only one step has no moves.
        if (steps.isEmpty()) return true;
        return steps.size() == 1 && steps.get(0).action() == ClickStep.ClickAction.CURSOR_CLEANUP;
    }
    /**
     * Includes the CURSOR_CLEANUP step, so a plan of three pickups reports 4.
     */
    public int     totalSteps()    { return steps.size(); }
}
