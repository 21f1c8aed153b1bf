/*
 * Saves an organizer that follows its owner and carries six diamonds into a tag, loads it into a
 * fresh entity, and checks each field read back. It then checks that the level's organizer counter
 * survives its own save and that hiring continues from number 2.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

class SaveReloadTest {
    @Test
    void organizerAndNumberingSurviveSaveAndLoad(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.carryingDiamonds(owner);
        // This crouching click switches following on before the save, so the loaded name must read
        // Following rather than a work status.
        owner.setCrouching(true);
        owner.rightClickEntity(organizer);

        CompoundTag saved = new CompoundTag();
        organizer.m_7380_(saved);
        OrganizerEntity loaded = OrganizerRegistries.ORGANIZER_ENTITY.get().m_20615_(world.level);
        loaded.m_7378_(saved);

        assertEquals(1, loaded.getOrganizerNumber());
        assertEquals("Organizer 1 | Following", loaded.m_7770_().getString());
        assertEquals(owner.m_20148_(), loaded.getOwnerId().orElseThrow());
        assertEquals("Alex", loaded.getOwnerName());
        assertEquals(new BlockPos(0, 1, 0), loaded.getSourcePos().orElseThrow());
        assertEquals(6, loaded.getFirstCarriedStack().orElseThrow().m_41613_());
        assertTrue(loaded.isFollowingOwner());
        assertEquals(OrganizerStatus.FOLLOWING, loaded.getStatus());

        // A loaded copy of the counter gives 2 because number 1 is taken. Claiming from the copy
        // leaves the level's own data alone, so the real hire after saveAndUnload also gets number
        // 2.
        CompoundTag data = OrganizerSavedData.get(world.level).m_7176_(new CompoundTag());
        assertEquals(2, OrganizerSavedData.load(data).claimOrganizerNumber());
        world.level.m_8895_().saveAndUnload();
        assertEquals("Organizer 2 | Idle", world.hire(owner, 5, 5).m_7770_().getString());
    }
}
