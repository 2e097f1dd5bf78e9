/*
 * Swaps fragments in one container while keeping earlier ones alive: each fragment class is
 * created once and found again by its class name as tag. Subclasses choose the container through
 * getContainerViewId.
 */
package ucux.app.v4.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.app.BaseActivity;

public abstract class BackStackActivity extends BaseActivity {

    public void applyFragment(Class<? extends Fragment> fragClazz, Bundle args) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment curFrag = fm.findFragmentById(getContainerViewId());
        Fragment fragment = fm.findFragmentByTag(fragClazz.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragClazz.getName(), args);
            transaction.add(getContainerViewId(), fragment, fragClazz.getName());
        } else {
            transaction.attach(fragment);
        }

        // Detaching keeps the old fragment instance, and the back-stack entry lets Back undo this
        // transaction. Reselecting the fragment already shown adds no entry.
        if(curFrag != null && curFrag != fragment){
            transaction.detach(curFrag);
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    protected abstract int getContainerViewId();
}
