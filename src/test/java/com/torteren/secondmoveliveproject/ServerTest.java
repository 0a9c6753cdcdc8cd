package com.torteren.secondmoveliveproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.EasyHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.Serializable;
import java.util.function.BooleanSupplier;

import stub.AppServer;

/**
 * Runs each test against the stand-in server (-Ddata=FILE, else its default data), the app
 * pointed at it and the data's first user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected AppServer server;

    @Before
    public void startServer() throws IOException {
        // Each test gets a new server and so a fresh store; changes made by one test don't reach
        // the next.
        server = new AppServer(System.getProperty("data", AppServer.DEFAULT_DATA));
        // The base URL is set before any screen starts, so every EasyHttp request in the test goes
        // to this server.
        EasyHttp.setBaseUrl(server.baseUrl());
        // User 0 of the data is signed in; Launch signs in later users by index.
        server.signIn(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T start(Class<T> screen, String key, Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, while the server answers on its own threads, until {@code done}. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 turns of 10 ms, about 5 s. done is checked after each idle, on the test
        // thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
