/*
 * Wraps an int in an object whose value is final and read back through getValue.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

/**
 * Holds one drawable resource id.
 */
class IntHolder {
    final int value;

    IntHolder(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
