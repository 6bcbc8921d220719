// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, served only by JitPack): asks Android for runtime
// permissions through a headless fragment and emits one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * With no names this just completes; RxPermissions itself throws IllegalArgumentException.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            // Granted names are emitted at once and the rest after the dialog, so the order can
            // differ from the arguments; RxPermissions keeps that order.
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(p, true, false));
                } else {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
            } else {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(new RequestFragment(missing.toArray(new String[0]), emitter), "RxPermissions").commitNow();
            }
        });
    }

    public static class RequestFragment extends Fragment {
        private final String[] permissions;
        private final ObservableEmitter<Permission> emitter;

        /**
         * A fragment the system recreates arrives here without an emitter and asks nothing;
         * RxPermissions retains its fragment across configuration changes.
         */
        public RequestFragment() {
            this(new String[0], null);
        }

        RequestFragment(String[] permissions, ObservableEmitter<Permission> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter != null) requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            for (int i = 0; i < names.length; i++) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), names[i])));
            }
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** One Permission for all the names: granted when every one is, rationale when any asks for it. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            boolean granted = true, rationale = false;
            for (Permission p : list) { granted &= p.granted; rationale |= p.shouldShowRequestPermissionRationale; }
            return new Permission(String.join(", ", permissions), granted, rationale);
        }).toObservable();
    }
}
