package com.mivaro.statistics.tools;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {
    final StatisticsService service;

    SignalStrengthListener(StatisticsService service) {
        this.service = service;
    }

    /**
     * Stores the latest strength as a string: the GSM value, or for non-GSM the value chosen by
     * providerMark.
     */
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (signalStrength.isGsm())
            StatisticsService.lastChannel = (new StringBuilder(String.valueOf(signalStrength.getGsmSignalStrength()))).toString();
        else
            if (service.providerMark == 1)
                StatisticsService.lastChannel = (new StringBuilder(String.valueOf(signalStrength.getGsmSignalStrength()))).toString();
            else
                if (service.providerMark == 2)
                    StatisticsService.lastChannel = (new StringBuilder(String.valueOf(signalStrength.getCdmaDbm()))).toString();
                else
                    if (service.providerMark == 3)
                        StatisticsService.lastChannel = (new StringBuilder(String.valueOf(signalStrength.getEvdoDbm()))).toString();
                    else
                        StatisticsService.lastChannel = (new StringBuilder(String.valueOf(signalStrength.getGsmSignalStrength()))).toString();
    }
}
