// Stand-in for Minecraft's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte data;

    /**
     * Every call makes a new instance here, while vanilla's valueOf hands out cached ones for all
     * 256 bytes, so == can differ.
     */
    private ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public String toString() { return data + "b"; }
}
