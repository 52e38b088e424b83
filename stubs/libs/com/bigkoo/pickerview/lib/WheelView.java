// Stand-in for Android-PickerView 3.x lib.WheelView: only its DividerType setting is used (cosmetic here).
package com.bigkoo.pickerview.lib;

public final class WheelView {

    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Not a View here, unlike the library's wheel widget.
     */
    private WheelView() {
    }
}
