// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        // Only the text decides equality; vanilla also compares style and siblings.
        return this == o || o instanceof MutableComponent m && text.equals(m.text);
    }

    @Override
    public int hashCode() { return text.hashCode(); }

    /** Plain text, so a component prints as what it says. */
    @Override
    public String toString() { return getString(); }
}
