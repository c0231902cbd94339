// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

/** Chat text: literal content only (no siblings, styles or translation). */
public interface Component {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** Plain text of this component. */
    String getString();
}
