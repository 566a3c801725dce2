package com.mivaro.service.ebuy.service.user;

import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.List;

/**
 * Stand-in for the e-buy SDK's user service (com.mivaro.service.ebuy.service.user.UserService), which is not in the tree and no registry serves.
 * Only the receiver-address query the address picker makes.
 */
public interface UserService {

    interface QueryReceiverListCallback {
        void onQueryResult(List<SNReceiver> receivers);
    }

    void queryReceiverList2(boolean fromServer, QueryReceiverListCallback callback);
}
