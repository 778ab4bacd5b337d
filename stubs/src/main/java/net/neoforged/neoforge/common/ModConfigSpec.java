// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private volatile UnmodifiableConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    // Null unloads the config.
    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The lines are dropped in this stub, unlike NeoForge, where they become the comment of
         * the next defined entry.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /**
         * With no config loaded, this stub returns the default, unlike NeoForge, which throws
         * IllegalStateException when a value is read before its config is loaded.
         */
        public T get() {
            UnmodifiableConfig loaded = spec.config;
            T value = loaded == null ? null : convert(loaded.get(path));
            return value == null ? defaultValue : value;
        }

        // Writes into the loaded config; a writable copy replaces a read-only or absent one.
        public void set(T value) {
            Config writable = spec.config instanceof Config config ? config
                    : spec.config == null ? Config.inMemory() : Config.copy(spec.config);
            spec.config = writable;
            writable.set(path, value);
        }

        // The raw value as this entry's type, or null when absent, of the wrong type or out of range.
        abstract T convert(Object raw);
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean value ? value : null;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) {
                return null;
            }
            long value = ((Number) raw).longValue();
            return value < min || value > max ? null : (int) value;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double convert(Object raw) {
            if (!(raw instanceof Number number)) {
                return null;
            }
            double value = number.doubleValue();
            return Double.isNaN(value) || value < min || value > max ? null : value;
        }
    }
}
