// Stand-in for the Facebook Android SDK's LoginResult (a successful sign-in).
package com.facebook.login;

public class LoginResult {
}
