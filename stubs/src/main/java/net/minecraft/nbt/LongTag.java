// Stand-in for Minecraft's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    /**
     * Every call makes a new instance here, while vanilla's valueOf reuses cached ones from -128
     * to 1024.
     */
    private LongTag(long data) {
        this.data = data;
    }

    /** valueOf */
    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public String toString() { return data + "L"; }
}
