// Stand-in for versionchecklib v2's AllenVersionChecker (not served by any registry here): the update-download service
// can't be had on this host, so a mission shows the app's version dialog, never downloads, and reports through its
// cancel listener.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final List<DownloadBuilder> missions = new CopyOnWriteArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        DownloadBuilder builder = new DownloadBuilder(uiData);
        missions.add(builder);
        return builder;
    }

    /** Drops every pending mission; a dropped mission reports nothing more. */
    public void cancelAllMission() {
        for (DownloadBuilder b : missions) b.cancel();
        missions.clear();
    }
}
