/*
 * Describes a general HTTP request: the base settings plus a response callback, error-log and
 * monitoring objects, and several body sources. The body sources are JSON text, raw bytes, a form
 * string, a file, or an input stream with its length. Builder collects these, and build reaches
 * the protected constructor by reflection. Nothing here prevents setting more than one body source
 * at once.
 */
package com.mopub.network.request;

import com.mopub.network.bean.ErrorLog;
import com.mopub.network.bean.OPMonitorStat;
import com.mopub.network.response.ResponseCallback;

import java.io.File;
import java.io.InputStream;

/**
 * http请求Request
 * <p>
 * 推荐使用 HttpRequest.Builder
 */
public class HttpRequest extends BaseHttpRequest {

  protected ResponseCallback callback;
  //以下为post时传递的参数
  protected String paramJson;
  protected byte[] paramBytes;
  protected String paramForm;
  protected File paramUploadFile;
  /**
   * Private with only a getter. It is filled from the builder's public streamLength.
   */
  private long streamLength;
  protected InputStream paramUploadStream;

  protected ErrorLog errorLog;
  protected OPMonitorStat opMonitorStat;

  /**
   * The builder's uploadStream is stored as paramUploadStream; the other fields keep their names.
   */
  protected HttpRequest(Builder builder) {
    super(builder);
    this.paramJson = builder.paramJson;
    this.paramBytes = builder.paramBytes;
    this.paramForm = builder.paramForm;
    this.paramUploadFile = builder.paramUploadFile;
    this.paramUploadStream = builder.uploadStream;
    this.streamLength = builder.streamLength;
    this.callback = builder.callback;

    this.errorLog = builder.errorLog;
    this.opMonitorStat = builder.opMonitorStat;
  }

  public ResponseCallback getCallback() {
    return callback;
  }

  public ErrorLog getErrorLog() {
    return errorLog;
  }

  public OPMonitorStat getOpMonitorStat() {
    return opMonitorStat;
  }

  public byte[] getParamBytes() {
    return paramBytes;
  }

  public String getParamForm() {
    return paramForm;
  }

  public String getParamJson() {
    return paramJson;
  }

  public File getParamUploadFile() {
    return paramUploadFile;
  }

  public InputStream getParamUploadStream() {
    return paramUploadStream;
  }

  public long getStreamLength() {
    return streamLength;
  }

  @Override
  public Builder newBuilder() {
    return new Builder(this);
  }

  public static final class Builder extends BaseBuilder<Builder, HttpRequest> {

    //以下为post时传递的参数
    protected ResponseCallback callback;
    protected String paramJson;
    protected byte[] paramBytes;
    protected String paramForm;
    protected File paramUploadFile;
    protected InputStream uploadStream;
    /**
     * Public, so it can be set directly as well as through setSteamLength.
     */
    public long streamLength;

    protected ErrorLog errorLog;
    protected OPMonitorStat opMonitorStat;

    public Builder() {
      super(Builder.class, HttpRequest.class);
    }

    /**
     * Copies the JSON, bytes, form, callback, error log and monitor stat from the request, but not
     * the upload file, stream or stream length. A request rebuilt through newBuilder therefore has
     * null for those and 0 for the length unless they are set again.
     */
    protected Builder(HttpRequest request) {
      super(Builder.class, HttpRequest.class, request);
      this.paramJson = request.paramJson;
      this.paramBytes = request.paramBytes;
      this.paramForm = request.paramForm;
      this.callback = request.callback;

      this.errorLog = request.errorLog;
      this.opMonitorStat = request.opMonitorStat;
    }


    //请求返回，业务回调接口
    public Builder setCallback(ResponseCallback callback) {
      this.callback = callback;
      return this;
    }

    public Builder setErrorLog(ErrorLog errorLog) {
      this.errorLog = errorLog;
      return this;
    }

    public Builder setOPMonitorStat(OPMonitorStat opMonitorStat) {
      this.opMonitorStat = opMonitorStat;
      return this;
    }

    /**
     * The array reference is stored, not copied, so later changes to the array show in the built
     * request.
     */
    public Builder setParamBytes(byte[] paramBytes) {
      this.paramBytes = paramBytes;
      return this;
    }

    /**
     * 设置post form方式参数
     */
    public Builder setParamForm(String paramForm) {
      this.paramForm = paramForm;
      return this;
    }

    /**
     * 设置post 参数JSON
     */
    public Builder setParamJson(String paramJson) {
      this.paramJson = paramJson;
      return this;
    }

    public Builder setParamUploadFile(File fileToUpload) {
      paramUploadFile = fileToUpload;
      return this;
    }

    /**
     * setUploadStream does not touch this value, so the stream and its length are set by separate
     * calls.
     */
    public Builder setSteamLength(long streamLength) {
      this.streamLength = streamLength;
      return this;
    }

    public Builder setUploadStream(InputStream stream) {
      uploadStream = stream;
      return this;
    }

  }
}
