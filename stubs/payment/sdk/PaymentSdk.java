package payment.sdk;

import android.content.Context;

/** A stand-in for payment.sdk.PaymentSdk (not rebuilt): a billing service that this stand-in does not reach. */
public final class PaymentSdk {
    public static void initialize(String appId, String pid, Context context) {
        // nothing to set up: the stand-in takes no payments
    }
}
