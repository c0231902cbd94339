/*
 * Keeps the latest course summary list sent by the server, replacing it whole on each set call and
 * handing readers a read-only view.
 */
package com.renrilix.golf.client;

import com.renrilix.golf.network.dto.CourseSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Simple client-side cache of course summaries coming from the server.
 */
public class ClientGolfMenuState {
    private static List<CourseSummary> courses = new ArrayList<>();

    public static void setCourses(List<CourseSummary> newCourses) {
        // Copies the list so later changes to the caller's list do not reach the cache.
        courses = new ArrayList<>(newCourses);
    }

    public static List<CourseSummary> getCourses() {
        // Readers cannot change the cache through this view.
        return Collections.unmodifiableList(courses);
    }
}
