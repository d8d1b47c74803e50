/*
 * Carries an integer message code together with a list of Play Billing Purchase objects as one
 * value object.
 */
package bravira.smoothcreation.com.bravira.model;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingMessageEvent {
    private int messageCode;
    private List<Purchase> purchaseLists;

    /**
     * Stores the given list reference itself, so later changes by the caller show through
     * getPurchaseLists; a null list is kept as null.
     */
    public BillingMessageEvent(int messageCode,List<Purchase> purchaseLists) {
        this.messageCode = messageCode;
        this.purchaseLists = purchaseLists;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public List<Purchase> getPurchaseLists() {
        return purchaseLists;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public void setPurchaseLists(List<Purchase> purchaseLists) {
        this.purchaseLists = purchaseLists;
    }
}
