// Stand-in for the partner ad SDK's Ad: the loaded ad handed to listeners.
package com.adsdk.sdk;

public interface Ad {
}
