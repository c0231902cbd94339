/*
 * Immutable description of one hole: its course id, number, name, par, tee position and cup
 * position. toTag and fromTag convert it to and from a CompoundTag and must agree on every key
 * name, including the nested "tee" and "cup" compounds of x, y and z ints.
 */
package com.renrilix.golf.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class GolfHole {
    private final String courseId;
    private final int id;
    private final String name;
    private final int par;
    private final BlockPos teePos;
    private final BlockPos cupPos;

    public GolfHole(String courseId, int id, String name, int par, BlockPos teePos, BlockPos cupPos) {
        this.courseId = courseId;
        this.id = id;
        this.name = name;
        this.par = par;
        this.teePos = teePos;
        this.cupPos = cupPos;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPar() {
        return par;
    }

    public BlockPos getTeePos() {
        return teePos;
    }

    public BlockPos getCupPos() {
        return cupPos;
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        // "CourseId" is capitalised while the other keys are lower case, and fromTag reads exactly
        // this spelling.
        tag.m_128359_("CourseId", courseId);
        tag.m_128405_("id", id);
        tag.m_128359_("name", name);
        tag.m_128405_("par", par);

        // Positions are stored as three separate ints inside a child compound, so fromTag rebuilds
        // each BlockPos from the same three keys.
        CompoundTag tee = new CompoundTag();
        tee.m_128405_("x", teePos.m_123341_());
        tee.m_128405_("y", teePos.m_123342_());
        tee.m_128405_("z", teePos.m_123343_());
        tag.m_128365_("tee", tee);

        CompoundTag cup = new CompoundTag();
        cup.m_128405_("x", cupPos.m_123341_());
        cup.m_128405_("y", cupPos.m_123342_());
        cup.m_128405_("z", cupPos.m_123343_());
        tag.m_128365_("cup", cup);

        return tag;
    }

    public static GolfHole fromTag(CompoundTag tag) {
        // A tag that fails the check on "CourseId" gets the course id "default", so a hole read
        // from such a tag always has a non-null course id.
        String courseId = tag.m_128441_("CourseId") ? tag.m_128461_("CourseId") : "default";
        int id = tag.m_128451_("id");
        String name = tag.m_128461_("name");
        int par = tag.m_128451_("par");

        CompoundTag tee = tag.m_128469_("tee");
        BlockPos teePos = new BlockPos(
                tee.m_128451_("x"),
                tee.m_128451_("y"),
                tee.m_128451_("z")
        );

        CompoundTag cup = tag.m_128469_("cup");
        BlockPos cupPos = new BlockPos(
                cup.m_128451_("x"),
                cup.m_128451_("y"),
                cup.m_128451_("z")
        );

        return new GolfHole(courseId, id, name, par, teePos, cupPos);
    }
}
