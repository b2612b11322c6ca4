package com.zalvetec.akbridge;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int default_notification_channel_id = 0x7f0d004f;
        public static final int default_notification_channel_name = 0x7f0d0050;

        private string() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 0x7f100003;

        private xml() {
        }
    }
}
