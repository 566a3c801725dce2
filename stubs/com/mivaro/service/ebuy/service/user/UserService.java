package com.mivaro.service.ebuy.service.user;

/**
 * Stand-in for the e-buy SDK's user service (com.mivaro.service.ebuy.service.user.UserService), which is not in the tree and no registry serves.
 * Only the receiver-address query the address picker makes.
 */
public interface UserService {

    interface QueryReceiverListCallback {
    }

    void queryReceiverList2(boolean fromServer, QueryReceiverListCallback callback);
}
