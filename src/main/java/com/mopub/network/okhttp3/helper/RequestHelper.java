/*
 * Turns an HttpRequest into an OkHttp Request and checks and records what comes back. buildRequest
 * attaches tags, picks the HTTP method and body from the request's method code, signs the request
 * when asked, and then adds headers through the inherited helpers. checkResponse can verify a
 * CRC32 checksum header against the body. checkParseJson tests whether a 200 body parses into the
 * type named by the request's ErrorLog. dealResponse copies the status and Response into an
 * OkHttpResponseWrapper and sets its result code.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.bean.ErrorLog;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.OkHttpResponseWrapper;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.response.IHttpResponse;

import e.e.e.g_2;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.CRC32;

public class RequestHelper extends BaseRequestHelper {
    /**
     * build request for net
     */
    public Request buildRequest(HttpRequest req, String tag) {
        // The plain string tag is set first. The monitor and flow-control objects are stored as
        // typed tags keyed by their class, so they can be read back with Request.tag(Class).
        Request.Builder builder = new Request.Builder();
        builder.tag(tag);
        if (req.getNetMonitorTag() != null) {
            builder.tag(NetMonitorTag.class, req.getNetMonitorTag());
        }
        if (req.getNetFlowControlTag() != null) {
            builder.tag(NetFlowControlTag.class, req.getNetFlowControlTag());
        }
        RequestBody postBody = null;
        String urlStr = req.getUrl();
        switch (req.getRequestMethod()) {
            case 0: // GET

                // For GET, SecurityHelper.buildGetUrl rewrites the URL from the request, since no
                // body is sent.
                urlStr = SecurityHelper.buildGetUrl(urlStr, req);

                builder.url(urlStr).get();
                break;
            case 1: // POST
                postBody = buildRequestBody(req);
                builder.url(urlStr).post(postBody);
                break;
            case 2: // PUT
                postBody = buildRequestBody(req);
                builder.url(urlStr).put(postBody);
                break;

            case 3: // DELETE
                postBody = buildRequestBody(req);
                builder.url(urlStr).delete(postBody);
                break;

            case 4: // HEAD
                builder.url(urlStr).head();
                break;
            case 5: // OPTIONS
                // OPTIONS and TRACE go through method(name, null), so they carry no body.
                builder.url(urlStr).method("OPTIONS", null);
                break;
            case 6: // TRACE
                builder.url(urlStr).method("TRACE", null);
                break;
            case 7: // PATCH
                postBody = buildRequestBody(req);
                builder.url(urlStr).patch(postBody);
                break;
            // Any other method code sets neither a URL nor a method on the builder.
            default:
                break;
        }
        String reqContentType = "";
        // Signing happens only when the request enables it and SignatureHelper.isRespCheck accepts
        // its headers. reqContentType stays "" for methods without a body, and the body bytes are
        // supplied separately through getRequestBodyInputStream.
        if (req.enableSign() && SignatureHelper.isRespCheck(req.getHeaders())) {
            if (postBody != null) {
                MediaType mediaType = postBody.contentType();
                reqContentType = mediaType.toString();
            }
            SignatureHelper.sign(req, getRequestBodyInputStream(req), reqContentType);
        }
        // Runs after signing, so any change sign makes to req happens before addHeadsToRequest
        // reads it.
        addHeadsToRequest(req, builder);

        return builder.build();
    }

    /**
     * 解析Json，检查响应能否按ErrorLog中的类型解析。
     */
    public boolean checkParseJson(HttpRequest request, IHttpResponse HttpResponse) {
        // Returns true, meaning nothing to check, unless post logging is on, the request has an
        // ErrorLog with a JSON type, and the response is a 200 with a non-empty body. Only then is
        // parsing attempted.
        Type type;
        String response;
        try {
            if (!LogWrapper.sEnablePostLog) {
                return true;
            }

            if (request == null) {
                return true;
            }
            ErrorLog errorLog = request.getErrorLog();
            if (errorLog == null) {
                return true;
            }
            type = errorLog.getJsonType();
            if (type == null) {
                return true;
            }

            int netCode = HttpResponse.getNetCode();
            if (netCode != 200) {
                return true;
            }

            response = HttpResponse.stringSafe();
            if (TextUtils.isEmpty(response)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        try {
            // A null parse result or any exception from the chain on g_2 counts as a failed check.
            Object obj = new g_2().c().b().l(response, type);
            if (obj == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 验证Response
     */
    public boolean checkResponse(HttpRequest request, IHttpResponse HttpResponse) {
        // Unsigned requests are accepted without checking.
        if (!request.enableSign()) {
            return true;
        }

        boolean isCheck = SignatureHelper.isRespCheck(request.getHeaders());

        // The checksum is verified only when isRespCheck accepts the request headers and
        // LogWrapper.sEnableLog is false. In every other case the response is accepted.
        if (isCheck && !LogWrapper.sEnableLog) {

            Map<String, String> headers = HttpResponse.getHeaders();

            if (headers == null) {
                return false;
            }
            // A missing header map or a missing or empty "X-Checksum" value rejects the response.
            String value = headers.get("X-Checksum");

            if (TextUtils.isEmpty(value)) {
                return false;
            }
            CRC32 crc = new CRC32();

            try {
                // The CRC32 is computed over the UTF-8 bytes of the sign key, the secret key and
                // the body text joined in that order.
                String str = SignatureHelper.getSignKey() + SignatureHelper.getSecretKey()
                        + HttpResponse.string();
                crc.update(str.getBytes("UTF-8"));
                long v = crc.getValue();

                // Only the text after the first colon is parsed. For "crc:305419896" the expected
                // value is 305419896. With no colon, indexOf gives -1, so the whole value is
                // parsed. A non-numeric value throws and is caught, returning false.
                long v1 = Long.parseLong(value.substring(value.indexOf(":") + 1));
                if (v == v1) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        }
        return true;
    }

    public void dealResponse(Response response, OkHttpResponseWrapper wrapper) {
        // A missing response or body yields result code 3. The HTTP status is still recorded
        // whenever a response exists.
        if (response == null || response.body() == null) {
            wrapper.setResultCode(3);
            if (response != null) {
                wrapper.setNetCode(response.code());
            }
            return;
        }

        int networkCode = response.code();
        onMessage("HttpStatus: " + networkCode);

        wrapper.setNetCode(networkCode);
        wrapper.setResponse(response);

        // OkHttp's isSuccessful covers status codes 200 through 299, which map to result code 1.
        // Any other status is translated by netStatusCode2ResultCode.
        if (response.isSuccessful()) {
            wrapper.setResultCode(1);
            return;
        }

        int networkResult = netStatusCode2ResultCode(networkCode);
        wrapper.setResultCode(networkResult);
    }
}
