/*
 * Wraps the IabHelper in-app billing helper in one shared instance that tracks whether the
 * remove-ads product is owned. initiate creates the helper and starts its asynchronous setup. On
 * success it queries the inventory, and the inventory listener writes ownership into
 * SettingsPreferences. startPurchaseFlow launches a purchase only after setup succeeded and
 * otherwise shows an error dialog. A successful remove-ads purchase sets the preference and
 * broadcasts "android.action.ACTION_REMOVE_ADS_PURCHASED". mContext is shared state, replaced by
 * initiate, setContext and startPurchaseFlow, and initiate must run before purchases can start.
 */
package com.dorvilix.auto.weather.forecast.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.network.BaseApplication;
import com.dorvilix.auto.weather.forecast.security.SecureUtils;
import com.utility.others.SettingsPreferences;

import common.Moreapp.manager.Logging;

public class InAppPurchaseManager {
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    public static volatile InAppPurchaseManager manager;
    private IabHelper mBillingHelper;
    boolean mIsPremium1Purchased = false;
    boolean mIsPremium2Purchased = false;
    boolean mIsPremium3Purchased = false;
    boolean mIsRemoveAdsPurchased = false;
    boolean mIsPremiumUserPurchased = false;
    boolean mSubscribedToInfiniteGas = false;
    /**
     * Stays false until the setup callback reports success; it gates both the inventory query and
     * the purchase flow.
     */
    private boolean mIsBillingSetupSuccess;
    private AlertDialog mErrorDialog;
    private Context mContext;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Logging.d("TEST", "IAP Query inventory finished.");
            if (mBillingHelper == null) {
                Logging.d("TEST", "IAP mBillingHelper null");
                return;
            }

            // A failed query leaves the stored preference unchanged, so the last known ownership
            // state persists.
            if (result.isFailure()) {
                Logging.d("TEST", "IAP Failed to query inventory: " + result);
                return;
            }
            Logging.d("TEST", "IAP Query inventory was successful.");

            // Falls back to the application context when no context has been set.
            if (mContext == null) {
                mContext = BaseApplication.getAppContext();
            }

            if (mContext != null) {
                // The product ID is passed through the security helper's getName before the
                // lookup, and the result is mirrored into preferences whether it is true or false.
                mIsRemoveAdsPurchased = inventory.hasPurchase(BaseApplication.getSecUtils().getName("com.dorvilix.weatherforecast.removeads"));
                SettingsPreferences.setRemoveAds(mContext, mIsRemoveAdsPurchased);
                Log.d("TEST", "IAP REMOVE ADS " + mIsRemoveAdsPurchased);
            } else {
                Log.d("TEST", "IAP mGotInventoryListener context null");
            }
        }
    };
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // A failed or empty purchase result changes nothing.
            if (result.isFailure()) {
                Logging.d("TEST", "IAP result.isFailure() ");
                return;
            }
            if (info == null) {
                return;
            }

            // The purchased SKU is compared with the ID after two mappings: getSecUtils().getName,
            // then getName on a new SecureUtils built from mContext.
            if (info.getSku().equals(new SecureUtils(mContext).getName(BaseApplication.getSecUtils().getName("com.dorvilix.weatherforecast.removeads")))) {
                Logging.d("TEST", "IAP setPremium1Purchased true ");
                SettingsPreferences.setRemoveAds(mContext, true);

                // The broadcast lets other components react to the purchase; mContext here is the
                // activity last given to startPurchaseFlow.
                mContext.sendBroadcast(new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED"));
            }
        }
    };
    /**
     * This Handler is bound to the looper of the thread that first builds the instance. On message
     * 1 it drops any queued copies of message 1, so a burst of requests yields a single broadcast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mHandler.removeMessages(1);
                mContext.sendBroadcast(new Intent("android.action.ACTION_REMOVE_ADS_PURCHASED"));
                mHandler.sendEmptyMessageDelayed(2, 100);
            }
        }
    };

    public IabHelper getBillingHelper() {
        return this.mBillingHelper;
    }

    public static InAppPurchaseManager getInstance() {
        if (manager == null) {
            manager = new InAppPurchaseManager();
        }
        return manager;
    }

    private InAppPurchaseManager() {
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void initiate(Context context) {
        this.mContext = context;

        // The key argument goes through the same getName mapping used for product IDs.
        this.mBillingHelper = new IabHelper(context, BaseApplication.getSecUtils().getName("YOUR_BASE64_ENCODED_PUBLIC_KEY"));
        this.mBillingHelper.enableDebugLogging(false);
        // Setup finishes asynchronously; until the callback runs, startPurchaseFlow sees the flag
        // as false and shows the error dialog.
        this.mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Logging.d("TEST", "IAP Setup finished.");
                if (result.isSuccess()) {
                    mIsBillingSetupSuccess = true;
                    Logging.d("TEST", "IAP Setup successful. Querying inventory.");
                    checkPurchases();
                } else {
                    mIsBillingSetupSuccess = false;
                }
            }
        });
    }

    private void checkPurchases() {
        if (this.mIsBillingSetupSuccess) {
            this.mBillingHelper.queryInventoryAsync(this.mGotInventoryListener);
        }
    }

    public void startPurchaseFlow(Activity context, String orderId) {
        this.mContext = context;
        if (this.mIsBillingSetupSuccess) {
            if (this.mBillingHelper != null) {
                // Clears the helper's in-progress marker so launching does not fail while an
                // earlier asynchronous operation, such as the inventory query, is still flagged.
                this.mBillingHelper.flagEndAsync();
                Logging.d("TEST", "IAP startPurchaseFlow ");
                // The outcome arrives in the activity's onActivityResult with request code 1001,
                // and the purchase listener only runs once that result is handed to the helper.
                this.mBillingHelper.launchPurchaseFlow(context, orderId, 1001, this.mPurchaseFinishedListener);
                return;
            }
            // Setup succeeded but there is no helper: the method returns without showing any
            // dialog.
            return;
        }
        // Setup has not succeeded, so the user sees an error dialog with the login-needed message
        // instead of a purchase screen.
        showAlertDialog(context, context.getResources().getString(R.string.error), context.getResources().getString(R.string.login_needed_message));
    }

    public void showAlertDialog(Activity context, String title, String message) {
        // Any exception while building or showing the dialog is swallowed, which leaves no dialog
        // on screen and mErrorDialog possibly null.
        this.mErrorDialog = null;
        try {
            ContextThemeWrapper themedContext;
            // API 11 and above use the Holo light dialog theme; older versions fall back to the
            // light no-title theme.
            if (Build.VERSION.SDK_INT >= 11) {
                themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setMessage(message).setTitle(title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            this.mErrorDialog = builder.create();
            this.mErrorDialog.show();
        } catch (Exception e) {
        }
    }
}
