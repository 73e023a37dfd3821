/*
 * Plain holder for a device login result: login name, password, nickname and client id as Strings
 * plus an int status code, each read and written through a matching getter and setter with no
 * validation, so unset Strings read as null and an unset code as 0.
 */
package com.renratix.data;

public class DeviceLoginData {

    private String loginname;
    private int code;
    private String password;
    private String nickName;
    private String clientId;

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLoginname() {
        return loginname;
    }

    public int getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getClientId() {
        return clientId;
    }
}
