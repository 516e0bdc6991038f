// Stand-in for the VNPT eKYC SDK's option values (vendor SDK, not served).
package com.vnptit.idg.sdk.utils;

/**
 * Stand-in for the VNPT eKYC SDK's option values (the vendor SDK is not served): the enums the
 * project names, each with the int value that travels in the extras.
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

    public enum DocumentTypeEnum {
        IDENTITY_CARD(-1), PASSPORT(5), DRIVER_LICENSE(6);

        private final int value;

        DocumentTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DocumentIdTypeEnum {
        IDENTITY_CARD(0), PASSPORT(1), DRIVER_LICENSE(2);

        private final int value;

        DocumentIdTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VersionSDKEnum {
        STANDARD(0);

        private final int value;

        VersionSDKEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LanguageEnum {
        VIETNAMESE(0);

        private final int value;

        LanguageEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CameraTypeEnum {
        FRONT(0);

        private final int value;

        CameraTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
