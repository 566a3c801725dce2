package com.mivaro.example.components;

import android.app.Application;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.MemoryLocationService;
import com.mivaro.service.ebuy.service.user.MemoryUserService;

/**
 * Short host example for the components library: the host's Application, an e-buy SNApplication
 * that hands the area and address pickers the location and user services (here the in-memory
 * stand-ins of stubs/). Its screen is ComponentsHostActivity.
 */
public class ComponentsHostApplication extends Application implements SNApplication {

    private final MemoryLocationService locationService = new MemoryLocationService();

    private final MemoryUserService userService = new MemoryUserService(locationService);

    @Override
    public MemoryLocationService getLocationService() {
        return locationService;
    }

    @Override
    public MemoryUserService getUserService() {
        return userService;
    }
}
