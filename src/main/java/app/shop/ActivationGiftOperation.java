/*
 * Runs a background request that asks the server whether an activation gift is in use for the shop
 * id carried by the request. It parses the JSON reply into VipTakenActivationGiftData with the
 * shared Gson instance and returns it in a Bundle under the take-activation-gift key. The nested
 * ValueState is a separate holder of an int, its owning ConfigSource and a dirty flag; setValue
 * raises the flag and setDirty sets or clears it.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.torlanix.data.model.memberzone.VipTakenActivationGiftData;

public final class ActivationGiftOperation implements RequestService.Operation {

    @Override
    public Bundle execute(Context context, Request request) {

        String shopId = request.getString("com.torlanix.extra.shopId");
        String restUrl = "https://api2.mall.example/o2o/api/coupon/IsUsingActivationGift/" + shopId;
        NetworkConnection networkConnection = new NetworkConnection(context, restUrl);
        // The connection runs synchronously, and its body string goes straight to Gson.
        String jsonData = networkConnection.execute().body;

        VipTakenActivationGiftData data = GsonProvider.gson.fromJson(jsonData, VipTakenActivationGiftData.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.extra.memberzone.take.activation.gift", data);

        return bundle;
    }

    public static class ValueState {

        public int value;
        public ConfigSource owner;
        public boolean dirty;

        /**
         * Leaves owner null and dirty false; the other constructor sets only the owner.
         */
        public ValueState() {
        }

        public ValueState(ConfigSource owner) {
            this.owner = owner;
            dirty = false;
        }

        /**
         * Every write marks the state dirty, even one that stores the same value again; only
         * setDirty(false) clears it.
         */
        public void setValue(final int value) {
            this.value = value;
            dirty = true;
        }

        public void setDirty(final boolean dirty) {
            this.dirty = dirty;
        }

        public int getValue() {
            return value;
        }

        public boolean isDirty() {
            return dirty;
        }
    }
}
