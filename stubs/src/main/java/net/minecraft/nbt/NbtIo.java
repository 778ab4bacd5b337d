// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

// Tags in a file: a compound's entries are the tag id, the key and the value, ending with id 0.
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(file))) {
            // No root header is written, while Minecraft's files start with the root tag id and a
            // name before the payload, so the two formats do not read each other.
            writePayload(tag, output);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
            return (CompoundTag) readPayload(Tag.TAG_COMPOUND, input);
        }
    }

    private static void writePayload(Tag tag, DataOutputStream output) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                output.writeByte(compound.get(key).getId());
                output.writeUTF(key);
                writePayload(compound.get(key), output);
            }
            output.writeByte(0);
        } else if (tag instanceof ListTag list) {
            // A type byte comes before each element, while Minecraft writes one element type, then
            // the count, then the bare payloads.
            output.writeInt(list.size());
            for (Tag element : list) {
                output.writeByte(element.getId());
                writePayload(element, output);
            }
        } else if (tag instanceof StringTag string) {
            output.writeUTF(string.value());
        } else {
            Number value = ((NumericTag) tag).value();
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> output.writeByte(value.byteValue());
                case Tag.TAG_INT -> output.writeInt(value.intValue());
                case Tag.TAG_LONG -> output.writeLong(value.longValue());
                case Tag.TAG_FLOAT -> output.writeFloat(value.floatValue());
                default -> output.writeDouble(value.doubleValue());
            }
        }
    }

    private static Tag readPayload(int id, DataInputStream input) throws IOException {
        return switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (int entry; (entry = input.readByte()) != 0; ) compound.put(input.readUTF(), readPayload(entry, input));
                yield compound;
            }
            case Tag.TAG_LIST -> {
                ListTag list = new ListTag();
                for (int i = input.readInt(); i > 0; i--) list.add(readPayload(input.readByte(), input));
                yield list;
            }
            case Tag.TAG_STRING -> new StringTag(input.readUTF());
            case Tag.TAG_BYTE -> new NumericTag((byte) id, input.readByte());
            case Tag.TAG_INT -> new NumericTag((byte) id, input.readInt());
            case Tag.TAG_LONG -> new NumericTag((byte) id, input.readLong());
            case Tag.TAG_FLOAT -> new NumericTag((byte) id, input.readFloat());
            default -> new NumericTag((byte) id, input.readDouble());
        };
    }
}
