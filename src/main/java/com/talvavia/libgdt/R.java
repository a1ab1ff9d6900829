package com.talvavia.libgdt;

public final class R {
    public static final class layout {
        public static final int native_media_view = 2130969130;
    }

    public static final class drawable {
        public static final int gdt_logo;

        static {
            gdt_logo = 2130838766;
        }
    }

    public static final class id {
        public static final int gdt_media_view = 2131757875;
        public static final int gdt_native_img_iv = 2131757876;
    }

    public static final class string {
        public static final int app_name = 2131230779;
    }
}
