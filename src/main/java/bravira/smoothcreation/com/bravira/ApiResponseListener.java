package bravira.smoothcreation.com.bravira;

/** The screens' name for ResponseCallback (voucher, consent, purchase). */
public interface ApiResponseListener extends ResponseCallback {
}
