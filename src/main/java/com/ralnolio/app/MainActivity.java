package com.ralnolio.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ContextCompatHelper;
import unnamed.ForegroundService;
import unnamed.HeaterUtils;
import unnamed.ObjectsUtils;

public final class MainActivity extends BaseActivity {
        public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
        Intent i = getIntent();
        // The home flag is set even while the channel is still null. The message is sent only when
        // a channel exists.
        if (i != null && i.hasCategory(Intent.CATEGORY_HOME)) {
            ForegroundService.homeRequested = true;
            if (ForegroundService.channel != null) ForegroundService.channel.send("home", null, null);
        }
                // This runs only on a fresh start. On recreation the saved state is not null, so
                // the deep link is not stored again.
                if (savedInstanceState == null) {
            if (i != null && ObjectsUtils.areEqual(i.getAction(), Intent.ACTION_VIEW)) {
                Uri data = i.getData();
                // Only VIEW URIs whose host is activate or unlock are kept. Any other host, or a
                // null URI, leaves pendingUrl unchanged.
                if (data != null && (ObjectsUtils.areEqual(data.getHost(), "activate") || ObjectsUtils.areEqual(data.getHost(), "unlock"))) {
                    ContextCompatHelper.pendingUrl = data.toString();
                }
            }
        }        }
      
      
        public final void onNewIntent(Intent intent) { super.onNewIntent(intent);

       // Same handling as onCreate for intents delivered to the running activity, but without the
       // saved-state check.
       if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            ForegroundService.homeRequested = true;
            if (ForegroundService.channel != null) ForegroundService.channel.send("home", null, null);
        }
        if (ObjectsUtils.areEqual(intent.getAction(), Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            if (data != null && (ObjectsUtils.areEqual(data.getHost(), "activate") || ObjectsUtils.areEqual(data.getHost(), "unlock"))) {
                ContextCompatHelper.pendingUrl = data.toString();
            }
        }
    }

        public final void onResume() {
                super.onResume();
                HeaterUtils.mainActivity = this;
                ForegroundService.refreshUi(this);
        }
        public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                ForegroundService.refreshUi(this);
        }

        public final void onPause() {
                // Clears the reference only if it still points here, so an activity that resumed
                // in between stays set.
                if (HeaterUtils.mainActivity == this) HeaterUtils.mainActivity = null;
                super.onPause();
    }    }
