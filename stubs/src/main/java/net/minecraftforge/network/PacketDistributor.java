// Stand-in for Forge's net.minecraftforge.network.PacketDistributor.
package net.minecraftforge.network;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;

/** Where a clientbound message goes: one player, the players tracking a chunk, or everyone. */
public class PacketDistributor<T> {
    /**
     * Only PLAYER and TRACKING_CHUNK exist in this stub, while Forge also offers ALL, SERVER,
     * NEAR, DIMENSION and more.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>("TRACKING_CHUNK");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input.get());
    }

    @Override
    public String toString() {
        return name;
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        @Nullable
        private final Object target;

        PacketTarget(PacketDistributor<?> distributor, @Nullable Object target) {
            this.distributor = distributor;
            this.target = target;
        }

        /** Whether the one client (whose player is clientPlayer) receives a message sent to this target. */
        public boolean reaches(@Nullable Player clientPlayer) {
            if (clientPlayer == null) {
                return false;
            }
            if (distributor == PLAYER) {
                return target == clientPlayer;
            }
            if (distributor == TRACKING_CHUNK) {
                return target instanceof LevelChunk chunk && chunk.m_62953_() == clientPlayer.m_9236_();
            }
            return true;
        }
    }
}
