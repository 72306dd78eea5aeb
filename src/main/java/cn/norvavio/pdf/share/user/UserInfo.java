/*
 * Holds a user's account profile as Gson maps it from JSON: each @SerializedName gives the JSON
 * key, and @Expose keeps the field when Gson is built to skip fields without that annotation.
 * UserConfigHolder fills it from the local config file, and UserInfoManager.fetchUserInfo fills it
 * from the auth check response. UserInfoConverter then copies most of the string fields into a
 * UserInfoItem for storage. The getters and setters only read and write the fields, with no
 * checks, so any field can be null, or 0 for the longs, when its key is missing.
 */
package cn.norvavio.pdf.share.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.server.bean.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse, whose result value UserInfoConverter also copies into the database item.
 */
public class UserInfo extends BaseResponse {

    @Expose
    @SerializedName("account")
    private String account;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("companyid")
    private String companyid;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("departmentid")
    private String departmentid;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * The JSON key is "experid", not the field name, so the annotation must keep that spelling for
     * Gson to fill this field. As a primitive long it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("experid")
    private long expired;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    /**
     * Stays null when the key is absent. getFontList returns this same list object, so changes
     * made through it affect this profile.
     */
    @Expose
    @SerializedName("font_list")
    private List<String> fontList;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    /**
     * A primitive long, so an absent key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("now")
    private long now;

    /**
     * Unlike most keys here, this one is camel case, so the JSON must spell it "phoneNumber"
     * exactly.
     */
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("pic")
    private String pic;
    @Expose
    @SerializedName("postal")
    private String postal;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("regregion")
    private String regregion;
    @Expose
    @SerializedName("regtime")
    private String regtime;
    @Expose
    @SerializedName("sex")
    private String sex;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("userid")
    private String userid;
    /**
     * The JSON key is all lowercase "uzone". The accessors are getuZone and setuZone, and
     * UserInfoConverter stores this value as the item's uzone.
     */
    @Expose
    @SerializedName("uzone")
    private String uZone;
    /**
     * A boxed Boolean, so an absent key leaves null, which is distinct from false. Callers that
     * unbox getPlus must check for null first.
     */
    @Expose
    @SerializedName("is_plus")
    private Boolean isPlus;
    /**
     * Read from the "loginmode" key; UserInfoConverter does not copy it into the database item.
     */
    @Expose
    @SerializedName("loginmode")
    private String loginMode;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCountry() {
        return country;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public String getEmail() {
        return email;
    }

    public long getExpired() {
        return expired;
    }

    public String getFirstname() {
        return firstname;
    }

    public List<String> getFontList() {
        return fontList;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNow() {
        return now;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPic() {
        return pic;
    }

    public String getPostal() {
        return postal;
    }

    public String getProvince() {
        return province;
    }

    public String getRegregion() {
        return regregion;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getuZone() {
        return uZone;
    }

    /**
     * Returns the boxed value, which may be null when the response had no "is_plus" key.
     */
    public Boolean getPlus() {
        return isPlus;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setFontList(List<String> fontList) {
        this.fontList = fontList;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegregion(String regregion) {
        this.regregion = regregion;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setuZone(String uZone) {
        this.uZone = uZone;
    }

    public void setPlus(Boolean plus) {
        isPlus = plus;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }
}
