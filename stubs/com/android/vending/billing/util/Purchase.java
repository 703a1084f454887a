package com.android.vending.billing.util;

/**
 * Stand-in for the Play billing helper (billing is not rebuilt here): one owned product.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
