package net.cylalix.app.eyu.ui.register_new.moudle;

/** 加密接口的请求正文：encrypt 是 RSA 加密后的参数 JSON（Base64）。 */
public class EncryptModel {

    public String encrypt;
}
