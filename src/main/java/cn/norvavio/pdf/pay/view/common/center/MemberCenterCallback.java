/*
 * Lets the member fragments ask their host activity to show the order list or the privilege page.
 */
package cn.norvavio.pdf.pay.view.common.center;

public interface MemberCenterCallback {
    void showSubscriptionOrder(String mSubscriptionFrom);

    void showPrivilegeDescription();
}
