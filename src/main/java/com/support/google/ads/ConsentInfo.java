package com.support.google.ads;

import android.os.Bundle;

/**
 * The user's consent as the ad adapters read it.
 */
public interface ConsentInfo {

    boolean isEea();

    Bundle getNetworkExtras();
}
