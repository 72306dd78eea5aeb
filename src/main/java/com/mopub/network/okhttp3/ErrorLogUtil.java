/*
 * Builds and sends an error report for a failed HTTP request when posting of logs is enabled.
 * collect fills the ErrorLog attached to the request with URL, filtered headers, status, method
 * and, for JSON responses, request parameters and response body. postErrorLog then serialises that
 * log to JSON, Base64-encodes it and sends it as a form field in a fire-and-forget asynchronous
 * request. Any failure while building or sending is only logged, never thrown to the caller.
 */
package com.mopub.network.okhttp3;

import android.text.TextUtils;
import android.util.Base64;

import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ErrorLog;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.util.ParamParser;

import java.util.HashMap;
import java.util.Map;

public class ErrorLogUtil
{
    final static public String COLLECT_ERROR_URL = "moffice://collector.example/vas_log/v1/front/error";

    private static void postErrorLog(ErrorLog errorLog)
    {
        try
        {

            String text = errorLog.toJsonObject().toString();
            // The JSON text is URL-safe Base64 with no line breaks, so it can sit in a form value
            // as the single field d.
            final String request_param = "d=" + Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            // Method code 1 is POST by httpMethodName below; the request is queued asynchronously,
            // and its result is not checked.
            HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl(COLLECT_ERROR_URL)
                .setRequestMethod(1)
                .setParamForm(request_param).build();
            KNetUtil.requestAsync(httpRequest);
        }
        catch (Exception e)
        {
            LogWrapper.dFile("ErrorLogUtil postErrorLog" + e.getMessage());
        }
    }

    private static String resolveParams(HttpRequest request)
    {

        String paramsContent = null;

        // 上传二进制数据
        if (request.getParamBytes() != null)
        {
            return null;
        } // 表单提交
        else
        {
            if (request.getParamJson() != null)
            {
                return request.getParamJson();
            }
            else
            {
                if (request.getParamForm() != null)
                {
                    return request.getParamForm();
                }
                else
                {
                    paramsContent = ParamParser.buildParamForm(request.getParams());
                }
            }
        }
        return paramsContent;
    }

    public static void collect(HttpRequest request, IHttpResponse response, Exception exception)
    {
        // Each guard returns silently: posting disabled, no request, no response, or no ErrorLog
        // attached to the request.
        if (!LogWrapper.sEnablePostLog)
        {
            return;
        }
        if (request == null)
        {
            return;
        }

        if (response == null)
        {
            return;
        }

        ErrorLog errorLog = request.getErrorLog();
        if (errorLog == null)
        {
            return;
        }

        // Reports only when the response failed or an exception was passed; a failed response with
        // no exception still gets a report.
        if (response.isSuccess() && exception == null)
        {
            return;
        }

        String exceptionMsg = exception != null ? " exception "+exception.getMessage():"";
        try
        {
            // These setters change the request's own ErrorLog instance, not a copy, so the
            // filled-in values stay on the request afterward.
            errorLog.setLogLevel("error");
            errorLog.setUrl(request.getUrl());
            if (request.getHeaders() != null)
            {
                // Works on a copy so that removing cookie and session headers, each in two
                // casings, leaves the request's own header map untouched.
                Map<String, String> headerCopy = new HashMap<>(request.getHeaders());
                if (headerCopy.containsKey("cookie"))
                {
                    headerCopy.remove("cookie");
                }

                if (headerCopy.containsKey("Cookie"))
                {
                    headerCopy.remove("Cookie");
                }

                if (headerCopy.containsKey("WPS-Sid"))
                {
                    headerCopy.remove("WPS-Sid");
                }
                if (headerCopy.containsKey("wps-sid"))
                {
                    headerCopy.remove("wps-sid");
                }

                errorLog.setRequestHeader(headerCopy.toString());
            }
            errorLog.setRespCode(String.valueOf(response.getNetCode()));
            errorLog.setMethod(httpMethodName(request.getRequestMethod()));
            String contentType = response.getContentType();
            // Parameters and body are captured only for JSON content types; matching is
            // case-insensitive and by substring, so charset suffixes still match.
            if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().contains("application/json"))
            {
                // request params and response content
                String resolveParams = resolveParams(request);
                errorLog.setRequestData(resolveParams);
                String text = response.stringSafe();
                errorLog.setRespResult(text);
            }
            String userIdMsg = !TextUtils.isEmpty(errorLog.getUserId())? " userId " + errorLog.getUserId():"";
            errorLog.setRespMsg("resultCode "+response.getResultCode() + exceptionMsg + userIdMsg);

        }
        catch (Exception e)
        {
            LogWrapper.dFile("ErrorLogUtil collect"+e.getMessage());
        }

        // Outside the try, so a report is still sent when filling some fields threw and left them
        // unset.
        postErrorLog(errorLog);
    }

    /**
     * Any code outside 0 to 6, such as 7 or -1, maps to PATCH.
     */
    private static String httpMethodName(int type)
    {
        switch (type)
        {
        case 0:
            return "GET";
        case 1:
            return "POST";
        case 2:
            return "PUT";
        case 3:
            return "DELETE";
        case 4:
            return "HEAD";
        case 5:
            return "OPTIONS";
        case 6:
            return "TRACE";
        default:
            return "PATCH";
        }
    }
}
