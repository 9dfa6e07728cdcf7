// Stand-in for Google Play Billing's BillingFlowParams (what launchBillingFlow is given).
package billingapi;

import java.util.List;

import updates.UpdateParams;

public final class BillingFlowParamsBuilder {
    public boolean hasProductKey;
    public UpdateParams updateParams;
    public List extraDetails;
    /** ProductDetailsParams, one per product to buy. */
    public List productDetailsParamsList;
}
