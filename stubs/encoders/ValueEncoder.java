// Stand-in for Firebase encoders' ValueEncoder: writes an object as one plain value.
package encoders;

public interface ValueEncoder extends Encoder {
}
