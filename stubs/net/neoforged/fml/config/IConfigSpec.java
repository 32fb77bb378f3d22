// Stand-in for NeoForge's IConfigSpec, written for this mod; not the real loader.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec {
    /** Corrects the loaded file against the spec, saves it when anything changed, and keeps it. */
    void acceptConfig(CommentedFileConfig config);
}
