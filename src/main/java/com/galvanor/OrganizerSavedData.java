/*
 * Keeps one counter that hands out organizer numbers. It is stored through the data storage of the
 * server's m_129783_ level, whichever level is passed to get, so every caller shares one sequence.
 */
package com.galvanor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class OrganizerSavedData extends SavedData {
    private static final String DATA_NAME = "organizer_data";

    /**
     * The first organizer number ever handed out is 1.
     */
    private int nextOrganizerNumber = 1;

    public static OrganizerSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(OrganizerSavedData::load, OrganizerSavedData::new, DATA_NAME);
    }

    public static OrganizerSavedData load(CompoundTag tag) {
        OrganizerSavedData data = new OrganizerSavedData();
        // Math.max raises any stored value below 1 to 1.
        data.nextOrganizerNumber = Math.max(1, tag.m_128451_("NextOrganizerNumber"));
        return data;
    }

    public int claimOrganizerNumber() {
        // Returns the current value and then increments it; for example, a counter at 4 returns 4
        // and leaves 5. m_77762_ follows every claim.
        int value = nextOrganizerNumber++;
        m_77762_();
        return value;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Written under the same key that load reads.
        tag.m_128405_("NextOrganizerNumber", nextOrganizerNumber);
        return tag;
    }
}
