// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(null, MobCategory.MISC,
            EntityDimensions.m_20395_(0.6F, 1.8F), 32, 2, "minecraft:player");

    private final GameProfile gameProfile;
    private final Inventory inventory;
    private boolean shiftKeyDown;
    /** Every system message sent to this player, in order. */
    public final List<Component> chatLog = new ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(TYPE, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventory = new Inventory(this);
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.f_41583_;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6047_() {
        // Mirrors the shift key in this stub; Minecraft answers from the pose being CROUCHING,
        // which can differ from the key.
        return shiftKeyDown;
    }

    public void m_213846_(Component message) {
        chatLog.add(message);
    }

    /** Drops a stack that did not fit: with no item entities in this stand-in it is only reported. */
    public boolean m_36176_(ItemStack stack, boolean traceItem) {
        m_213846_(Component.m_237113_("Dropped " + stack));
        return false;
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // Always 1.62 in this stub; Minecraft lowers it when crouching (1.27) or when swimming,
        // gliding or spin-attacking (0.4).
        return 1.62F;
    }

    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("SelectedItemSlot")) inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }
}
