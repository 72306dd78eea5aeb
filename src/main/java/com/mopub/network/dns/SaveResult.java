/*
 * What a local store save reports back to HttpDNSService.
 */
package com.mopub.network.dns;

public class SaveResult {
    public long lastModifiedTime;
    /**
     * When set, the service reloads the store instead of keeping its own time.
     */
    public boolean changedByOther;
}
