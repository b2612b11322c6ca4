/*
 * Stand-in for appcompat's AlertDialog, whose resources Debian's aapt can't link here: its
 * Builder hands on to the framework's android.app.AlertDialog.Builder, which does the work.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder _builder;

        public Builder(Context context) {
            _builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            _builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            _builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            _builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            _builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the framework's android.app.AlertDialog here, while appcompat's Builder.show()
         * returns appcompat's own AlertDialog.
         */
        public android.app.AlertDialog show() {
            return _builder.show();
        }
    }
}
