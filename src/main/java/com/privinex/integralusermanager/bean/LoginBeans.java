/*
 * Read-only login result with refresh token, token, uri and a master flag. Without setters, the
 * fields are filled by reflection, and master defaults to false.
 */
package com.privinex.integralusermanager.bean;

public class LoginBeans {
    private String refreshToken;
    private String token;
    private String uri;
    private boolean master;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getUri() {
        return uri;
    }

    public boolean isMaster() {
        return master;
    }
}
