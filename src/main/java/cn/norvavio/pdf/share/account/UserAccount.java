/*
 * Carries the account's six fields as plain strings with getters and setters, and no checks,
 * copies or defaults. Each field is null until its setter runs, and a setter stores whatever it
 * gets, null or empty included.
 */
package cn.norvavio.pdf.share.account;

/**
 * The signed-in account as the screens show it: id, e-mail, name, region, cloud group host and
 * avatar.
 */
public class UserAccount {

    private String userId;
    private String modelEmail;
    private String nickName;
    private String region;
    /**
     * Kept exactly as given; nothing here parses or checks it as an address or host name.
     */
    private String groupIp;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModelEmail() {
        return modelEmail;
    }

    public void setModelEmail(String modelEmail) {
        this.modelEmail = modelEmail;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGroupIp() {
        return groupIp;
    }

    public void setGroupIp(String groupIp) {
        this.groupIp = groupIp;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
