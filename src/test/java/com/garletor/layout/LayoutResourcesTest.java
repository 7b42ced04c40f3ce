/*
 * Checks that every BaseDialog subclass compiled into com.garletor.layout has an entry in a fixed
 * map from class name to layout name, and then shows each one on a Robolectric activity. For each
 * dialog, the layout id in the generated R class must equal the id ResourceUtils finds by name and
 * must map back to the same entry name. The dialog must show, report that layout id, and leave
 * none of its public fields null. Failures are collected as text, so a single run reports every
 * broken dialog.
 */
package com.garletor.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garletor.fulibaoandroidsdk.R;
import com.garletor.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every dialog of this package opens from the packaged resources with all the views it binds.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {

    @Test
    public void everyDialogOpensWithEachBoundViewAndTheCommittedLayoutId() throws Exception {
        // A TreeMap keeps the keys sorted, so its keySet string can be compared with a TreeSet of
        // the class names found on disk.
        Map<String, String> layouts = new TreeMap<>();
        layouts.put("LoginChooseDialog", "bsj_login_choose");
        layouts.put("NewLoginDialog", "bsj_newlogin_window");
        layouts.put("OkCancelDialog", "bsj_dialog_ok_cancel");
        layouts.put("PayPasswordDialog", "bsj_pay_pwd_window");
        layouts.put("PaySuccessDialog", "bsj_pay_success_callback");
        layouts.put("PayWayDialog", "bsj_pay_way_window");
        layouts.put("RechargeDialog", "bsj_recharge_window");
        layouts.put("RegistDialog", "bsj_regist_window");

        // every BaseDialog subclass compiled into this package
        List<String> dialogs = new ArrayList<>();
        // Lists the directory that holds BaseDialog.class; new File(URI) accepts only file URIs,
        // so this needs classes on disk, not inside a jar.
        File dir = new File(BaseDialog.class.getResource("BaseDialog.class").toURI()).getParentFile();
        for (String file : dir.list()) {
            String name = file.replace(".class", "");
            // Skips inner and anonymous classes (a $ in the name) and BaseDialog itself, then
            // loads each remaining file name as a class.
            if (!name.contains("$") && !name.equals("BaseDialog")
                    && BaseDialog.class.isAssignableFrom(Class.forName("com.garletor.layout." + name))) {
                dialogs.add(name);
            }
        }
        // Fails when a new dialog has no layout entry, or when a listed dialog no longer exists.
        assertEquals(layouts.keySet().toString(), new java.util.TreeSet<>(dialogs).toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> problems = new ArrayList<>();
        for (Map.Entry<String, String> entry : layouts.entrySet()) {
            String name = entry.getKey();
            String layout = entry.getValue();
            try {
                // Reads the compiled constant by reflection; a missing field throws and is
                // recorded as a problem for this dialog.
                int committed = R.layout.class.getField(layout).getInt(null);
                assertEquals(name, committed, ResourceUtils.getLayoutId(activity, layout));
                // The reverse lookup catches a name that resolves to a different entry.
                assertEquals(name, layout, activity.getResources().getResourceEntryName(committed));

                BaseDialog dialog = (BaseDialog) Class.forName("com.garletor.layout." + name)
                        .getDeclaredConstructor().newInstance();
                dialog.showDialog(activity);
                assertTrue(name, dialog.dialog.isShowing());
                assertEquals(name, committed, dialog.getLayoutId());
                // getFields returns public fields only, inherited ones included; any that
                // showDialog left null is reported.
                for (Field field : dialog.getClass().getFields()) {
                    if (field.get(dialog) == null) {
                        problems.add(name + "." + field.getName() + " is null");
                    }
                }
                dialog.dialog.dismiss();
            } catch (Throwable e) {
                problems.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
