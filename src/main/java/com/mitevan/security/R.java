package com.mitevan.security;

public final class R {

    public static final class string {
        public static final int app_name = 2131361798;

        private string() {
        }
    }

    public static final class id {
        public static final int image = 2131165407;
        public static final int none = 2131165541;
        public static final int scrollView = 2131165627;
        public static final int text = 2131166034;
        public static final int time = 2131166046;
        public static final int title = 2131166050;

        private id() {
        }
    }

    private R() {
    }
}
