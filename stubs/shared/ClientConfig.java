// Stand-in for gms' ClientSettings: the account and package a Play services client connects for.
package shared;

import android.accounts.Account;

public final class ClientConfig {
    /** null: the default account. */
    public final Account account;
    public final String realClientPackageName;

    public ClientConfig(Account account, String realClientPackageName) {
        this.account = account;
        this.realClientPackageName = realClientPackageName;
    }
}
