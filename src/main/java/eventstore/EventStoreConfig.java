/*
 * An immutable value holding five event-store limits, with a shared DEFAULT instance. equals,
 * hashCode and toString all cover the same five fields, so configs with equal values compare equal
 * and hash alike.
 */
package eventstore;

public final class EventStoreConfig {
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;
    /**
     * Positional arguments: a storage cap of 10485760 bytes (10 MiB), a batch of 200, a 10000 ms
     * enter timeout, a clean-up age of 604800000 ms (7 days) and 81920 bytes (80 KiB) per blob
     * row.
     */
    public static final EventStoreConfig DEFAULT =
            new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
    public final int criticalSectionEnterTimeoutMs;
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;

    /**
     * The parameter order differs from the field declaration order, so pass values in this
     * signature's order.
     */
    public EventStoreConfig(
            long maxStorageSizeInBytes,
            int loadBatchSize,
            int criticalSectionEnterTimeoutMs,
            long eventCleanUpAge,
            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) o;
            return this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes
                    && this.loadBatchSize == eventStoreConfig.loadBatchSize
                    && this.criticalSectionEnterTimeoutMs
                            == eventStoreConfig.criticalSectionEnterTimeoutMs
                    && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge
                    && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = 1000003;
        // Each long is folded to an int by XOR of its high and low 32-bit halves; the running
        // value is XORed and multiplied by 1000003 for each field.
        hashCode =
                ((int) (this.maxStorageSizeInBytes ^ (this.maxStorageSizeInBytes >>> 32)) ^ hashCode)
                        * 1000003;
        hashCode = (hashCode ^ this.loadBatchSize) * 1000003;
        // Here the timeout is mixed before the multiply and the age is XORed after it. The order
        // differs from the other fields, but equal configs still give equal hashes.
        hashCode =
                ((this.criticalSectionEnterTimeoutMs ^ hashCode) * 1000003)
                        ^ (int) (this.eventCleanUpAge ^ (this.eventCleanUpAge >>> 32));
        return (((hashCode * 1000003)) ^ this.maxBlobByteSizePerRow);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order, not declaration order.
        return "EventStoreConfig{maxStorageSizeInBytes="
                + this.maxStorageSizeInBytes
                + ", loadBatchSize="
                + this.loadBatchSize
                + ", criticalSectionEnterTimeoutMs="
                + this.criticalSectionEnterTimeoutMs
                + ", eventCleanUpAge="
                + this.eventCleanUpAge
                + ", maxBlobByteSizePerRow="
                + this.maxBlobByteSizePerRow
                + "}";
    }
}
