/*
 * Callback receiving each activity result forwarded through ActivityResultEvent.
 */
package com.zalvetec.akbridge.basic;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
