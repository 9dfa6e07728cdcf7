// Stand-in for Google Play Billing's ProductDetailsParams builder (the product and offer token of
// one line of a billing flow). The int and boolean are the values the caller passes.
package builders;

import billingapi.ProductDetails;

public final class ProductDetailsParamsBuilder {
    public final int kind;
    public final boolean flag;
    public ProductDetails productDetails;
    public String offerToken;

    public ProductDetailsParamsBuilder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
