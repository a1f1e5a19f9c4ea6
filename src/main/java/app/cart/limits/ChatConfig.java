/*
 * Holds chat settings in static fields and opens the chat HTML in HTMLActivity. setTool, then
 * start, must run before openChat does anything, and chatHtml must also be non-empty.
 */
package app.cart.limits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualaro.robin.activity.HTMLActivity;

public class ChatConfig {

    public static String androidKey = "", chatHtml = "", chatIconImgUrl = "";
    private static String tool = "";
    private static boolean started;

    public static void setTool(String chatTool) {
        tool = chatTool;
    }

    public static void start() {
        started = !tool.isEmpty();
    }

    public static void openChat(Context context, Activity activity) {
        if (!started || chatHtml.isEmpty()) return;
        Intent intent = new Intent(activity != null ? activity : context, HTMLActivity.class);
        intent.putExtra("html", chatHtml);
        intent.putExtra("title", "");
        // Starting an activity from a non-activity context requires the new-task flag.
        if (activity == null) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (activity != null ? activity : context).startActivity(intent);
    }
}
