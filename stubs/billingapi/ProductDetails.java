// Stand-in for Google Play Billing's ProductDetails (a one-time product: id, formatted price and
// the offer token a billing flow must carry).
package billingapi;

import java.util.List;

public final class ProductDetails {
    /** The offer of a one-time product. */
    public static final class OfferDetails {
        public final String offerToken;

        OfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }
    }

    private final String productId;
    private final String formattedPrice;
    private final OfferDetails offerDetails;
    /** Offers of a subscription; null for a one-time product (the only kind the stand-in sells). */
    public final List subscriptionOfferDetails;

    public ProductDetails(String productId, String formattedPrice, String offerToken) {
        this.productId = productId;
        this.formattedPrice = formattedPrice;
        this.offerDetails = new OfferDetails(offerToken);
        this.subscriptionOfferDetails = null;
    }

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    /** The product id. */
    public String getProductKey() {
        return productId;
    }

    /** The price as shown to the user, e.g. "$1.99". */
    public String getFormattedPrice() {
        return formattedPrice;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + formattedPrice + "}";
    }
}
