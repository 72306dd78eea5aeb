/*
 * Maps a UserInfo profile onto a new UserInfoItem for the database layer by copying its fields one
 * by one. Expiry, font list, now, the plus flag and login mode have no line here, so they are not
 * carried over. A field added to both types must also get a line here, or it will be dropped.
 */
package cn.norvavio.pdf.share.user;

import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

public class UserInfoConverter {

    /**
     * A null profile yields null rather than an empty item, so callers must check the result.
     */
    public static UserInfoItem convert(UserInfo userInfo) {

        if (userInfo == null) {
            return null;
        }

        UserInfoItem infoItem = new UserInfoItem();
        infoItem.setAccount(userInfo.getAccount());
        infoItem.setAddress(userInfo.getAddress());
        infoItem.setCity(userInfo.getCity());
        infoItem.setCompanyid(userInfo.getCompanyid());
        infoItem.setCountry(userInfo.getCountry());
        infoItem.setDepartmentid(userInfo.getDepartmentid());
        infoItem.setEmail(userInfo.getEmail());
        infoItem.setFirstname(userInfo.getFirstname());
        infoItem.setLastname(userInfo.getLastname());
        // Setter names differ in case between the two types (setNickName, setPhonenumber,
        // setUzone), so match fields by meaning and not by spelling.
        infoItem.setNickName(userInfo.getNickname());
        infoItem.setPhonenumber(userInfo.getPhoneNumber());
        infoItem.setPic(userInfo.getPic());
        infoItem.setPostal(userInfo.getPostal());
        infoItem.setProvince(userInfo.getProvince());
        infoItem.setRegregion(userInfo.getRegregion());
        infoItem.setUzone(userInfo.getuZone());
        infoItem.setRegtime(userInfo.getRegtime());
        // The result value comes from BaseResponse rather than from UserInfo's own fields.
        infoItem.setResult(userInfo.getResult());
        infoItem.setSex(userInfo.getSex());
        infoItem.setStatus(userInfo.getStatus());
        infoItem.setUserid(userInfo.getUserid());
        return infoItem;
    }
}
