/*
 * Boots the game through its launcher into a temporary world and checks four things: the mod's
 * block, item, entity, block-entity and menu entries exist, the network channel holds its expected
 * message count, /golf commands answer in chat, and an unknown /golf subcommand fails with a
 * syntax error.
 */
package com.renrilix.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.renrilix.golf.network.ModNetwork;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1: the mod loads through the loader as the game does, and /golf answers. */
class ModLoadTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation(RenrilixGolf.MOD_ID, path);
    }

    @Test
    void modLoadsAndGolfPingAnswers(@TempDir Path world) {
        Main game = Main.boot(world);

        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("cup_block")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("editor_wand")));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id("golf_ball")));
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("golf_scoreboard_projector")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("golf_menu")));
        // Pins the channel at 9 messages, so adding or removing a packet means changing this
        // number.
        assertEquals(9, ModNetwork.CHANNEL.messageCount());
        assertTrue(game.run("/golf permtest course.edit").stream().anyMatch(l -> l.contains("course.edit")));

        assertTrue(game.run("/golf ping").contains("[chat] RenrilixGolf is loaded."));
        // TestGame.run turns a refused command into a chat line, as PermissionsAndClubsTest shows,
        // so the dispatcher is called directly here to see the exception itself.
        assertThrows(CommandSyntaxException.class, () -> game.server().m_129892_().m_82094_()
                .execute("golf nosuchcommand", game.localPlayer().m_20203_()));
    }
}
