// Stand-in for Android-PickerView 3.x CustomListener: called with the inflated custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View view);
}
