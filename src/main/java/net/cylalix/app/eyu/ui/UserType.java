/*
 * Maps each user type to its string code, "0" to "3", which toString returns so it can be compared
 * with a user's usertype field.
 */
package net.cylalix.app.eyu.ui;

/**
 * 用户类型；toString 是接口里 usertype 的代码。
 */
public enum UserType {
    STUDENT("0"), TEACHER("1"), PARENT("2"), EDUCATOR("3");

    private final String code;

    UserType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
