// Stand-in for a zip central-directory record (multidex's ZipUtil.CentralDirectory), merged into
// this obfuscated class: where the central directory starts and how long it is.
package com.google.android.gms.internal.ads;

public final class n_2 {
    public final int kind;
    /** Offset of the central directory from the start of the file. */
    public long a;
    /** Size of the central directory in bytes. */
    public long b;

    public n_2(int kind) {
        this.kind = kind;
    }
}
