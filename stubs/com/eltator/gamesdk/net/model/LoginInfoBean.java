package com.eltator.gamesdk.net.model;

/**
 * Stand-in for the sign-in server's login answer: the account on success, or a Dialog (title and
 * message) telling why the login was refused.
 */
public class LoginInfoBean {
    private Data data;

    public LoginInfoBean(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;
        private String pwd;
        private int cancelResetLogin;
        private String cancelResetMsg;
        private boolean fcm;
        private Dialog dialog;

        public Data(String uname, String pwd, int cancelResetLogin, String cancelResetMsg, boolean fcm, Dialog dialog) {
            this.uname = uname;
            this.pwd = pwd;
            this.cancelResetLogin = cancelResetLogin;
            this.cancelResetMsg = cancelResetMsg;
            this.fcm = fcm;
            this.dialog = dialog;
        }

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public boolean isFcm() {
            return fcm;
        }

        /**
         * Null on success.
         */
        public Dialog getDialog() {
            return dialog;
        }

        public static class Dialog {
            private String title;
            private String msg;

            public Dialog(String title, String msg) {
                this.title = title;
                this.msg = msg;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
