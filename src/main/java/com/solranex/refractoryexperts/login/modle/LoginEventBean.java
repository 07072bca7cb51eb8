/*
 * Empty EventBus message that LoginInActivity posts after a successful login; name is never set.
 */
package com.solranex.refractoryexperts.login.modle;

//登录成功之后
public class LoginEventBean {
  private String  name;


}
