// Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
