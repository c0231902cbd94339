// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One state of a block: the block and its property values. States are made once per block and
 * combination of values (see StateDefinition), so they compare with ==.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() {
        return owner;
    }

    /** is(Block) */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(v);
    }

    /** setValue: the state of the same block with this property changed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (current.equals(value)) return this;
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        return owner.m_49965_().getState(wanted);
    }

    /** isAir */
    public boolean m_60795_() {
        return owner.getProperties().isAir;
    }

    /** canBeReplaced (air, fluids...) */
    public boolean m_247087_() {
        return owner.getProperties().replaceable;
    }

    /** canBeReplaced(context) */
    public boolean m_60629_(BlockPlaceContext context) {
        return owner.m_6864_(this, context);
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    /** getShape (outline) */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    /** is(TagKey): whether the block is in the block tag. */
    public boolean m_204336_(TagKey<Block> tag) {
        // Tags are read from the classpath at the first query and cached for good, whereas the
        // game binds them when data loads and rebinds them on reload.
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(owner);
        return key != null && blockTag(tag.location().toString()).contains(key.toString());
    }

    @Override
    public String toString() {
        String s = owner.toString();
        if (values.isEmpty()) return s;
        return s + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue().toString().toLowerCase(java.util.Locale.ROOT))
                .collect(Collectors.joining(",", "[", "]"));
    }

    // ---- block tags ----

    /** Vanilla block tags the mod names (the real game reads them from its own data). */
    private static final Map<String, Set<String>> VANILLA_TAGS = Map.of(
            "minecraft:leaves", Set.of("minecraft:oak_leaves"),
            "minecraft:logs", Set.of("minecraft:oak_log"));

    private static final Map<String, Set<String>> TAG_CACHE = new HashMap<>();

    /** Ids of the blocks in a tag: built-in vanilla entries plus every data/<ns>/tags/blocks/<path>.json on the classpath. */
    private static synchronized Set<String> blockTag(String tagId) {
        Set<String> cached = TAG_CACHE.get(tagId);
        if (cached != null) return cached;
        TAG_CACHE.put(tagId, Set.of()); // guards against a tag that includes itself
        // Only oak leaves and oak log are built in, far fewer than the game's leaves and logs
        // tags.
        Set<String> ids = new HashSet<>(VANILLA_TAGS.getOrDefault(tagId, Set.of()));
        int colon = tagId.indexOf(':');
        String ns = colon < 0 ? "minecraft" : tagId.substring(0, colon);
        String path = colon < 0 ? tagId : tagId.substring(colon + 1);
        String resource = "data/" + ns + "/tags/blocks/" + path + ".json";
        ClassLoader loader = BlockState.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(resource);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream();
                        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) ids.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // The object form's "required" flag is ignored and ids are never checked
                        // against the registry, whereas the game fails a tag whose required entry
                        // is unknown.
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) {
                            ids.addAll(blockTag(withNamespace(entry.substring(1))));
                        } else {
                            ids.add(withNamespace(entry));
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException ex) {
            // A bad file makes the query throw, whereas the game logs the failure when data loads
            // and leaves the tag out.
            throw new IllegalStateException("Could not read block tag " + tagId + " (" + resource + ")", ex);
        }
        Set<String> result = Set.copyOf(ids);
        TAG_CACHE.put(tagId, result);
        return result;
    }

    private static String withNamespace(String id) {
        return id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }
}
