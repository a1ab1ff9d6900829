package com.talvavia.snake;

import android.app.Activity;

import com.talvavia.snake.activity.StartActivity;
import com.talvavia.snake.helper.prefs.SessionPrefs;
import com.talvavia.snake.server.StubServer;
import com.talvavia.snake.testutil.Screen;
import com.talvavia.snake.testutil.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README "The start"), kept out of the test run: starts the server stand-in,
 * launches the manifest's launcher activity under Robolectric, lets the main looper run, prints
 * the texts on the screen and writes target/start.png. The start check holds on this build, so
 * the start screen waits there. With -Dlaunch.home=true it then begins behind the check:
 * the config request and the visitor login through the project's own classes,
 * StartActivity's enterAfterLogin, and the home screen (target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w731dp-h411dp-land")
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            SessionPrefs.getInstance().putString("base_url", server.baseUrl());
            System.out.println("server stand-in: " + server.baseUrl());
            StartActivity start = StartDriver.launch(5000);
            show("start screen (waits at the start check)", start, new File("target/start.png"));
            if (Boolean.getBoolean("launch.home")) {
                Activity home = StartDriver.enterBehindCheck(start);
                StartDriver.idle(3000);
                show("home screen (begun behind the start check)", home, new File("target/home.png"));
            }
        } finally {
            StartDriver.finish();
            server.stop();
        }
    }

    private static void show(String title, Activity activity, File png) throws Exception {
        System.out.println("---- " + title + ": " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        System.out.println("  screenshot: " + Screen.screenshot(activity, png).getPath());
    }
}
