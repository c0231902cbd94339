// Stand-in for Minecraft's net.minecraft.world.phys.AABB.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Immutable axis-aligned box; the constructors sort each axis so min <= max. */
public class AABB {
    private static final double EPSILON = 1.0E-7;

    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block cell. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(BlockPos a, BlockPos b) {
        this(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** ofSize(center, xSize, ySize, zSize) */
    public static AABB m_165882_(Vec3 c, double xs, double ys, double zs) {
        return new AABB(c.f_82479_ - xs / 2, c.f_82480_ - ys / 2, c.f_82481_ - zs / 2,
                c.f_82479_ + xs / 2, c.f_82480_ + ys / 2, c.f_82481_ + zs / 2);
    }

    /** getXsize */
    public double m_82362_() { return f_82291_ - f_82288_; }
    /** getYsize */
    public double m_82376_() { return f_82292_ - f_82289_; }
    /** getZsize */
    public double m_82385_() { return f_82293_ - f_82290_; }
    /** getSize: mean edge length */
    public double m_82309_() { return (m_82362_() + m_82376_() + m_82385_()) / 3.0; }

    /** getCenter */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** min(Axis) */
    public double m_82340_(Direction.Axis axis) { return axis.m_6150_(f_82288_, f_82289_, f_82290_); }
    /** max(Axis) */
    public double m_82374_(Direction.Axis axis) { return axis.m_6150_(f_82291_, f_82292_, f_82293_); }

    /** move(dx, dy, dz) */
    public AABB m_82386_(double dx, double dy, double dz) {
        return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    /** move(Vec3) */
    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** move(BlockPos) */
    public AABB m_82338_(BlockPos p) { return m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    /** inflate(dx, dy, dz): grow on both sides of each axis. */
    public AABB m_82377_(double dx, double dy, double dz) {
        return new AABB(f_82288_ - dx, f_82289_ - dy, f_82290_ - dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    /** inflate(d) */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** deflate(d) */
    public AABB m_82406_(double d) { return m_82400_(-d); }

    /** expandTowards(x, y, z): grow only on the side the vector points to. */
    public AABB m_82363_(double x, double y, double z) {
        double x1 = f_82288_, y1 = f_82289_, z1 = f_82290_, x2 = f_82291_, y2 = f_82292_, z2 = f_82293_;
        if (x < 0) x1 += x; else x2 += x;
        if (y < 0) y1 += y; else y2 += y;
        if (z < 0) z1 += z; else z2 += z;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** expandTowards(Vec3) */
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** minmax: the union box */
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
                Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }

    /** intersect: the overlap box */
    public AABB m_82323_(AABB o) {
        return new AABB(Math.max(f_82288_, o.f_82288_), Math.max(f_82289_, o.f_82289_), Math.max(f_82290_, o.f_82290_),
                Math.min(f_82291_, o.f_82291_), Math.min(f_82292_, o.f_82292_), Math.min(f_82293_, o.f_82293_));
    }

    /** intersects(AABB): open overlap (touching faces do not count). */
    public boolean m_82381_(AABB o) {
        return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_);
    }

    /** intersects(minX, minY, minZ, maxX, maxY, maxZ) */
    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }

    /** contains(Vec3): min inclusive, max exclusive. */
    public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** contains(x, y, z) */
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    /**
     * Plain helper for collision: how far this box may move along X (wanted offset dx) before it hits
     * {@code obstacle}; returns dx unchanged when the boxes do not overlap on Y and Z.
     */
    public double collideX(AABB obstacle, double dx) {
        if (obstacle.f_82292_ <= f_82289_ + EPSILON || obstacle.f_82289_ >= f_82292_ - EPSILON
                || obstacle.f_82293_ <= f_82290_ + EPSILON || obstacle.f_82290_ >= f_82293_ - EPSILON) {
            return dx;
        }
        if (dx > 0 && obstacle.f_82288_ >= f_82291_ - EPSILON) {
            dx = Math.min(dx, obstacle.f_82288_ - f_82291_);
        } else if (dx < 0 && obstacle.f_82291_ <= f_82288_ + EPSILON) {
            dx = Math.max(dx, obstacle.f_82291_ - f_82288_);
        }
        return dx;
    }

    /** Plain helper for collision along Y; see {@link #collideX}. */
    public double collideY(AABB obstacle, double dy) {
        if (obstacle.f_82291_ <= f_82288_ + EPSILON || obstacle.f_82288_ >= f_82291_ - EPSILON
                || obstacle.f_82293_ <= f_82290_ + EPSILON || obstacle.f_82290_ >= f_82293_ - EPSILON) {
            return dy;
        }
        if (dy > 0 && obstacle.f_82289_ >= f_82292_ - EPSILON) {
            dy = Math.min(dy, obstacle.f_82289_ - f_82292_);
        } else if (dy < 0 && obstacle.f_82292_ <= f_82289_ + EPSILON) {
            dy = Math.max(dy, obstacle.f_82292_ - f_82289_);
        }
        return dy;
    }

    /** Plain helper for collision along Z; see {@link #collideX}. */
    public double collideZ(AABB obstacle, double dz) {
        if (obstacle.f_82291_ <= f_82288_ + EPSILON || obstacle.f_82288_ >= f_82291_ - EPSILON
                || obstacle.f_82292_ <= f_82289_ + EPSILON || obstacle.f_82289_ >= f_82292_ - EPSILON) {
            return dz;
        }
        if (dz > 0 && obstacle.f_82290_ >= f_82293_ - EPSILON) {
            dz = Math.min(dz, obstacle.f_82290_ - f_82293_);
        } else if (dz < 0 && obstacle.f_82293_ <= f_82290_ + EPSILON) {
            dz = Math.max(dz, obstacle.f_82293_ - f_82290_);
        }
        return dz;
    }

    /** clip(from, to): the first point where the segment enters this box, empty if it misses. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        Hit hit = clipHit(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.point);
    }

    /**
     * clip(boxes, from, to, pos): the nearest hit of the segment on the boxes (block-local, moved to pos),
     * as a BlockHitResult with the face entered, or null when no box is hit.
     */
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        Hit best = null;
        for (AABB box : boxes) {
            Hit hit = box.m_82338_(pos).clipHit(from, to);
            if (hit != null && (best == null || hit.t < best.t)) {
                best = hit;
            }
        }
        return best == null ? null : new BlockHitResult(best.point, best.face, pos, false);
    }

    private record Hit(double t, Vec3 point, Direction face) {
    }

    /** Slab test; a segment starting inside (or on) the box gives no hit, like vanilla. */
    private Hit clipHit(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double tMin = 0.0, tMax = 1.0;
        Direction face = null;
        double[][] slabs = {
            {from.f_82479_, dx, f_82288_, f_82291_},
            {from.f_82480_, dy, f_82289_, f_82292_},
            {from.f_82481_, dz, f_82290_, f_82293_}};
        Direction[][] faces = {
            {Direction.WEST, Direction.EAST},
            {Direction.DOWN, Direction.UP},
            {Direction.NORTH, Direction.SOUTH}};
        for (int i = 0; i < 3; i++) {
            double o = slabs[i][0], d = slabs[i][1], lo = slabs[i][2], hi = slabs[i][3];
            if (Math.abs(d) < 1.0E-12) {
                if (o < lo || o > hi) return null;
                continue;
            }
            double t1 = (lo - o) / d, t2 = (hi - o) / d;
            double tEnter = Math.min(t1, t2), tExit = Math.max(t1, t2);
            if (tEnter > tMin) {
                tMin = tEnter;
                face = d > 0 ? faces[i][0] : faces[i][1];
            }
            tMax = Math.min(tMax, tExit);
            if (tMin > tMax) return null;
        }
        if (face == null) return null; // starts inside or on the box
        return new Hit(tMin, new Vec3(from.f_82479_ + dx * tMin, from.f_82480_ + dy * tMin, from.f_82481_ + dz * tMin), face);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_});
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
