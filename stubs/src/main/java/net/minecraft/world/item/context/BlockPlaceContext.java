// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** A block item's right-click: where the block would go. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    /** whether the clicked block itself gets replaced (grass, water, air...) */
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        this.relativePos = m_43718_().m_82425_().m_5484_(m_43718_().m_82434_(), 1);
        this.replaceClicked = m_43725_().m_8055_(m_43718_().m_82425_()).m_60629_(this);
    }

    /** getClickedPos: where the block goes. */
    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** canPlace: the target position can be replaced. */
    public boolean m_7059_() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }
}
