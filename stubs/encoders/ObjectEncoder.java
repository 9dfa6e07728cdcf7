// Stand-in for Firebase encoders' ObjectEncoder: writes an object as named fields.
package encoders;

public interface ObjectEncoder extends Encoder {
}
