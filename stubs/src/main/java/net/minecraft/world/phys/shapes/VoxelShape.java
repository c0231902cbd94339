// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape as a list of boxes in block-local coordinates (0..1 for a full block). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** bounds: the box around every part; throws for an empty shape like vanilla. */
    public AABB m_83215_() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB out = boxes.get(0);
        for (AABB b : boxes) out = out.m_82367_(b);
        return out;
    }

    /** toAabbs */
    public List<AABB> m_83299_() { return boxes; }

    /** Plain name of toAabbs: the boxes of the shape, block-local. */
    public List<AABB> toAabbs() { return boxes; }

    /** move(dx, dy, dz) */
    public VoxelShape m_83216_(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.m_82386_(dx, dy, dz)).toList());
    }

    /** clip(from, to, pos): nearest hit of the segment on this shape placed at pos, or null. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7) return null;
        Vec3 probe = from.m_82549_(d.m_82490_(0.001));
        for (AABB b : boxes) {
            if (b.m_82338_(pos).m_82390_(probe)) {
                return new BlockHitResult(from, net.minecraft.core.Direction.m_122366_(-d.f_82479_, -d.f_82480_, -d.f_82481_), pos, true);
            }
        }
        return AABB.m_82342_(boxes, from, to, pos);
    }

    /** Plain name of clip(from, to, pos). */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) { return m_83220_(from, to, pos); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
