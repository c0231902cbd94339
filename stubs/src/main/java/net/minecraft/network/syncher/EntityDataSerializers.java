// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public final class EntityDataSerializers {
    /** INT, written as a VarInt */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Integer value) { buf.m_130130_(value); }

        @Override
        public Integer m_6709_(FriendlyByteBuf buf) { return buf.m_130242_(); }
    };

    private EntityDataSerializers() {
    }
}
