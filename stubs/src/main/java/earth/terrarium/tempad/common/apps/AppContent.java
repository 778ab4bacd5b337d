// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.apps;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.resourcefullib.common.menu.MenuContent;
import com.teamresourceful.resourcefullib.common.menu.MenuContentSerializer;
import earth.terrarium.tempad.api.context.ContextHolder;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;

public abstract class AppContent<T extends AppContent<T>> implements MenuContent<T> {
    private final ContextHolder<?> ctx;
    private final boolean stationary;
    private final ByteCodec<T> codec;

    protected AppContent(ContextHolder<?> ctx, boolean stationary, ByteCodec<T> codec) {
        this.ctx = ctx;
        this.stationary = stationary;
        this.codec = codec;
    }

    public ContextHolder<?> getCtx() {
        return ctx;
    }

    public boolean getStationary() {
        return stationary;
    }

    public ByteCodec<T> getCodec() {
        return codec;
    }

    @Override
    public MenuContentSerializer<T> serializer() {
        return new RecordCodecMenuContentSerializer<>(codec);
    }
}
