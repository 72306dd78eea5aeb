// Stand-in for the MoPub SDK's VastVideoConfig (the stock SDK is an ad service, not rebuilt): the
// prepared VAST video of an ad. The stand-in VastManager never prepares one.
package com.mopub.mobileads;

import java.io.Serializable;

public class VastVideoConfig implements Serializable {
}
