/*
 * Only the environment, client id and one flag are held and parcelled, whereas the SDK's
 * PayPalConfiguration carries many more settings.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/** A stand-in for the PayPal SDK's PayPalConfiguration (not rebuilt): holds the settings it is given. */
public final class PayPalConfiguration implements Parcelable {
    private String environment;
    private String clientId;
    private boolean flag;

    public PayPalConfiguration a(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration b(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration a(boolean flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(environment);
        out.writeString(clientId);
        out.writeInt(flag ? 1 : 0);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().a(in.readString()).b(in.readString()).a(in.readInt() == 1);
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
