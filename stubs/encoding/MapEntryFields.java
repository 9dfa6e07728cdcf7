// Stand-in for Firebase encoders' map-entry field descriptors: the two fields of a Map.Entry.
package encoding;

import encoders.FieldDescriptor;

public final class MapEntryFields {
    public static final FieldDescriptor KEY = new FieldDescriptor("key");
    public static final FieldDescriptor VALUE = new FieldDescriptor("value");

    private MapEntryFields() {
    }
}
