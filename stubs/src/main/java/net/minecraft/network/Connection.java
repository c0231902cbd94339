// Stand-in for Minecraft's net.minecraft.network.Connection.
package net.minecraft.network;

/** The client's connection to the integrated server (one process: nothing to hold). */
public class Connection {
}
