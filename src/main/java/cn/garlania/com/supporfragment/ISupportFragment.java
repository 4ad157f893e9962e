package cn.garlania.com.supporfragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** A fragment that the support containers can load, show, hide and find. */
public interface ISupportFragment {
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    boolean onBackPressedSupport();
}
