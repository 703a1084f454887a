package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Play billing helper (billing is not rebuilt here). Setup succeeds, the
 * inventory holds no purchase and a purchase flow ends unpaid. Only a test's own call to
 * {@link #addTestPurchase(String)} makes a product owned, for this helper alone.
 */
public class IabHelper {
    private final Inventory inventory = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store then reports the product as bought. */
    public void addTestPurchase(String sku) {
        inventory.addPurchase(new Purchase(sku));
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        Purchase purchase = inventory.getPurchase(sku);
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
        }
    }
}
