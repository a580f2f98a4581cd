/*
 * Carries a time stamp, a signature and a cipher text as strings, either across a Parcel or out as
 * a string map. The static CREATOR, a CipherDataCreator, is the field Android uses to rebuild
 * instances from a Parcel.
 */
package com.torlanix.data.aes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.CipherDataCreator;

public class CipherData implements Parcelable {

	public String timeStamp;
	public String signature;
	public String cipherText;

	public CipherData() {

	}

	public final HashMap<String, String> toHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("timeStamp", timeStamp);
		map.put("cipherText", cipherText);
		map.put("signature", signature);
		return map;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other swaps values between fields.
	 */
	public CipherData(Parcel in) {
		timeStamp = in.readString();
		signature = in.readString();
		cipherText = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(timeStamp);
		dest.writeString(signature);
		dest.writeString(cipherText);
	}
	
    public static final Creator<CipherData> CREATOR = new CipherDataCreator();

}
