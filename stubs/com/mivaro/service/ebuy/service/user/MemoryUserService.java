package com.mivaro.service.ebuy.service.user;

import com.mivaro.service.ebuy.service.location.MemoryLocationService;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the e-buy SDK's user service implementation, which is not in the tree and no
 * registry serves. The user's saved receivers are held in memory: one at a street in each of the
 * location table's first two districts. The receiver-list query answers at once with a copy of them.
 */
public class MemoryUserService implements UserService {

    private final List<SNReceiver> receivers = new ArrayList<>();

    public MemoryUserService(MemoryLocationService locations) {
        String[] streets = {"1 Pier Road", "8 Beacon Lane"};
        for (int i = 0; i < streets.length; i++) {
            District district = locations.districts().get(i);
            receivers.add(new SNReceiver(new SNAddress(district), district.getParent().getParent().getName()
                    + " " + district.getParent().getName() + " " + district.getName() + " " + streets[i]));
        }
    }

    /** The user's saved receivers. */
    public List<SNReceiver> receivers() {
        return receivers;
    }

    @Override
    public void queryReceiverList2(boolean fromServer, QueryReceiverListCallback callback) {
        callback.onQueryResult(new ArrayList<>(receivers));
    }
}
