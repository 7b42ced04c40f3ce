// Stand-in for the second SDK's com.dordavex7.update.UpdataDialog: the update notice with an
// update button (id "button_updata") and a later/close button (id "next_button_updata"), both
// handed to the UpdataListener. Its views are built in code.
package com.dordavex7.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex7.config.AppConfig;

public class UpdataDialog extends Dialog {

    public interface UpdataListener {
        void onClick(View v);
    }

    public UpdataDialog(Context context, int theme, String info, boolean forced, final UpdataListener listener) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(info);
        layout.addView(text);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        Button update = new Button(context);
        update.setId(AppConfig.resourceId(context, "button_updata", "id"));
        update.setText(forced ? "必须更新" : "立即更新");
        update.setOnClickListener(click);
        layout.addView(update);
        Button next = new Button(context);
        next.setId(AppConfig.resourceId(context, "next_button_updata", "id"));
        next.setText(forced ? "关闭" : "下次再说");
        next.setOnClickListener(click);
        layout.addView(next);
        setContentView(layout);
    }
}
