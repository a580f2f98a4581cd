// Stand-in for DataDroid's Request (com.foxykeep.datadroid, not served by any registry): a request
// type code plus named values, parcelled to the RequestService. Written from the app's callers.
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request for {@link RequestManager}: a type code (which operation runs it) and its named
 * values. Two requests with the same type, cache flag and values are equal, so a request saved in
 * an instance state still matches the one a result comes back for.
 */
public final class Request implements Parcelable {

    private final int mRequestType;
    private boolean mMemoryCacheEnabled;
    private final Bundle mBundle;

    public Request(int requestType) {
        mRequestType = requestType;
        mBundle = new Bundle();
    }

    private Request(Parcel in) {
        mRequestType = in.readInt();
        mMemoryCacheEnabled = in.readInt() != 0;
        mBundle = in.readBundle(Request.class.getClassLoader());
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    /**
     * Only String, int and Parcelable values can be put here, unlike DataDroid's Request, which
     * also takes the other primitive types.
     */
    public Request put(String name, String value) {
        mBundle.putString(name, value);
        return this;
    }

    public Request put(String name, int value) {
        mBundle.putInt(name, value);
        return this;
    }

    public Request put(String name, Parcelable value) {
        mBundle.putParcelable(name, value);
        return this;
    }

    public boolean contains(String name) {
        return mBundle.containsKey(name);
    }

    public String getString(String name) {
        return mBundle.getString(name);
    }

    public int getInt(String name) {
        return mBundle.getInt(name);
    }

    public Parcelable getParcelable(String name) {
        return mBundle.getParcelable(name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        if (mRequestType != other.mRequestType || mMemoryCacheEnabled != other.mMemoryCacheEnabled
                || !mBundle.keySet().equals(other.mBundle.keySet())) {
            return false;
        }
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            Object otherValue = other.mBundle.get(key);
            if (value == null ? otherValue != null : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = mRequestType * 31 + (mMemoryCacheEnabled ? 1 : 0);
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            hash += key.hashCode() ^ (value == null ? 0 : value.hashCode());
        }
        return hash;
    }

    @Override
    public String toString() {
        return "Request[" + mRequestType + ", " + mBundle + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
        dest.writeBundle(mBundle);
    }

    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
