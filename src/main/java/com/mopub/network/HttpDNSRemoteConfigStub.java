/*
 * Fetches one domain's DNS entry from a remote HTTP DNS service with a signed request, and accepts
 * the answer only if its checksum matches. It also decides from configured lists whether a host
 * should be intercepted. The body, its MD5, the date header and a SHA-1 signature over secret key,
 * MD5, content type and date are built together, and the same signature and key feed the CRC32
 * check on the reply. A single shared instance is exposed through a lazy holder.
 */
package com.mopub.network;

import android.text.TextUtils;

import com.mopub.common.util.AdConfigUtil;
import com.mopub.network.dns.DomainItem;
import com.mopub.network.dns.HttpDNSService;
import com.norvavio.overseaad.s2s.util.MD5Util;

import net.http.client.HttpRequest;
import net.http.client.HttpRequestBody;
import net.http.client.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;

public class HttpDNSRemoteConfigStub implements HttpDNSService.IRemoteConfigProxy {

    /**
     * Formats in UTC with US English day and month names, then appends the zone name to form an
     * HTTP-style Date header value.
     */
    private static String formatHttpDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String temp = simpleDateFormat.format(date);
        StringBuilder sb = new StringBuilder(temp);
        sb.append("GMT");
        return sb.toString();
    }

    /**
     * Hashes the four strings in order as UTF-8 with SHA-1 and renders the 20 bytes as 40
     * lowercase hex digits. Returns an empty string if SHA-1 or UTF-8 is unavailable.
     */
    private static String computeSignature(String secretKey, String digest, String contentType, String date) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.update(secretKey.getBytes("utf-8"));
            algorithm.update(digest.getBytes("utf-8"));
            algorithm.update(contentType.getBytes("utf-8"));
            algorithm.update(date.getBytes("utf-8"));
            byte[] bytes = algorithm.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                hexString.append(String.format("%02X", 0xFF & bytes[i]));
            }
            return hexString.toString().toLowerCase(Locale.ENGLISH);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // noop
        }
        return "";
    }

    @Override
    public boolean enable(String domain, int dnsApi) {
        return canDNSIntercept(domain, dnsApi);
    }
    @Override
    public synchronized DomainItem request(String domain) {
        DomainItem domainItem = null;
        String accessKey = "YOUR_ACCESS_KEY";
        String secretKey = "YOUR_SECRET_KEY";
        String contentType = "application/x-www-form-urlencoded";

        String content = "domain=" + domain;
        HttpRequestBody requestBody = new HttpRequestBody(contentType, content);
        String digest = MD5Util.getMD5(content);

        String date = formatHttpDate(new Date());
        String signature = computeSignature(secretKey, digest, contentType, date);
        String authorization = String.format(Locale.US, "%s:%s", accessKey, signature);
        String url = AdConfigUtil.getHttpDNSServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = "moffice://cnrequest/httpdns/v2";
        }
        HttpRequest builder = new HttpRequest().url(url).header("Content-Type", contentType).header("Date", date).header("Authorization", authorization).header("Content-MD5", digest).header("X-Resp-Check", "1").body(requestBody);
        HttpResponse response;
        try {
            response = builder.execute();

            String responseBody = response.string();
            String checksum = response.header("X-Checksum");
            CRC32 crc32 = new CRC32();

            // Accepts the reply only if the CRC32 of signature, secret key and body equals the
            // number after the first colon in X-Checksum, or the whole value if there is no colon.
            // A missing header, a non-numeric value or a network error lands in the catch and
            // leaves the result null.
            crc32.update((signature + secretKey + responseBody).getBytes("UTF-8"));
            long checkSum = Long.parseLong(checksum.substring(checksum.indexOf(":") + 1));
            if (crc32.getValue() == checkSum) {
                domainItem = DomainItem.parseJson(responseBody);
            }
        } catch (Exception e) {
            // noop
        }
        return domainItem;
    }

    public boolean canDNSIntercept(String host, int dnsApi) {
        // Matches the host exactly and case-sensitively against the list for that API; a missing
        // list means no interception.
        List<String> domains = AdConfigUtil.getInterceptDomains(dnsApi);
        if (domains == null)
            return false;
        int index = domains.indexOf(host);
        return index >= 0;
    }

    /**
     * Web view lookups use list 1.
     */
    public boolean canDNSInterceptFromWebView(String host) {
        return canDNSIntercept(host, 1);
    }

    private static class SingletonHolder {
        private static HttpDNSRemoteConfigStub instance = new HttpDNSRemoteConfigStub();
    }

    public static HttpDNSRemoteConfigStub getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so the holder's instance, created on the first getInstance call, is the only one.
     */
    private HttpDNSRemoteConfigStub() {

    }
}
