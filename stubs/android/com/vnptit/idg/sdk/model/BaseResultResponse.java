// Stand-in for the VNPT eKYC SDK's server response model (com.vnptit.idg.sdk, vendor SDK, not
// served): {"message": code, "object": T}, read through Gson.
package com.vnptit.idg.sdk.model;

public class BaseResultResponse<T> {
    public String message;
    public T object;
}
