package com.eltator.gamesdk.net.model;

/**
 * Stand-in for the login SDK's init answer (Gson bean), saved as JSON under "INITLOGINDATA".
 */
public class InitBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig uiConfig;
        private Customer customer;

        public UiConfig getUiConfig() {
            return uiConfig;
        }

        public Customer getCustomer() {
            return customer;
        }
    }

    public static class UiConfig {
        private int regHidden;
        private int onlyAccountPwdLogin;
        private OnceLoginData onceLoginData;

        public int getRegHidden() {
            return regHidden;
        }

        public int getOnlyAccountPwdLogin() {
            return onlyAccountPwdLogin;
        }

        public OnceLoginData getOnceLoginData() {
            return onceLoginData;
        }
    }

    public static class OnceLoginData {
        private int onceLoginStatus;

        public int getOnceLoginStatus() {
            return onceLoginStatus;
        }
    }

    public static class Customer {
        private String onkf;

        public String getOnkf() {
            return onkf;
        }
    }
}
