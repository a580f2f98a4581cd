/*
 * Lets Android rebuild CipherData from a parcel through CipherData's Parcel constructor, and makes
 * typed arrays of it. The order in which fields are read is set by that constructor.
 */
package app;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.aes.CipherData;

/**
 * Parcelable creator of CipherData.
 */
public final class CipherDataCreator implements Parcelable.Creator<CipherData> {

    @Override
    public CipherData createFromParcel(Parcel in) {
        return new CipherData(in);
    }

    @Override
    public CipherData[] newArray(int size) {
        return new CipherData[size];
    }
}
