// Stand-in for Forge's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /** Creates the capability of this type. */
    public <T> void register(Class<T> type) {
        CapabilityManager.byName(type.getName());
    }
}
