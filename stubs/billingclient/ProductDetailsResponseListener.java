// Stand-in for Google Play Billing's product-details response listener.
package billingclient;

import java.util.List;

public interface ProductDetailsResponseListener {
    /** details holds billingapi.ProductDetails objects; never null. */
    void onProductDetailsResponse(BillingResult result, List details);
}
