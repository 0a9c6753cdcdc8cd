/*
 * Drives one screen or a chain of screens under Robolectric against the server set up by
 * ServerTest. open resolves each name under the app package and either opens an Activity with
 * extras decoded by putExtra or hosts a Fragment. It then lets the main looper settle and passes
 * the last screen's decor view to print and to a PNG dump.
 */
package com.torteren.secondmoveliveproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The start command, not a test: mvn -q test -Dtest=Launch -Dscreen=activity.circle.CircleNoticeActivity
 * [-Dextras=FILE] [-Ddata=FILE]. Opens the screen under Robolectric with the extras (a JSON object;
 * a bean extra is an object naming its class under "@class"), or a fragment class in a bare activity,
 * prints each visible text by view id and writes target/SCREEN.png. With screens A,B,... each opens
 * in turn, the n-th (from 0) signed in as the data's n-th user, and the last one is shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTest {

    private static final String APP = "com.torteren.secondmoveliveproject.";

    @Test
    public void open() throws Exception {
        String[] names = System.getProperty("screen").split(",");
        Class<?> type = null;
        Activity activity = null;
        for (int n = 0; n < names.length; n++) {
            // The first screen keeps user 0 from ServerTest's setup; each later one signs in user
            // n first.
            if (n > 0) {
                server.signIn(RuntimeEnvironment.getApplication(), n);
            }
            type = Class.forName(APP + names[n]);
            // A Fragment is hosted in a bare activity; any other class must be an Activity or
            // asSubclass throws.
            if (Fragment.class.isAssignableFrom(type)) {
                activity = host((Fragment) type.getDeclaredConstructor().newInstance());
            } else {
                Class<? extends Activity> screen = type.asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
                // The extras file is read again for each activity in the chain, so all of them get
                // the same extras.
                if (System.getProperty("extras") != null) {
                    String json = Files.readString(Path.of(System.getProperty("extras")));
                    for (Map.Entry<String, JsonElement> extra : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                        putExtra(intent, extra.getKey(), extra.getValue());
                    }
                }
                activity = Robolectric.buildActivity(screen, intent).setup().get();
            }
            // About two seconds per screen: idle runs posted work, and the sleeps let the server's
            // threads answer before the next screen opens.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the last screen's simple name; the target directory must already exist.
        try (OutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/" + type.getSimpleName() + ".png");
    }

    /** Opens {@code fragment} in a bare activity, as a host app's tab would hold it. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void putExtra(Intent intent, String key, JsonElement value) throws ClassNotFoundException {
        if (value.isJsonObject()) {
            JsonObject bean = value.getAsJsonObject();
            // remove takes "@class" out before Gson reads the object, and the cast needs the bean
            // to be Serializable.
            Class<?> type = Class.forName(APP + bean.remove("@class").getAsString());
            intent.putExtra(key, (Serializable) new Gson().fromJson(bean, type));
            return;
        }
        // JSON null and arrays are not primitives, so getAsJsonPrimitive throws on them.
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            intent.putExtra(key, primitive.getAsBoolean());
        } else if (primitive.isNumber()) {
            // Every number is put as an int: 2.5 becomes 2, and a long or double extra read by the
            // screen falls back to its default.
            intent.putExtra(key, primitive.getAsInt());
        } else {
            intent.putExtra(key, primitive.getAsString());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Views with no id print as "-"; an id that does not come from resources makes
            // getResourceEntryName throw.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
