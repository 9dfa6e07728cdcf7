// Stand-in for Google Play Billing's ProductDetailsParams (one product of a billing flow).
package billingapi;

import builders.ProductDetailsParamsBuilder;

public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(ProductDetailsParamsBuilder builder) {
        if (builder.productDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        this.productDetails = builder.productDetails;
        this.offerToken = builder.offerToken;
    }
}
