/*
 * DataDroid request service for the app. For each incoming request type it creates a fresh
 * Operation, which the base RequestService runs on worker threads and whose result Bundle goes
 * back to the RequestManager listeners. The type numbers are grouped by feature in blocks of
 * hundreds, and a few types share one operation class.
 */
package app.shop;

import com.foxykeep.datadroid.service.RequestService;

public final class TorlanixRequestService extends RequestService {

    @Override
    protected final int getMaximumNumberOfThreads() {
        // Up to five operations run at the same time; further requests wait for a free thread.
        return 5;
    }

    @Override
    public final RequestService.Operation getOperationForType(int requestType) {

        // A new instance is made for each request, so operations keep no state between calls.
        switch (requestType) {
            case 100:
                return new RequestType100Operation();

            case 205:
                return new RequestType205Operation();

            // Types 300 and 301 use the same operation, which has to tell them apart from the
            // request itself if they differ.
            case 300:
            case 301:
                return new SalePageListOperation();

            case 401:
                return new RequestType401Operation();

            case 500:
                return new RequestType500Operation();

            case 700:
                return new NotifyRegisterOperation();
            case 703:
                return new SetPushProfileOperation();
            case 704:
                return new UpdateTokenOperation();

            case 800:
                return new TraceSalePageAddOperation();
            case 801:
                return new RequestType801Operation();
            case 803:
                return new RequestType803Operation();

            case 900:
                return new InsertCartItemOperation();
            case 901:
                return new ShoppingCartCountSyncOperation();
            case 903:
                // One class handles several cart POSTs: the first argument is the API action and
                // the second is the request key holding the payload, so 903 sends a quantity and
                // 904 the whole cart.
                return new ShoppingCartPostOperation("UpdateItemQty", "com.torlanix.extra.qty");
            case 904:
                return new ShoppingCartPostOperation("SaveCart", "com.torlanix.extra.shoppingCart");
            case 906:
                return new RequestType906Operation();

            case 1000:
                return new RequestType1000Operation();

            case 1101:
            case 1102:
                // Types 1101 and 1102 both map to the shop introduction operation.
                return new ShopIntroductionOperation();

            case 1301:
                return new RequestType1301Operation();

            case 1504:
                return new RequestType1504Operation();

            case 1601:
                return new InfoModuleListOperation();
            case 1602:
                return new RequestType1602Operation();

            case 2000:
                return new RequestType2000Operation();

            case 3002:
                return new SetMemberECouponOperation();
            case 3003:
                return new RequestType3003Operation();
            case 3007:
                // 3007 and 3009 are the receiver-data fetch and its count, each with its own
                // request keys.
                return new MemberFbReceiverDataOperation();
            case 3008:
                return new ECouponStatusOperation();
            case 3009:
                return new MemberFbReceiverDataCountOperation();
            case 3010:
                return new RequestType3010Operation();
            case 3012:
                return new RequestType3012Operation();
            case 3013:
                return new RequestType3013Operation();

            case 5000:
                return new RequestType5000Operation();
            default:
                // Unknown types give no operation; how the base service treats null is up to
                // DataDroid.
                return null;
        }
    }
}
