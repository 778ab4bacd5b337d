// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** A loaded chunk; the stand-in has no terrain, only the chunk's position. */
public record LevelChunk(Level level, ChunkPos pos) {
}
