// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.apps;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.bytecodecs.base.object.ObjectByteCodec;
import earth.terrarium.tempad.api.context.ContextHolder;

public final class BasicAppContent extends AppContent<BasicAppContent> {
    public static final Companion Companion = new Companion();

    public BasicAppContent(ContextHolder<?> ctx, boolean stationary) {
        super(ctx, stationary, Companion.getCodec());
    }

    public static final class Companion {
        private static final ByteCodec<BasicAppContent> CODEC = ObjectByteCodec.create(
                ContextHolder.Companion.getCodec().fieldOf(AppContent::getCtx),
                ByteCodec.BOOLEAN.fieldOf(AppContent::getStationary),
                BasicAppContent::new);

        private Companion() {
        }

        public ByteCodec<BasicAppContent> getCodec() {
            return CODEC;
        }
    }
}
