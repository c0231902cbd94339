// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
        this.initial = initial;
    }

    /** The text the chat box opened with. */
    public String initial() {
        return initial;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
