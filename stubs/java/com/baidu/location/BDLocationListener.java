// Stand-in for the Baidu location SDK's (com.baidu.location) location listener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
