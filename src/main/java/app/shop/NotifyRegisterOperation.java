/*
 * Registers a device for notifications. It packs the request's UDID, shop id and push token, with
 * a fixed Android platform, into a NotifyRegister and serialises it to JSON with the shared Gson.
 * It then encrypts the JSON with PayloadCipher and POSTs the resulting timestamp, ciphertext and
 * signature. The reply is parsed as a ReturnCode and returned as a Parcelable in the result
 * Bundle. Any Throwable raised on the way leaves through sneakyThrow unchanged.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.aes.CipherData;
import com.torlanix.data.model.NotifyRegister;
import com.torlanix.data.model.ReturnCode;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The Operation used to register a device for notification.
 */
public final class NotifyRegisterOperation implements RequestService.Operation
{

    @Override
    public Bundle execute(Context context, Request request)
    {
        try
        {
            // Retrieve the arguments from the request
            String udid = request.getString("com.torlanix.extra.udid");
            int shopId = request.getInt("com.torlanix.extra.shopId");
            String platformID = "Android";
            String pushToken = request.getString("com.torlanix.extra.token");

            // Build the NotifyRegister object
            NotifyRegister notifyRegister = new NotifyRegister();
            notifyRegister.UDID = udid;
            notifyRegister.ShopID = shopId;
            notifyRegister.platformID = platformID;
            notifyRegister.token = pushToken;

            // Encode and Encrypt
            String json = GsonProvider.gson.toJson(notifyRegister);

            // The three cipher inputs are byte arrays read by reflection from static fields of a
            // class loaded through PayloadLoader; get(null) reads a static field, and a missing
            // class or field throws into the catch below.
            CipherData data = new PayloadCipher(
                    (byte[]) PayloadLoader.loadClass("o.AuX").getField("\u02ca").get(null),
                    (byte[]) PayloadLoader.loadClass("o.AuX").getField("\u02cf").get(null),
                    (byte[]) PayloadLoader.loadClass("o.AuX").getField("\u02ce").get(null))
                            .encrypt(json);

            // The url used by the NetworkConnection to request data
            String url = "https://webapi.shopsite.example/webapi/APPNotification/APPRegister/";

            NetworkConnection networkConnection = new NetworkConnection(context, url);
            ArrayList<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            // Only the encrypted form is posted; the plain JSON is not sent.
            postParameters.add(new BasicNameValuePair("timestamp", data.timeStamp));
            postParameters.add(new BasicNameValuePair("ciphertext", data.cipherText));
            postParameters.add(new BasicNameValuePair("signature", data.signature));
            networkConnection.setParameters(postParameters);
            networkConnection.setMethod(NetworkConnection.Method.POST);

            // Execute the request
            String json_message = networkConnection.execute().body;

            // Parse the received json
            ReturnCode returnCode = GsonProvider.gson.fromJson(json_message, ReturnCode.class);

            // Create the result Bundle
            Bundle resultData = new Bundle();
            resultData.putParcelable("com.torlanix.extra.returnCode", returnCode);

            return resultData;
        }
        catch (Throwable thrown)
        {
            // sneakyThrow always throws, so this throw is never reached; writing it lets the
            // compiler accept that the method cannot end without returning.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so the original exception, even a
        // checked one, propagates without being wrapped.
        throw (T) thrown;
    }

}
