package com.eltator.gamesdk.net.model;

/**
 * Stand-in for the login SDK's saved account (name u, password p); two are equal when their names are.
 */
public class LoginInfo {
    private String u;
    private String p;

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginInfo)) {
            return false;
        }
        String other = ((LoginInfo) o).u;
        return u == null ? other == null : u.equals(other);
    }

    @Override
    public int hashCode() {
        return u == null ? 0 : u.hashCode();
    }
}
