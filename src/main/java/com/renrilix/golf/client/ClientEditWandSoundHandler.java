package com.renrilix.golf.client;

import com.renrilix.golf.network.packet.ClientboundEditWandSoundPacket;

/**
 * Handles client-side playing of sounds for the Edit Wand.
 */
public class ClientEditWandSoundHandler {

    /**
     * Plays a sound based on the edit wand action type.
     * Uses different pitches to provide audio feedback:
     * - TEE: Lower pitch
     * - CUP: Higher pitch
     */
    public static void handle(ClientboundEditWandSoundPacket.Type type) {
        // Any other action type reaches default and plays nothing, and a null type throws from the
        // switch. Both cues share one sound and volume and differ only in pitch.
        switch (type) {
            case TEE:
                // Lower pitch for tee point
                ClientSoundUtil.playUi(
                    "minecraft:block.note_block.pling",
                    0.7f,
                    1.1f
                );
                break;
            case CUP:
                // Higher pitch for cup point
                ClientSoundUtil.playUi(
                    "minecraft:block.note_block.pling",
                    0.7f,
                    1.25f
                );
                break;
            default:
                break;
        }
    }
}
