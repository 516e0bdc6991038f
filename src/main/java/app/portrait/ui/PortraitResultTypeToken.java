/*
 * Subclasses TypeToken so Gson can recover the full type BaseResultResponse<MaskedObject> at
 * runtime; the activity argument is not used.
 */
package app.portrait.ui;

import com.google.gson.reflect.TypeToken;
import com.vnptit.idg.sdk.activity.VnptPortraitActivity;
import com.vnptit.idg.sdk.model.BaseResultResponse;
import com.vnptit.idg.sdk.model.MaskedObject;

public class PortraitResultTypeToken extends TypeToken<BaseResultResponse<MaskedObject>> {
    public PortraitResultTypeToken(VnptPortraitActivity activity) {
    }
}
