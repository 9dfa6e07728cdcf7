// Stand-in for Google Play Billing's check of each product of a billing flow (a Consumer run over
// the ProductDetailsParams list).
package billingapi;

import java.util.function.Consumer;

public final class ProductDetailsValidator implements Consumer<Object> {
    @Override
    public void accept(Object item) {
        if (!(item instanceof ProductDetailsParams)) {
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        }
        ProductDetailsParams params = (ProductDetailsParams) item;
        if (params.productDetails == null) {
            throw new IllegalArgumentException("ProductDetailsParams must hold ProductDetails.");
        }
    }
}
