// Stand-in for NeoForge's FMLEnvironment, written for this mod; not the real loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader before it builds the mod. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
