/*
 * Serialises Java objects to JSON through an android.util.JsonWriter by checking each value's
 * runtime type in a fixed order. The order is null, Number, arrays, Collection, Map, a registered
 * ObjectEncoder, a registered ValueEncoder, Enum, and finally the fallback entry encoder. The
 * class implements both encoder-context interfaces, so registered encoders write back into the
 * same JsonWriter through its add and write methods, and nesting is handled by recursion between
 * encodeValue and encodeField. The add methods emit a name and value pair, so they only make sense
 * while an object opened by encodeValue is in progress.
 */
package json;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Fallback called between beginObject and endObject when no other rule matches a value.
     */
    public final MapEntryEncoder entryEncoder;
    /**
     * When true, encodeField drops a null value together with its name; this also applies to null
     * map values and to add(), but not to the primitive add methods.
     */
    public final boolean ignoreNulls;
    public final JsonWriter writer;
    /**
     * Keyed by Class and looked up with the exact runtime class, so an encoder registered for a
     * superclass or interface is not found for a subclass.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final boolean active;

    /**
     * Wraps the given Writer in a new JsonWriter; the two encoder maps and the fallback are kept
     * by reference.
     */
    public JsonEncoderContext(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder entryEncoder, boolean ignoreNulls) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.entryEncoder = entryEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    @Override // encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Delegates to encodeField, so null handling follows ignoreNulls.
        return encodeField(obj, fieldDescriptor.name);
    }

    @Override // encoders.ObjectEncoderContext
    public final ObjectEncoderContext addBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        // The name must be written before its value, since JsonWriter pairs them, and name() is
        // only accepted inside an open object.
        ensureActive();
        this.writer.name(fieldDescriptor.name);
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override // encoders.ObjectEncoderContext
    public final ObjectEncoderContext addDouble(FieldDescriptor fieldDescriptor, double value) throws IOException {
        ensureActive();
        this.writer.name(fieldDescriptor.name);
        ensureActive();
        // JsonWriter is not set lenient here, so a NaN or infinite double is rejected with
        // IllegalArgumentException.
        this.writer.value(value);
        return this;
    }

    @Override // encoders.ObjectEncoderContext
    public final ObjectEncoderContext addInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        ensureActive();
        this.writer.name(fieldDescriptor.name);
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override // encoders.ObjectEncoderContext
    public final ObjectEncoderContext addLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        ensureActive();
        this.writer.name(fieldDescriptor.name);
        ensureActive();
        this.writer.value(value);
        return this;
    }

    /**
     * Check order decides the outcome: a Number is written directly before the encoder maps are
     * consulted, and Collection is tested before Map.
     */
    public final JsonEncoderContext encodeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            this.writer.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            // A byte array becomes one Base64 string with no line breaks, not a JSON array.
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                ensureActive();
                this.writer.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }
            // Each primitive array type has its own loop because it is not an Object[]; e.g. new
            // int[]{1, 2} writes [1,2].
            this.writer.beginArray();
            if (obj instanceof int[]) {
                for (int value : (int[]) obj) {
                    this.writer.value(value);
                }
            } else if (obj instanceof long[]) {
                for (long value : (long[]) obj) {
                    ensureActive();
                    this.writer.value(value);
                }
            } else if (obj instanceof double[]) {
                for (double value : (double[]) obj) {
                    this.writer.value(value);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean value : (boolean[]) obj) {
                    this.writer.value(value);
                }
            } else if (obj instanceof Number[]) {
                // Elements go through encodeValue, so a null element becomes JSON null.
                for (Number number : (Number[]) obj) {
                    encodeValue(number);
                }
            } else {
                // Any other array, e.g. String[] or int[][], is treated as Object[], so nested
                // arrays become nested JSON arrays.
                for (Object element : (Object[]) obj) {
                    encodeValue(element);
                }
            }
            this.writer.endArray();
            return this;
        } else if (obj instanceof Collection) {
            // Collections become JSON arrays in iterator order, so a Set's order is whatever its
            // iterator gives.
            this.writer.beginArray();
            for (Object item : (Collection) obj) {
                encodeValue(item);
            }
            this.writer.endArray();
            return this;
        } else if (!(obj instanceof Map)) {
            Class<?> cls = obj.getClass();
            // An object encoder wins over a value encoder, and its output is wrapped in braces
            // while it writes fields through this context's add methods.
            Object objectEncoder = this.objectEncoders.get(cls);
            if (objectEncoder != null) {
                this.writer.beginObject();
                ((ObjectEncoder) objectEncoder).encode(obj, this);
                this.writer.endObject();
                return this;
            }
            Class<?> valueClass = obj.getClass();
            Object valueEncoder = this.valueEncoders.get(valueClass);
            if (valueEncoder != null) {
                ((ValueEncoder) valueEncoder).encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                // IntEnum constants are written as getNumber(), other enums by name(), e.g. a
                // constant RED becomes "RED".
                if (obj instanceof IntEnum) {
                    int number = ((IntEnum) obj).getNumber();
                    ensureActive();
                    this.writer.value(number);
                } else {
                    String name = ((Enum) obj).name();
                    ensureActive();
                    this.writer.value(name);
                }
                return this;
            } else {
                this.writer.beginObject();
                // the fallback encoder is not expected to return for unsupported types
                this.entryEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
        } else {
            // Each entry becomes a field named by its key and passes through encodeField, so with
            // ignoreNulls the map {"a": null} is written as {}.
            Map map = (Map) obj;
            this.writer.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    encodeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            this.writer.endObject();
            return this;
        }
    }

    public final void ensureActive() {
        if (this.active) {
            return;
        }
        // Every guarded write fails with IllegalStateException once active is false.
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    @Override // encoders.ValueEncoderContext
    public final ValueEncoderContext writeBoolean(boolean value) throws IOException {
        ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override // encoders.ValueEncoderContext
    public final ValueEncoderContext writeString(String value) throws IOException {
        ensureActive();
        this.writer.value(value);
        return this;
    }

    /**
     * Returns this so calls can be chained; the name always precedes its value.
     */
    public final JsonEncoderContext encodeField(Object obj, String name) throws IOException {
        // when nulls are ignored, a null field is left out entirely
        if (this.ignoreNulls) {
            if (obj != null) {
                ensureActive();
                this.writer.name(name);
                encodeValue(obj);
            }
        } else {
            // Without ignoreNulls the name is always written, with JSON null standing in for a
            // null value.
            ensureActive();
            this.writer.name(name);
            if (obj == null) {
                this.writer.nullValue();
            } else {
                encodeValue(obj);
            }
        }
        return this;
    }
}
