// Stand-in for Firebase's FirebaseInstallationsRegistrar: the app installation's id, made once and kept.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

import container.ComponentLookup;
import registry.Registrar;

public final class FirebaseInstallationsRegistrar implements Registrar {
    public static final String PREFERENCES = "firebase_installations";

    /** The installation id of the container's app: read from its preferences, made on first use. */
    public static Object getInstallationId(ComponentLookup container) {
        Context context = (Context) container.get(Context.class);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (FirebaseInstallationsRegistrar.class) {
            String id = preferences.getString("fid", null);
            if (id == null) {
                id = newId();
                preferences.edit().putString("fid", id).commit();
            }
            return id;
        }
    }

    /**
     * 22 URL-safe Base64 characters from a random UUID, the first four bits set to 0111 so an id
     * always starts with c, d, e or f.
     */
    static String newId() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = buffer.array();
        bytes[16] = bytes[0];
        bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));
        return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)).substring(0, 22);
    }
}
