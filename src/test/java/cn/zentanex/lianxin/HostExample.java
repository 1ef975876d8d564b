/*
 * Runs one plug-in action the way the DCloud runtime would, driven by system properties, and
 * prints what it does. It finds the plug-in class by looking up the "feature" property among the
 * feature elements of the app's dcloud_properties.xml asset. It then calls the method named by
 * "action" with a web view that prints JS and the "args" array, and lets the main looper run three
 * seconds. Finally it prints every page started and the latest toast. If "audit" is set, it also
 * hands that verdict to the verification listener and prints the toast again.
 */
package cn.zentanex.lianxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.security.rp.RPSDK;

import io.dcloud.common.DHInterface.IWebview;

import java.lang.reflect.Method;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The start: plays the DCloud runtime's part for one plug-in action; the README tells how. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Collects every feature element anywhere in the document, however deeply nested.
        NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(app.getAssets().open("data/dcloud_properties.xml")).getElementsByTagName("feature");
        String feature = null;
        // The scan does not stop at a match, so when several features share a name the last one's
        // value is used; with no match, or no "feature" property, feature stays null and
        // Class.forName throws.
        for (int i = 0; i < features.getLength(); i++) {
            Element element = (Element) features.item(i);
            if (element.getAttribute("name").equals(System.getProperty("feature"))) {
                feature = element.getAttribute("value");
            }
        }
        // The plug-in class needs an accessible no-argument constructor.
        Object plugin = Class.forName(feature).newInstance();
        // getMethod only finds a public method taking exactly (IWebview, JSONArray), and throws
        // NoSuchMethodException otherwise.
        Method action = plugin.getClass().getMethod(System.getProperty("action"), IWebview.class, JSONArray.class);
        // Callback JS is printed with a "JS: " prefix instead of being run.
        IWebview webview = js -> System.out.println("JS: " + js);
        // The property must hold JSON array text, for example ["cb","tok"].
        JSONArray args = new JSONArray(System.getProperty("args"));
        action.invoke(plugin, webview, args);
        // Advances the paused main looper by three seconds so that delayed posts, such as a
        // callback due after 3000 ms, run before anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Each getNextStartedActivity call removes one intent from the queue, so the loop prints
        // them in start order and ends at null.
        for (Intent page; (page = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + page.getComponent().getClassName() + " url=" + page.getStringExtra("url"));
        }
        printToast();
        String audit = System.getProperty("audit");
        if (audit != null) {
            // valueOf throws on a name that is not an AUDIT constant, and the call needs an action
            // that has already registered a listener.
            RPSDK.getRPCompletedListener().onAuditResult(RPSDK.AUDIT.valueOf(audit), "s", "s1");
            printToast();
        }
    }

    /**
     * Reads the toast's text from the R.id.toast_text view inside its custom view, so this only
     * works for toasts built with that layout.
     */
    private static void printToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ((TextView) toast.getView().findViewById(R.id.toast_text)).getText());
        }
    }
}
