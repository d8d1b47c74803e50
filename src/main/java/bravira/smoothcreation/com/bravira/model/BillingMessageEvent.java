package bravira.smoothcreation.com.bravira.model;

import com.android.billingclient.api.g_2;

import java.util.List;

/**
 * Pairs an int code with a list. The constructor stores the caller's list itself, so later changes
 * to it show through getPurchaseLists.
 */
public class BillingMessageEvent {
    private int messageCode;
    private List<g_2> purchaseLists;

    public BillingMessageEvent(int messageCode,List<g_2> purchaseLists) {
        this.messageCode = messageCode;
        this.purchaseLists = purchaseLists;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public List<g_2> getPurchaseLists() {
        return purchaseLists;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public void setPurchaseLists(List<g_2> purchaseLists) {
        this.purchaseLists = purchaseLists;
    }
}
