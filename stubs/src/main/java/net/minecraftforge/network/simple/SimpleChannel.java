// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A channel of indexed messages. Sending encodes the message (after its index byte) into bytes, decodes a
 * fresh message from them and hands it to the registered handler on the receiving side.
 */
public class SimpleChannel {
    private record MessageKind<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, MessageKind<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, MessageKind<?>> byClass = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " does not fit in a byte");
        }
        // A second load of the mod in one JVM registers the same messages again: the new ones replace them.
        MessageKind<M> kind = new MessageKind<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, kind);
        byClass.put(messageType, kind);
    }

    /** How many message kinds are registered. */
    public int messageCount() {
        return byIndex.size();
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Sends from the client to the server: the handler gets the client's player as sender. */
    public <M> void sendToServer(M message) {
        Player clientPlayer = Minecraft.m_91087_().f_91074_;
        if (!(clientPlayer instanceof ServerPlayer sender)) {
            throw new IllegalStateException("No client connected to a server to send " + message.getClass().getName());
        }
        // Forge writes the message to the server connection, while this stub runs the handler at
        // once on this thread.
        deliver(message, sender);
    }

    /** Sends from the server; the one client receives it when the target includes its player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.reaches(Minecraft.m_91087_().f_91074_)) {
            deliver(message, null);
        } else {
            // Forge sends to the targeted players; here a message that misses the client is
            // encoded, then dropped.
            encode(message);
        }
    }

    private <M> ByteBuf encode(M message) {
        MessageKind<M> kind = kindOf(message);
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(kind.index());
        kind.encoder().accept(message, new FriendlyByteBuf(bytes));
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private <M> MessageKind<M> kindOf(M message) {
        MessageKind<?> kind = byClass.get(message.getClass());
        if (kind == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName()
                + " is not registered on channel " + name);
        }
        return (MessageKind<M>) kind;
    }

    private <M> void deliver(M message, @Nullable ServerPlayer sender) {
        ByteBuf wire = Unpooled.copiedBuffer(encode(message));
        int index = wire.readUnsignedByte();
        MessageKind<?> kind = byIndex.get(index);
        if (kind == null) {
            throw new IllegalStateException("Received unknown message index " + index + " on channel " + name);
        }
        handle(kind, new FriendlyByteBuf(wire), sender);
    }

    private static <M> void handle(MessageKind<M> kind, FriendlyByteBuf buf, @Nullable ServerPlayer sender) {
        M decoded = kind.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        kind.handler().accept(decoded, () -> context);
    }
}
