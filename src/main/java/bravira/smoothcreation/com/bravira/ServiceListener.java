package bravira.smoothcreation.com.bravira;

/** The subscription screen's name for ResponseCallback. */
public interface ServiceListener extends ResponseCallback {
}
