// Stand-in for Google Play Billing's immutable-list helper (o() = an unmodifiable copy).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class B_2 {
    private B_2() {
    }

    public static List<Object> o(List<?> items) {
        for (Object item : items) {
            if (item == null) {
                throw new NullPointerException("Immutable list cannot hold null");
            }
        }
        return Collections.unmodifiableList(new ArrayList<Object>(items));
    }
}
