package com.vnptit.idg.sdk.utils;

/**
 * Stand-in for the VNPT eKYC SDK's option values (the vendor SDK is not served).
 */
public class SDKEnum {
    public enum UIFragmentEnum {
        PORTRAIT(1);

        private final int value;

        UIFragmentEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MultiFaceAuthenEnum {
        TWO_ANGLES(2), THREE_ANGLES(3);

        private final int value;

        MultiFaceAuthenEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
