// Plain stand-in for the ad client's "more apps" strip: ad services are not rebuilt here. It shows
// the first count icons that it is handed, each with its title as description, and opens nothing.
package com.dexati.adclient;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MoreApps {

    public static void show(Application application, LinearLayout layout, int count, String[] ids,
                            String[] titles, String[] packages, Integer[] icons) {
        for (int i = 0; i < count && i < icons.length; i++) {
            ImageView icon = new ImageView(layout.getContext());
            icon.setImageResource(icons[i]);
            icon.setContentDescription(titles[i]);
            layout.addView(icon);
        }
    }
}
