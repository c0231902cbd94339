// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui.
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD that overlays draw on. */
public class ForgeGui {
}
