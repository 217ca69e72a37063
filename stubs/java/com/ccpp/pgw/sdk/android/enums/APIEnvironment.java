// Stand-in for the 2C2P PGW SDK (a billing service, in no registry): which payment server to use.
package com.ccpp.pgw.sdk.android.enums;

public enum APIEnvironment {
    SANDBOX
}
