// Stand-in for the MoPub SDK's VisibleForTesting annotation (the stock SDK is an ad service, not
// rebuilt).
package com.mopub.common;

public @interface VisibleForTesting {
}
