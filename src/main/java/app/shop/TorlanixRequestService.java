package app.shop;

import com.foxykeep.datadroid.service.RequestService;

/**
 * Maps request type codes to the operation that runs them. Request codes must match the cases
 * below exactly.
 */
public final class TorlanixRequestService extends RequestService {

    @Override
    protected final int getMaximumNumberOfThreads() {
        // At most five requests run at the same time. Raising this increases the number of
        // parallel network calls.
        return 5;
    }

    @Override
    public final RequestService.Operation getOperationForType(int requestType) {

        switch (requestType) {
            case 100:
                return new RequestType100Operation();
            case 101:
                return new RequestType101Operation();

            case 201:
                return new RequestType201Operation();
            case 204:
                return new RequestType204Operation();
            case 205:
                return new RequestType205Operation();

            case 300:
                return new RequestType300Operation();
            case 301:
                return new RequestType301Operation();
            case 302:
                return new RequestType302Operation();

            case 400:
                return new RequestType400Operation();
            case 401:
                return new RequestType401Operation();

            case 500:
                return new RequestType500Operation();
            case 501:
                return new RequestType501Operation();
            case 502:
                return new RequestType502Operation();
            case 503:
                return new RequestType503Operation();
            case 505:
                return new RequestType505Operation();
            case 506:
                return new RequestType506Operation();
            case 507:
                return new RequestType507Operation();
            case 509:
                return new RequestType509Operation();

            case 601:
                return new RequestType601Operation();
            case 602:
                return new RequestType602Operation();
            case 604:
                return new RequestType604Operation();
            case 605:
                return new RequestType605Operation();

            case 700:
                return new RequestType700Operation();
            case 702:
                return new RequestType702Operation();
            case 703:
                // Code 703 uses SetPushProfileOperation. That operation needs a post text and an
                // action name in the request.
                return new SetPushProfileOperation();
            case 704:
                return new RequestType704Operation();
            case 705:
                return new RequestType705Operation();
            case 706:
                return new RequestType706Operation();
            case 707:
                return new RequestType707Operation();
            case 708:
                return new RequestType708Operation();

            case 800:
                return new RequestType800Operation();
            case 801:
                return new RequestType801Operation();
            case 802:
                return new RequestType802Operation();
            case 803:
                return new RequestType803Operation();
            case 804:
                return new RequestType804Operation();
            case 805:
                return new RequestType805Operation();
            case 806:
                return new RequestType806Operation();
            case 807:
                return new RequestType807Operation();

            case 900:
                return new RequestType900Operation();
            case 901:
                return new RequestType901Operation();
            case 903:
                return new RequestType903Operation();
            case 904:
                return new RequestType904Operation();
            case 906:
                return new RequestType906Operation();
            case 907:
                return new RequestType907Operation();
            case 908:
                return new RequestType908Operation();
            case 909:
                return new RequestType909Operation();

            case 1000:
                return new RequestType1000Operation();
            case 1001:
                return new RequestType1001Operation();
            case 1002:
                return new RequestType1002Operation();

            case 1100:
                return new RequestType1100Operation();
            // Codes 1101 and 1102 share one operation class. Any difference between them has to
            // come from the request's own data, not the code.
            case 1101:
            case 1102:
                return new RequestType1101Operation();

            case 1300:
                return new RequestType1300Operation();
            case 1301:
                return new RequestType1301Operation();
            case 1302:
                return new RequestType1302Operation();

            case 1400:
                return new RequestType1400Operation();

            case 1501:
                return new RequestType1501Operation();
            case 1502:
                return new RequestType1502Operation();
            case 1503:
                return new RequestType1503Operation();
            case 1504:
                return new RequestType1504Operation();
            case 1505:
                return new RequestType1505Operation();
            case 1506:
                return new RequestType1506Operation();
            case 1507:
                return new RequestType1507Operation();

            case 1601:
                return new RequestType1601Operation();
            case 1602:
                return new RequestType1602Operation();

            case 1700:
                return new RequestType1700Operation();
            case 1701:
                return new RequestType1701Operation();
            case 1702:
                return new RequestType1702Operation();
            case 1703:
                return new RequestType1703Operation();

            case 1800:
                return new RequestType1800Operation();
            case 1801:
                return new RequestType1801Operation();

            case 1900:
                return new RequestType1900Operation();

            case 2000:
                return new RequestType2000Operation();

            case 3000:
                return new RequestType3000Operation();
            case 3001:
                return new RequestType3001Operation();
            case 3002:
                return new RequestType3002Operation();
            case 3003:
                return new RequestType3003Operation();
            case 3004:
                return new RequestType3004Operation();
            case 3005:
                return new RequestType3005Operation();
            case 3006:
                return new RequestType3006Operation();
            case 3007:
                // Code 3007 needs com.FBReceiver.id and com.shop.id in the request.
                return new MemberFbReceiverDataOperation();
            case 3008:
                return new RequestType3008Operation();
            case 3009:
                // Code 3009 needs com.member.list.shopId and com.member.list.fb.id in the request.
                return new MemberFbReceiverDataCountOperation();
            case 3010:
                return new RequestType3010Operation();
            case 3011:
                return new RequestType3011Operation();
            case 3012:
                return new RequestType3012Operation();
            case 3013:
                return new RequestType3013Operation();

            case 4000:
                return new RequestType4000Operation();

            case 5000:
                return new RequestType5000Operation();

            case 6000:
                return new RequestType6000Operation();

            case 7000:
                return new RequestType7000Operation();
            case 7001:
                return new RequestType7001Operation();
            case 7002:
                return new RequestType7002Operation();
            case 7003:
                return new RequestType7003Operation();
            case 7004:
                return new RequestType7004Operation();
            case 7005:
                return new RequestType7005Operation();
            // An unlisted code gets no operation. A new request type needs its own case here
            // before it can run.
            default:
                return null;
        }
    }
}
