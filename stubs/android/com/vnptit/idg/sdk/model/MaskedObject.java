// Stand-in for the VNPT eKYC SDK's masked-face check result (vendor SDK, not served).
package com.vnptit.idg.sdk.model;

/**
 * Stand-in for the VNPT eKYC SDK's masked-face check result (the vendor SDK is not served); only
 * the type is used.
 */
public class MaskedObject {
}
