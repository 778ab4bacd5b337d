// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of typed config entries with defaults. The loader hands it a parsed config
 * ({@link #acceptConfig}); each value then reads its entry from that config, and falls back to its
 * default when no config is loaded, the entry is absent, of the wrong type, or out of range.
 */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private volatile UnmodifiableConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    /** Loads a parsed config (a night-config {@code Config} or {@code CommentedConfig}); null unloads it. */
    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public UnmodifiableConfig getConfig() {
        return config;
    }

    /** The entries in the order they were defined. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            return add(new IntValue(path, defaultValue, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            return add(new DoubleValue(path, defaultValue, min, max, takeComment()));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new ArrayList<>(values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values) {
                if (existing.getPath().equals(value.getPath())) {
                    throw new IllegalArgumentException("Config entry defined twice: " + value.getPath());
                }
            }
            values.add(value);
            return value;
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private static void checkRange(String path, double defaultValue, double min, double max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default of " + path + " (" + defaultValue
                        + ") is outside its range " + min + ".." + max);
            }
        }
    }

    /** One entry: a dotted path, a default and a comment; {@link #get()} reads the loaded config. */
    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public String getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The comment given to the builder before this entry, or null. */
        public String getComment() {
            return comment;
        }

        public T get() {
            UnmodifiableConfig loaded = spec == null ? null : spec.config;
            if (loaded == null || !loaded.contains(path)) {
                return defaultValue;
            }
            T value = convert(loaded.get(path));
            return value == null ? defaultValue : value;
        }

        /** Writes a value into the loaded config (an empty one is made when none is loaded). */
        public void set(T value) {
            if (convert(value) == null) {
                throw new IllegalArgumentException("Invalid value for " + path + ": " + value);
            }
            if (spec == null) {
                throw new IllegalStateException("Config entry " + path + " is not part of a built spec");
            }
            UnmodifiableConfig loaded = spec.config;
            Config writable;
            if (loaded instanceof Config config) {
                writable = config;
            } else {
                writable = loaded == null ? Config.inMemory() : Config.copy(loaded);
                spec.config = writable;
            }
            writable.set(path, value);
        }

        /** The raw config value as this entry's type, or null when it is of the wrong type or out of range. */
        abstract T convert(Object raw);

        @Override
        public String toString() {
            return path + " = " + get();
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        Boolean convert(Object raw) {
            return raw instanceof Boolean value ? value : null;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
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

        DoubleValue(String path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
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
