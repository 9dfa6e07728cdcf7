// Stand-in for the Google sign-in screen (what SignInClient.getSignInIntent() opens): a plain
// screen that signs in this device's local player or cancels. It must be declared in the
// app's manifest: <activity android:name="signin.SignInActivity" android:exported="false" />.
package signin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.UUID;

/**
 * Shows a two-button screen. Confirm signs in a player made on this device, with no Google account
 * or network, unlike the real sign-in screen. It records the player through SignInClients and
 * returns its id and name as the result. Cancel returns RESULT_CANCELED with no data.
 */
public final class SignInActivity extends Activity {
    private static final String PREFS = "standin_google_sign_in_device";
    private static final String KEY_LOCAL_PLAYER = "local_player_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(this);
        text.setText("Sign in to keep your progress on this device");
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        Button confirm = new Button(this);
        confirm.setText("Sign in as local player");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleSignInAccount account = new GoogleSignInAccount(localPlayerId(), "Local player");
                SignInClients.getClient(SignInActivity.this).signIn(account);
                setResult(RESULT_OK, SignInClients.resultFor(account));
                finish();
            }
        });
        layout.addView(confirm);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
    }

    /** One local player per install, made on first sign-in and kept across sign-outs. */
    private String localPlayerId() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String id = prefs.getString(KEY_LOCAL_PLAYER, null);
        if (id == null) {
            id = "local-" + UUID.randomUUID();
            prefs.edit().putString(KEY_LOCAL_PLAYER, id).commit();
        }
        return id;
    }
}
