// Stand-in for Forge's net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * Opens a menu: builds the server menu through the provider, and when the player is the client's player,
     * builds the client menu through the menu type's factory from the extra data bytes and opens its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
                                  Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        // Shared by all players here; Forge uses each player's own counter, cycling 1 to 100
        // alike.
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        ByteBuf extraData = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(extraData));
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found "
                + extraData.readableBytes() + " bytes");
        }
        // Unlike Forge, no packet is sent, the player's containerMenu is not set and no
        // PlayerContainerEvent.Open is posted.
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        Component title = containerSupplier.m_5446_();
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == player) {
            openOnClient(menu.m_6772_(), minecraft, windowId, title, new FriendlyByteBuf(Unpooled.copiedBuffer(extraData)));
        }
    }

    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, Minecraft minecraft,
                                                                        int windowId, Component title,
                                                                        FriendlyByteBuf extraData) {
        T clientMenu = type.create(windowId, minecraft.f_91074_.m_150109_(), extraData);
        MenuScreens.open(type, clientMenu, minecraft, title);
    }
}
