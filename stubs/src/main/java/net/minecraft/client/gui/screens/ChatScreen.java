// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * The initial text is ignored; Minecraft prefills the chat box with it.
     */
    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
    }
}
