/*
 * Reads the monthly sign-in calendar state and signs in. Both calls send only the uid and sid that
 * ApiClient adds, and each answer goes to its own handler.
 */
package com.talvavia.snake.module.net.api;

import com.talvavia.snake.module.net.ApiClient;
import com.talvavia.snake.module.net.handler.signin.SignInHandler;
import com.talvavia.snake.module.net.handler.signin.SignInStateHandler;

import java.util.HashMap;

/**
 * The monthly sign-in calendar.
 */
public class SignInApi {

    public static void getSignInState(SignInStateHandler.Callback callback) {
        ApiClient.request("signin/state", new HashMap<String, String>(), new SignInStateHandler(callback));
    }

    public static void signIn(SignInHandler.Callback callback) {
        ApiClient.request("signin/sign", new HashMap<String, String>(), new SignInHandler(callback));
    }
}
