// Stand-in for the library type that IntCallbackAction's kind-27 constructor takes (the library
// is not served); nothing in the app creates one.
package callbacks;

public final class CallbackOwner {
}
