/*
 * Read-only MQTT connection settings: uri, port, user name, password and confirmReciveTopic. The
 * port is a String, so a numeric port has to be parsed by whoever uses it.
 */
package com.privinex.integralusermanager.bean;

public class MqttBeans {
    private String confirmReciveTopic;
    private String password;
    private String port;
    private String uri;
    private String userName;

    public String getConfirmReciveTopic() {
        return confirmReciveTopic;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getUri() {
        return uri;
    }

    public String getUserName() {
        return userName;
    }
}
