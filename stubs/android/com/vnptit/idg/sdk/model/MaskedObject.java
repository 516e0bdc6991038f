// Stand-in for the VNPT eKYC SDK's masked-face check result (com.vnptit.idg.sdk, vendor SDK, not
// served): the "object" of BaseResultResponse<MaskedObject>.
package com.vnptit.idg.sdk.model;

public class MaskedObject {
    public String masked;
}
