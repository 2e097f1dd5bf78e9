// Stand-in for the RxPermissions library: emits true when every permission is granted, asking the platform (headless fragment) for the missing ones.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            final List<String> missing = new ArrayList<>();
            for (String p : permissions)
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            if (missing.isEmpty()) return Observable.just(true);
            final PublishSubject<Boolean> subject = PublishSubject.create();
            new Handler(Looper.getMainLooper()).post(() -> {
                // Adds a new fragment for every request that lacks a permission, unlike
                // RxPermissions, which keeps one fragment per activity and finds it again by its
                // tag.
                RequestFragment f = new RequestFragment();
                f.mSubject = subject;
                f.mPermissions = missing.toArray(new String[0]);
                mActivity.getFragmentManager().beginTransaction().add(f, TAG).commitAllowingStateLoss();
            });
            return subject;
        });
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> mSubject;
        String[] mPermissions;

        @Override
        public void onStart() {
            super.onStart();
            if (mPermissions != null) requestPermissions(mPermissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            mPermissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mSubject != null) {
                mSubject.onNext(granted);
                mSubject.onCompleted();
            }
        }
    }
}
