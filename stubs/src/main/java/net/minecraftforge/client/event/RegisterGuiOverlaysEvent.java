// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Collects HUD overlays; they are kept in one static list, drawn bottom to top. */
public class RegisterGuiOverlaysEvent extends Event {
    private static final List<Entry> OVERLAYS = new ArrayList<>();

    public RegisterGuiOverlaysEvent() {
    }

    /** Adds the overlay on top of all others (replacing one with the same id). */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // Replaces an overlay with the same id, while Forge rejects a duplicate id.
        remove(id);
        OVERLAYS.add(new Entry(id, overlay));
    }

    private static void remove(String id) {
        OVERLAYS.removeIf(e -> e.id().equals(id));
    }

    /** The registered overlays in draw order. */
    public static List<Entry> overlays() {
        return Collections.unmodifiableList(OVERLAYS);
    }

    public static void clear() {
        OVERLAYS.clear();
    }

    public record Entry(String id, IGuiOverlay overlay) {}
}
