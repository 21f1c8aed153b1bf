/*
 * Checks right-clicks on a hired organizer. A plain click by the owner answers with the status in
 * chat, and a crouching click by the owner toggles following on and then off. A crouching click by
 * another player returns FAIL with an access message and leaves following off.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;

class OrganizerClickTest {
    @Test
    void ownerSeesStatusAndCrouchTogglesFollowing(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        ServerPlayer other = world.player("Sam", 3, 2);
        OrganizerEntity organizer = world.hire(owner, 4, 4);

        assertEquals(InteractionResult.SUCCESS, owner.rightClickEntity(organizer));
        assertEquals("Status: Organizer 1 | Idle", ServerFixture.lastMessage(owner));

        owner.setCrouching(true);
        owner.rightClickEntity(organizer);
        assertEquals("The organizer is now following you.", ServerFixture.lastMessage(owner));
        assertTrue(organizer.isFollowingOwner());
        owner.rightClickEntity(organizer);
        assertEquals("The organizer went back to work.", ServerFixture.lastMessage(owner));
        assertFalse(organizer.isFollowingOwner());

        // Sam crouches so the click would toggle following if it were allowed. The FAIL result and
        // the unchanged flag show access is checked before the toggle.
        other.setCrouching(true);
        assertEquals(InteractionResult.FAIL, other.rightClickEntity(organizer));
        assertEquals("You do not have access to this organizer.", ServerFixture.lastMessage(other));
        assertFalse(organizer.isFollowingOwner());
    }
}
