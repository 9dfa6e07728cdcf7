// Stand-in for Firebase encoders' FieldDescriptor: the name of an encoded field.
package encoders;

public final class FieldDescriptor {
    public final String name;

    public FieldDescriptor(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + this.name + "}";
    }
}
