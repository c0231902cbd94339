// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import java.util.List;

/** Chat text: literal content plus appended siblings (no styles or translation). */
public interface Component {
    /** literal(text) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** nullToEmpty */
    static Component m_130674_(String text) {
        return text == null ? m_237119_() : m_237113_(text);
    }

    /** Plain text of this component and its siblings. */
    String getString();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    MutableComponent m_6881_();
}
