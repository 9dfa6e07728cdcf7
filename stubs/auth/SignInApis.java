// Stand-in for Google Sign-In's API descriptor (SIGN_IN_API names the sign-in service a client
// is built for).
package auth;

public final class SignInApis {
    public static final SignInApis SIGN_IN_API = new SignInApis("sign-in");

    private final String name;

    private SignInApis(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
