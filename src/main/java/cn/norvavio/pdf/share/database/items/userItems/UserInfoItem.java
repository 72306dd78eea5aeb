/*
 * Holds one stored user profile as a bean: a numeric row id and twenty-three text fields, each
 * with a plain getter and setter that do no checks or conversions. Every value is stored and
 * returned as given, so null or empty strings pass through unchanged.
 */
package cn.norvavio.pdf.share.database.items.userItems;

/**
 * The signed-in user's profile as stored: one row per user, its text fields encrypted by UserInfoManager.
 */
public class UserInfoItem {

    /**
     * A boxed Long, so it can be null; it stays null until setId is called.
     */
    private Long id;
    /**
     * Kept as a String, separate from the numeric id; this class never links the two.
     */
    private String userid;
    private String account;
    private String firstname;
    private String lastname;
    private String nickName;
    private String email;
    private String regip;
    private String regregion;
    private String uzone;
    /**
     * Held as text rather than as a number or date, so any ordering or arithmetic on it needs
     * parsing by the caller.
     */
    private String regtime;
    private String pic;
    private String companyid;
    private String departmentid;
    private String result;
    private String language;
    private String sex;
    private String status;
    private String address;
    private String city;
    private String country;
    private String postal;
    private String province;
    /**
     * Kept as text, so leading zeros or a leading plus sign are held exactly as set.
     */
    private String phonenumber;

    /**
     * Leaves every field null, so a fresh item has no id and no profile values.
     */
    public UserInfoItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public String getRegregion() {
        return regregion;
    }

    public void setRegregion(String regregion) {
        this.regregion = regregion;
    }

    public String getUzone() {
        return uzone;
    }

    public void setUzone(String uzone) {
        this.uzone = uzone;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    /**
     * Setters store the reference as passed and getters return that same reference; Strings are
     * immutable, so sharing it is harmless.
     */
    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }


}
