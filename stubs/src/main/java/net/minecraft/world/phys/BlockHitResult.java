// Stand-in for the host: a ray's hit on a block face, or a miss.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;
    public final int blockX, blockY, blockZ;

    public BlockHitResult(Vec3 location, int blockX, int blockY, int blockZ, boolean miss) {
        super(location);
        this.blockX = blockX;
        this.blockY = blockY;
        this.blockZ = blockZ;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, 0, 0, 0, true);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
