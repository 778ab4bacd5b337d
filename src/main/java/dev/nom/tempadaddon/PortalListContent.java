/*
 * Holds the portal entries shown by a Tempad app along with the app context, and defines a byte
 * codec that writes the context, then the entry list, and rebuilds the object through the
 * constructor.
 */
package dev.nom.tempadaddon;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.bytecodecs.base.object.ObjectByteCodec;

import earth.terrarium.tempad.api.context.ContextHolder;
import earth.terrarium.tempad.common.apps.AppContent;

import java.util.List;

public final class PortalListContent extends AppContent<PortalListContent> {
    public static final ByteCodec<PortalListContent> CODEC = ObjectByteCodec.create(
            ContextHolder.Companion.getCodec().fieldOf(AppContent::getCtx),
            PortalEntry.CODEC.listOf().fieldOf(PortalListContent::entries),
            PortalListContent::new
    );

    private final List<PortalEntry> entries;

    public PortalListContent(ContextHolder<?> ctx, List<PortalEntry> entries) {
        super(ctx, false, CODEC);
        // Copying makes the list unmodifiable, so the entry count the menu uses to size its data
        // slots stays fixed.
        this.entries = List.copyOf(entries);
    }

    public List<PortalEntry> entries() {
        return entries;
    }
}
