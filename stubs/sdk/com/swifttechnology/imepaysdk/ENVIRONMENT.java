// Stand-in for the IME Pay SDK (com.swifttechnology.imepaysdk), which is not served and needs IME's servers.
package com.swifttechnology.imepaysdk;

public enum ENVIRONMENT {
    LIVE
}
