// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    private boolean onGround;
    public boolean verticalCollision;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean removed;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    public int f_19797_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.bb = dimensions.makeBoundingBox(position);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /**
     * Only counts ticks in this stub; Minecraft's tick also runs baseTick, which updates fluid
     * state, fire, portals and more.
     */
    public void m_8119_() {
        f_19797_++;
    }

    // ---- position and motion

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(position);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    /** Unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public float m_20192_() {
        return m_6380_(Pose.STANDING, dimensions);
    }

    public double m_20188_() {
        return m_20186_() + m_20192_();
    }

    /**
     * The partial tick is ignored in this stub, so this gives the current eye position; Minecraft
     * interpolates from the previous tick's position.
     */
    public Vec3 m_20299_(float partialTick) {
        return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_());
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
        this.bb = dimensions.makeBoundingBox(position);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * Moves by the given offset, clipping it axis by axis (Y, then X, then Z) against the collision boxes of
     * the blocks around, then lets each block the entity is inside react (entityInside).
     */
    public void m_6478_(MoverType type, Vec3 movement) {
        if (f_19794_) {
            m_146884_(position.m_82549_(movement));
            return;
        }
        // Unlike Minecraft, this stub always clips in Y, X, Z order (Minecraft clips Z before X
        // when Z is the larger horizontal move), never steps up onto blocks, and ignores entity
        // collisions, the world border and the mover type.
        List<AABB> boxes = level.getBlockCollisions(bb.m_82369_(movement));
        double dx = movement.f_82479_, dy = movement.f_82480_, dz = movement.f_82481_;
        AABB box = bb;
        double clippedY = dy;
        for (AABB b : boxes) clippedY = clipY(b, box, clippedY);
        box = box.m_82386_(0, clippedY, 0);
        double clippedX = dx;
        for (AABB b : boxes) clippedX = clipX(b, box, clippedX);
        box = box.m_82386_(clippedX, 0, 0);
        double clippedZ = dz;
        for (AABB b : boxes) clippedZ = clipZ(b, box, clippedZ);
        box = box.m_82386_(0, 0, clippedZ);

        verticalCollision = clippedY != dy;
        onGround = verticalCollision && dy < 0;
        this.bb = box;
        this.position = new Vec3((box.f_82288_ + box.f_82291_) / 2, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2);
        Vec3 motion = deltaMovement;
        if (clippedX != dx) motion = new Vec3(0, motion.f_82480_, motion.f_82481_);
        if (clippedZ != dz) motion = new Vec3(motion.f_82479_, motion.f_82480_, 0);
        if (verticalCollision) motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        this.deltaMovement = motion;
        checkInsideBlocks();
    }

    private static double clipY(AABB b, AABB box, double d) {
        if (box.f_82291_ <= b.f_82288_ || box.f_82288_ >= b.f_82291_ || box.f_82293_ <= b.f_82290_ || box.f_82290_ >= b.f_82293_) return d;
        if (d > 0 && box.f_82292_ <= b.f_82289_) return Math.min(d, b.f_82289_ - box.f_82292_);
        if (d < 0 && box.f_82289_ >= b.f_82292_) return Math.max(d, b.f_82292_ - box.f_82289_);
        return d;
    }

    private static double clipX(AABB b, AABB box, double d) {
        if (box.f_82292_ <= b.f_82289_ || box.f_82289_ >= b.f_82292_ || box.f_82293_ <= b.f_82290_ || box.f_82290_ >= b.f_82293_) return d;
        if (d > 0 && box.f_82291_ <= b.f_82288_) return Math.min(d, b.f_82288_ - box.f_82291_);
        if (d < 0 && box.f_82288_ >= b.f_82291_) return Math.max(d, b.f_82291_ - box.f_82288_);
        return d;
    }

    private static double clipZ(AABB b, AABB box, double d) {
        if (box.f_82292_ <= b.f_82289_ || box.f_82289_ >= b.f_82292_ || box.f_82291_ <= b.f_82288_ || box.f_82288_ >= b.f_82291_) return d;
        if (d > 0 && box.f_82293_ <= b.f_82290_) return Math.min(d, b.f_82290_ - box.f_82293_);
        if (d < 0 && box.f_82290_ >= b.f_82293_) return Math.max(d, b.f_82293_ - box.f_82290_);
        return d;
    }

    /** Calls entityInside on every block whose cell the (slightly shrunk) bounding box overlaps. */
    protected void checkInsideBlocks() {
        AABB box = bb.m_82406_(1.0E-7);
        for (BlockPos pos : BlockPos.betweenClosed(box)) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) state.m_60734_().m_7892_(state, level, pos, this);
            if (removed) return;
        }
    }

    public boolean m_20069_() {
        return touchesFluid(true);
    }

    public boolean m_20077_() {
        return touchesFluid(false);
    }

    private boolean touchesFluid(boolean water) {
        // Unlike Minecraft, where the water and lava checks read fluid heights recorded during the
        // tick, this stub checks live: any water- or lava-tagged fluid in a cell that the box
        // (shrunk by 0.001) touches counts, whatever its level.
        for (BlockPos pos : BlockPos.betweenClosed(bb.m_82406_(0.001))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60819_().m_205070_(water ? FluidTags.f_13131_ : FluidTags.f_13132_)) return true;
        }
        return false;
    }

    // ---- state and names

    public void m_146870_() {
        this.removed = true;
        level.removeEntity(this);
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_5833_() {
        return false;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6783_(double distance) {
        // A fixed limit in this stub; Minecraft scales it with the bounding-box size and view
        // scale, and 4096 is its value for a box of size 1 at normal scale.
        return distance < 4096.0D;
    }

    public boolean m_142389_() {
        return false;
    }

    public boolean m_6052_() {
        return false;
    }

    public boolean m_142391_() {
        return true;
    }

    public boolean m_20310_(int level) {
        return false;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    // ---- capabilities and saving

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Writes position, motion, UUID, own data and the serializable capabilities. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // In this stub position and rotation go under separate X, Y, Z, Yaw and Pitch keys instead
        // of Minecraft's Pos and Rotation lists, and vanilla keys such as Motion, OnGround,
        // CustomName and Invulnerable are not written.
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        CompoundTag caps = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof ICapabilitySerializable<?> serializable) {
                caps.m_128365_(e.getKey().toString(), serializable.serializeNBT());
            }
        }
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** Reads back what {@link #saveWithoutId} wrote. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof ICapabilitySerializable serializable && caps.m_128441_(key)) {
                serializable.deserializeNBT(caps.m_128469_(key));
            }
        }
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + String.format("%.2f, %.2f, %.2f", m_20185_(), m_20186_(), m_20189_()) + "]";
    }
}
