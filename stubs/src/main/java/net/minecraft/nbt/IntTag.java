// Stand-in for Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int data;

    /**
     * Every call makes a new instance here, while vanilla's valueOf reuses cached ones from -128
     * to 1024.
     */
    private IntTag(int data) {
        this.data = data;
    }

    /** valueOf */
    public static IntTag m_128679_(int data) { return new IntTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }

    @Override
    public byte m_7060_() { return 3; }

    @Override
    public String toString() { return String.valueOf(data); }
}
