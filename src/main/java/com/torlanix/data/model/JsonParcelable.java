/*
 * Parceling goes through the shared GsonProvider.gson in both directions, so a model survives a
 * round trip only through the fields Gson serializes.
 */
package com.torlanix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

import app.shop.GsonProvider;

/**
 * Base of the server models that travel in Bundles and Intents: a model is written to the Parcel as
 * its JSON, the same form the server sends, and read back with Gson. Each subclass declares
 * {@code CREATOR = creator(ItsClass.class)}.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested lists included, becomes one string entry; flags are ignored.
        dest.writeString(GsonProvider.gson.toJson(this));
    }

    protected static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // Reads that one string back, and the class handed to creator decides what Gson
                // builds.
                return GsonProvider.gson.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance returns a truly typed array, e.g. ECouponDetail[size], not an
                // Object[] cast.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
