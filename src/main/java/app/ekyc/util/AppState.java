package app.ekyc.util;

import com.vnptit.idg.sdk.utils.SDKEnum;

/**
 * Options of the capture screens, set by the SDK's caller before a capture starts, and the number
 * of passed document checks.
 */
public class AppState {
    public static int multiFaceMode = SDKEnum.MultiFaceAuthenEnum.THREE_ANGLES.getValue();
    public static boolean isCustomUi = false;
    public static int buttonColor = 0;
    public static int buttonTextColor = 0;
    public static int trademarkWidth = 120;
    public static int trademarkHeight = 24;
    public static boolean hideTrademark = true;
    public static String trademarkText = null;
    public static boolean showSwitchCamera = false;
    public static boolean showSupportButton = true;
    public static boolean resetOnFaceLost = false;
    public static boolean autoDetectEnabled = true;
    public static int passedCount = 0;
}
