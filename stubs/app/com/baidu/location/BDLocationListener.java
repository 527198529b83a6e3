/*
 * Stand-in (stubs/) for the location SDK's listener; the SDK is not served by any registry.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
