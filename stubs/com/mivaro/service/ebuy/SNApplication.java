package com.mivaro.service.ebuy;

import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * Stand-in for the e-buy SDK's application contract (com.mivaro.service.ebuy.SNApplication), which is not in the tree and no registry serves.
 * The area and address pickers need an Application that gives them the SDK's services; this app's Application is not one, so they refuse to start.
 */
public interface SNApplication {

    LocationService getLocationService();

    UserService getUserService();
}
