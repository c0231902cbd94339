/*
 * Carries a single TEE or CUP choice from server to client. On arrival, handle queues
 * ClientEditWandSoundHandler.handle with that choice and runs it only when on the client dist.
 */
package com.renrilix.golf.network.packet;

import com.renrilix.golf.client.ClientEditWandSoundHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundEditWandSoundPacket {
    public enum Type { TEE, CUP }
    private final Type type;

    public ClientboundEditWandSoundPacket(Type type) {
        this.type = type;
    }

    /**
     * decode reads the value back through m_130066_ with Type.class, so both sides must share the
     * same Type enum.
     */
    public static void encode(ClientboundEditWandSoundPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
    }

    public static ClientboundEditWandSoundPacket decode(FriendlyByteBuf buf) {
        return new ClientboundEditWandSoundPacket(buf.m_130066_(Type.class));
    }

    public static void handle(ClientboundEditWandSoundPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        var ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
            Dist.CLIENT,
            () -> () -> ClientEditWandSoundHandler.handle(msg.type)
        ));
        ctx.setPacketHandled(true);
    }

    public Type getType() {
        return type;
    }
}
