/*
 * Holds a course id, hole count and total par as an immutable value and moves it through a
 * FriendlyByteBuf; decode must read the three fields in exactly the order encode writes them.
 */
package com.renrilix.golf.network.dto;

import net.minecraft.network.FriendlyByteBuf;

/**
 * DTO for course summary information sent to clients.
 * Contains only the data needed for the GUI, no server-side references.
 */
public class CourseSummary {
    private final String courseId;
    private final int holeCount;
    private final int parTotal;
    
    public CourseSummary(String courseId, int holeCount, int parTotal) {
        this.courseId = courseId;
        this.holeCount = holeCount;
        this.parTotal = parTotal;
    }
    
    public String getCourseId() {
        return courseId;
    }
    
    public int getHoleCount() {
        return holeCount;
    }
    
    public int getParTotal() {
        return parTotal;
    }
    
    /**
     * Writes the id, then the hole count, then the par. The 64 passed here pairs with the 64
     * passed to m_130136_ in decode, so change both together.
     */
    public static void encode(FriendlyByteBuf buf, CourseSummary summary) {
        buf.m_130072_(summary.courseId, 64);
        buf.writeInt(summary.holeCount);
        buf.writeInt(summary.parTotal);
    }
    
    public static CourseSummary decode(FriendlyByteBuf buf) {
        String courseId = buf.m_130136_(64);
        int holeCount = buf.readInt();
        int parTotal = buf.readInt();
        
        return new CourseSummary(courseId, holeCount, parTotal);
    }
}
