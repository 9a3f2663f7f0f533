// Stand-in for the pickmedialib library (not served by any registry): hands the pick on to the
// system picker and returns the picked items' URIs as paths.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;

public class PickMediaContract extends ActivityResultContract<PickMediaParameter, PickMediaResult> {
    @Override
    public Intent createIntent(Context context, PickMediaParameter input) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(input.type)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxCount > 1);
    }

    @Override
    public PickMediaResult parseResult(int resultCode, Intent intent) {
        PickMediaResult result = new PickMediaResult();
        if (resultCode != Activity.RESULT_OK || intent == null) return result;
        if (intent.getClipData() != null) {
            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                result.getResultData().add(new PickMediaResult.Media(intent.getClipData().getItemAt(i).getUri().toString()));
            }
        } else if (intent.getData() != null) {
            result.getResultData().add(new PickMediaResult.Media(intent.getData().toString()));
        }
        return result;
    }
}
