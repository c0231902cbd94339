// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A flat world: bedrock at y=60, dirt above it and grass on top at y=63, air elsewhere, with the blocks set
 * since kept in a map. The server's level and the client's view of it share one {@link Contents}.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final int SURFACE_Y = 63;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final Contents contents;

    /** What the server level and its client view share. */
    public static class Contents {
        final ResourceKey<Level> dimension;
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<UUID, Entity> entities = new LinkedHashMap<>();
        final Map<ChunkPosKey, LevelChunk> chunks = new HashMap<>();
        final WorldBorder border = new WorldBorder();
        final List<String> particles = new ArrayList<>();
        long gameTime;

        public Contents(ResourceKey<Level> dimension) {
            this.dimension = dimension;
        }
    }

    record ChunkPosKey(int x, int z) {
    }

    protected Level(Contents contents, boolean clientSide) {
        this.contents = contents;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return contents.dimension;
    }

    public long m_46467_() {
        return contents.gameTime;
    }

    public WorldBorder m_6857_() {
        return contents.border;
    }

    /**
     * Fixed at -64, the overworld floor; vanilla reads this from the dimension type, so other
     * dimensions would differ.
     */
    public int m_141937_() {
        return -64;
    }

    public abstract List<? extends Player> m_6907_();

    // ---- blocks

    private static BlockState generated(BlockPos pos) {
        int y = pos.m_123342_();
        if (y == SURFACE_Y) return Blocks.GRASS_BLOCK.m_49966_();
        if (y > SURFACE_Y - 3 && y < SURFACE_Y) return Blocks.DIRT.m_49966_();
        if (y == SURFACE_Y - 3) return Blocks.BEDROCK.m_49966_();
        return Blocks.AIR.m_49966_();
    }

    /**
     * No height check here: vanilla gives void air outside the build range, while this falls back
     * to the flat layers or air at any y.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = contents.blocks.get(pos);
        return state != null ? state : generated(pos);
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /**
     * Sets a block: the old block hears onRemove and loses its block entity, the new one gets its block
     * entity and onPlace, and the six neighbours hear neighborChanged.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        contents.blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            BlockEntity removed = contents.blockEntities.remove(pos);
            if (removed != null) removed.m_7651_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    contents.blockEntities.put(pos, be);
                    be.onLoad();
                }
            }
            state.m_60734_().m_6807_(state, this, pos, old, false);
        } else if (contents.blockEntities.get(pos) != null) {
            contents.blockEntities.get(pos).setBlockState(state);
        }
        // Neighbours hear the change whatever the flags, where vanilla does so only when bit 1 is
        // set; neighbour shapes are not updated either, which vanilla does unless bit 16 is set.
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.m_121945_(direction);
            BlockState neighbourState = m_8055_(neighbour);
            neighbourState.m_60734_().m_6861_(neighbourState, this, neighbour, state.m_60734_(), pos, false);
        }
        m_7260_(pos, old, state, flags);
        return true;
    }

    /** Block-entity data reaches the client through the shared block entity: nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return contents.blockEntities.get(pos);
    }

    public Collection<BlockEntity> blockEntities() {
        return contents.blockEntities.values();
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public LevelChunk m_6325_(int x, int z) {
        return contents.chunks.computeIfAbsent(new ChunkPosKey(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    /** The collision boxes, in world coordinates, of the blocks that reach into the box. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> result = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(area.m_82400_(1.0E-7))) {
            BlockState state = m_8055_(pos);
            if (state.m_60795_()) continue;
            for (AABB box : state.m_60812_(this, pos).toAabbs()) {
                AABB placed = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                if (placed.m_82381_(area)) result.add(placed);
            }
        }
        return result;
    }

    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        // The entity is ignored, whereas vanilla builds a collision context from it, so shapes
        // that depend on the entity are not honoured here.
        for (AABB box : getBlockCollisions(area)) shapes.add(Shapes.m_83064_(box));
        return shapes;
    }

    /** Casts the ray block by block and answers the first face its shape is hit on. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        // Vanilla walks every cell the ray crosses exactly; this samples a point every 0.05
        // blocks, so a cell the ray only nicks at a corner can be skipped.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos cell = BlockPos.m_274446_(point);
            if (cell.equals(last)) continue;
            last = cell;
            BlockState state = m_8055_(cell);
            if (state.m_60795_()) continue;
            BlockHitResult hit = clipShape(context.m_45694_(state, this, cell), cell, from, delta);
            if (hit != null) return hit;
        }
        Vec3 back = delta.m_82490_(-1);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(to));
    }

    @Nullable
    private static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 delta) {
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB local : shape.toAabbs()) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            double[] t = {0, 1};
            Direction[] face = {null};
            if (slab(from.f_82479_, delta.f_82479_, box.f_82288_, box.f_82291_, Direction.WEST, Direction.EAST, t, face)
                    && slab(from.f_82480_, delta.f_82480_, box.f_82289_, box.f_82292_, Direction.DOWN, Direction.UP, t, face)
                    && slab(from.f_82481_, delta.f_82481_, box.f_82290_, box.f_82293_, Direction.NORTH, Direction.SOUTH, t, face)
                    && t[0] < best) {
                best = t[0];
                bestFace = face[0] == null ? Direction.UP : face[0];
            }
        }
        if (bestFace == null) return null;
        return new BlockHitResult(from.m_82549_(delta.m_82490_(best)), bestFace, pos, false);
    }

    private static boolean slab(double start, double d, double min, double max, Direction minFace, Direction maxFace,
            double[] t, Direction[] face) {
        if (Math.abs(d) < 1.0E-12) return start >= min && start <= max;
        double t1 = (min - start) / d;
        double t2 = (max - start) / d;
        Direction enter = d > 0 ? minFace : maxFace;
        if (t1 > t2) {
            double tmp = t1;
            t1 = t2;
            t2 = tmp;
        }
        if (t1 > t[0]) {
            t[0] = t1;
            face[0] = enter;
        }
        t[1] = Math.min(t[1], t2);
        return t[0] <= t[1];
    }

    // ---- saving: the blocks set since generation and the block entities (entities are not saved)

    /** The blocks set since generation (id and property values) and each block entity's full data. */
    public CompoundTag saveBlocks() {
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : contents.blocks.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Pos", e.getKey().m_121878_());
            t.m_128359_("Block", ForgeRegistries.BLOCKS.getKey(e.getValue().m_60734_()).toString());
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> v : e.getValue().getValues().entrySet()) {
                props.m_128359_(v.getKey().getName(), propertyValueName(v.getKey(), v.getValue()));
            }
            t.m_128365_("Properties", props);
            blocks.add(t);
        }
        ListTag blockEntities = new ListTag();
        for (BlockEntity be : contents.blockEntities.values()) blockEntities.add(be.saveWithFullMetadata());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Blocks", blocks);
        tag.m_128365_("BlockEntities", blockEntities);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String propertyValueName(Property property, Comparable value) {
        return property.getName(value);
    }

    /**
     * Reads back what {@link #saveBlocks} wrote, as chunks are read: the block states are put back without
     * place or neighbour callbacks, then each block entity is made from its data and added (onLoad).
     */
    public void loadBlocks(CompoundTag tag) {
        ListTag blocks = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag t = blocks.m_128728_(i);
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(t.m_128461_("Block")));
            if (block == null) continue;
            CompoundTag props = t.m_128469_("Properties");
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(block.m_49966_().getValues());
            for (Property<?> property : values.keySet()) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    if (propertyValueName(property, value).equals(props.m_128461_(property.getName()))) {
                        values.put(property, value);
                    }
                }
            }
            contents.blocks.put(BlockPos.m_122022_(t.m_128454_("Pos")), block.m_49965_().getState(values));
        }
        ListTag blockEntities = tag.m_128437_("BlockEntities", 10);
        for (int i = 0; i < blockEntities.size(); i++) {
            CompoundTag t = blockEntities.m_128728_(i);
            BlockPos pos = new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
            BlockEntity be = BlockEntity.loadStatic(pos, m_8055_(pos), t);
            if (be == null) continue;
            be.m_142339_(this);
            contents.blockEntities.put(pos, be);
            be.onLoad();
        }
    }

    // ---- entities

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        entity.setLevel(this);
        // A second entity with the same UUID replaces the first here; the real server level
        // refuses it and returns false.
        contents.entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Takes a discarded entity out of the level. */
    public void removeEntity(Entity entity) {
        contents.entities.remove(entity.m_20148_(), entity);
    }

    @Nullable
    public Entity getEntityByUuid(UUID id) {
        return contents.entities.get(id);
    }

    public Collection<Entity> entitiesList() {
        return contents.entities.values();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> result = new ArrayList<>();
        for (Entity entity : contents.entities.values()) {
            // Spectators are kept, unlike vanilla's default filter that leaves them out.
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area)) result.add(type.cast(entity));
        }
        return result;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    /** One game tick: time, then every entity, then every block entity that has a ticker. */
    public void tick() {
        contents.gameTime++;
        for (Entity entity : new ArrayList<>(contents.entities.values())) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        for (BlockEntity be : new ArrayList<>(contents.blockEntities.values())) {
            tickBlockEntity(be);
        }
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof EntityBlock entityBlock)) return;
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = entityBlock.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    // ---- sounds and particles

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public abstract void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch);

    /** Particles only show on the client, which records them. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Vanilla's base Level drops particles outright and the client renders them; this records
        // a text line instead.
        if (f_46443_) {
            contents.particles.add(particle + String.format(" %.1f %.1f %.1f", x, y, z));
        }
    }

    public List<String> particles() {
        return contents.particles;
    }
}
