// Stand-in for a zip central-directory record (multidex's ZipUtil.CentralDirectory, which is not
// public): where the central directory starts and how long it is.
package zip;

public final class CentralDirectory {
    /** Offset of the central directory from the start of the file. */
    public long offset;
    /** Size of the central directory in bytes. */
    public long size;
}
