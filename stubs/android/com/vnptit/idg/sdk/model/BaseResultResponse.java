// Stand-in for the VNPT eKYC SDK's server response type (vendor SDK, not served).
package com.vnptit.idg.sdk.model;

/**
 * Stand-in for the VNPT eKYC SDK's server response type (the vendor SDK is not served); only the
 * type is used.
 */
public class BaseResultResponse<T> {
}
